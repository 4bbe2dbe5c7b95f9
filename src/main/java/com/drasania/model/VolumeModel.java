/*
 * Response wrapper for a list of VolumeDataModel entries, each pairing a danjia string with a
 * list_time string.
 */
package com.drasania.model;

import java.util.List;

public class VolumeModel {
	private List<VolumeDataModel> data;

	public List<VolumeDataModel> getData() {
		return data;
	}

	public static class VolumeDataModel {
		private String danjia;
		private String list_time;

		public String getDanjia() {
			return danjia;
		}

		public String getList_time() {
			return list_time;
		}
	}
}
