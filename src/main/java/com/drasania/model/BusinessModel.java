/*
 * Holds a list of entries, each with adminid, phoneNum, username1 and yewuname strings, all read
 * through getters only; no setters exist.
 */
package com.drasania.model;

import java.util.List;

public class BusinessModel {
	private List<BusinessDataModel> data;

	public List<BusinessDataModel> getData() {
		return data;
	}

	public static class BusinessDataModel {
		private String adminid;
		private String phoneNum;
		private String username1;
		private String yewuname;

		public String getAdminid() {
			return adminid;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public String getUsername1() {
			return username1;
		}

		public String getYewuname() {
			return yewuname;
		}
	}
}
