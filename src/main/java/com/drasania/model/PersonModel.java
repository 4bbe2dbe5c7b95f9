/*
 * Wraps one person record alongside result and errormsg strings; data is a single object, not a
 * list.
 */
package com.drasania.model;

import java.io.Serializable;

public class PersonModel {
	private PersonDataModel data;
	private String errormsg;
	private String result;

	public PersonDataModel getData() {
		return data;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public String getResult() {
		return result;
	}

	/**
	 * Serializable and read-only; all twelve fields, vipType and registerTime included, are
	 * Strings, so comparing them by value or date needs parsing first.
	 */
	public static class PersonDataModel implements Serializable {
		private String address;
		private String adminid;
		private String imageUrl;
		private String nickName;
		private String phoneNum;
		private String province;
		private String registerTime;
		private String username;
		private String vipType;
		private String vipid;
		private String yewuname;
		private String personalProfile;

		public String getAddress() {
			return address;
		}

		public String getAdminid() {
			return adminid;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public String getProvince() {
			return province;
		}

		public String getRegisterTime() {
			return registerTime;
		}

		public String getUsername() {
			return username;
		}

		public String getVipType() {
			return vipType;
		}

		public String getVipid() {
			return vipid;
		}

		public String getYewuname() {
			return yewuname;
		}

		public String getPersonalProfile() {
			return personalProfile;
		}
	}
}
