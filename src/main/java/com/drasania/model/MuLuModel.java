/*
 * Holds a list of entries, each an id and a c_name string, with getters only.
 */
package com.drasania.model;

import java.util.List;

public class MuLuModel {
	private List<MuLuDataModel> data;

	public List<MuLuDataModel> getData() {
		return data;
	}

	public static class MuLuDataModel {
		private String c_name;
		private String id;

		public String getC_name() {
			return c_name;
		}

		public String getId() {
			return id;
		}
	}
}
