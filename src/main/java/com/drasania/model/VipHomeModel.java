/*
 * Response wrapper holding a single VipHomeDataModel object rather than a list. That object gives
 * company name, address, content, score, image URL, phone number, vipid and yewuname as strings
 * through getters. There are no setters, so instances are only read after being filled from
 * outside.
 */
package com.drasania.model;

public class VipHomeModel {
	private VipHomeDataModel data;

	public VipHomeDataModel getData() {
		return data;
	}

	public static class VipHomeDataModel {
		private String companyAddress;
		private String companyContent;
		private String companyScore;
		private String companyname;
		private String imageurl;
		private String phoneNum;
		private String vipid;
		private String yewuname;

		public String getCompanyAddress() {
			return companyAddress;
		}

		public String getCompanyContent() {
			return companyContent;
		}

		public String getCompanyScore() {
			return companyScore;
		}

		public String getCompanyname() {
			return companyname;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public String getVipid() {
			return vipid;
		}

		public String getYewuname() {
			return yewuname;
		}
	}
}
