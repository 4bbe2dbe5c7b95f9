/*
 * Response wrapper holding one VipWjsDataModel object whose single field is wjs.
 */
package com.drasania.model;

public class VipWjsModel {
	private VipWjsDataModel data;

	public VipWjsDataModel getData() {
		return data;
	}

	public static class VipWjsDataModel {
		private String wjs;

		public String getWjs() {
			return wjs;
		}
	}
}
