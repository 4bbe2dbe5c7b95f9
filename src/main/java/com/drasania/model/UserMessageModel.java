/*
 * User profile response: descrption carries the basic account fields (email, phone, username,
 * person_ID, person_image), and data holds a list of WjsMessageModel name/value pairs. All fields
 * are read-only through getters, and none of these classes implements Serializable, unlike several
 * sibling models.
 */
package com.drasania.model;

import java.util.List;

public class UserMessageModel {
	private List<WjsMessageModel> data;
	private UserBasicMessageModel descrption;

	public List<WjsMessageModel> getData() {
		return data;
	}

	public UserBasicMessageModel getDescrption() {
		return descrption;
	}

	public static class UserBasicMessageModel {
		private String email;
		private String phone;
		private String username;
		private String person_ID;
		private String person_image;

		public String getEmail() {
			return email;
		}

		public String getPhone() {
			return phone;
		}

		public String getUsername() {
			return username;
		}

		public String getPerson_ID() {
			return person_ID;
		}

		public String getPerson_image() {
			return person_image;
		}
	}

	public static class WjsMessageModel {
		private String wjsname;
		private String wjsvalue;

		public String getWjsname() {
			return wjsname;
		}

		public String getWjsvalue() {
			return wjsvalue;
		}
	}
}
