/*
 * Holds a list of entries, each with an id, phone, registration time, username and yewuname
 * string, all read through getters only.
 */
package com.drasania.customview;

import java.util.List;

public class PassModel {
	private List<PassDataModel> data;

	public List<PassDataModel> getData() {
		return data;
	}

	/**
	 * Every field is a String, registerTime included, so no date parsing happens here.
	 */
	public static class PassDataModel {
		private String id;
		private String phone;
		private String registerTime;
		private String username;
		private String yewuname;

		public String getId() {
			return id;
		}

		public String getPhone() {
			return phone;
		}

		public String getRegisterTime() {
			return registerTime;
		}

		public String getUsername() {
			return username;
		}

		public String getYewuname() {
			return yewuname;
		}
	}
}
