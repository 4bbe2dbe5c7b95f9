/*
 * Paged list response: data holds VipDataModel entries and pages the page count. Each entry is
 * Serializable so it can be passed whole in an Intent or Bundle. Eight of its fields also have
 * setters, so an entry can be built or edited in code before being passed on.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class VipModel {
	private List<VipDataModel> data;
	/**
	 * Number of pages; an int, so it is 0 when never assigned.
	 */
	private int pages;

	public List<VipDataModel> getData() {
		return data;
	}

	public int getPages() {
		return pages;
	}

	public static class VipDataModel implements Serializable {
		private String companyAddress;
		private String companyContent;
		private String companyPhone;
		private String companyScore;
		private String companyname;
		/**
		 * id and vipid are separate strings; getId and getVipid return different fields.
		 */
		private String id;
		private String imageurl;
		private String province;
		private String registerTime;
		private String username;
		private String vipid;
		private String viptype;
		private String wjs;

		public String getCompanyAddress() {
			return companyAddress;
		}

		public String getCompanyContent() {
			return companyContent;
		}

		public String getCompanyPhone() {
			return companyPhone;
		}

		public String getCompanyScore() {
			return companyScore;
		}

		public String getCompanyname() {
			return companyname;
		}

		public String getId() {
			return id;
		}

		public String getImageurl() {
			return imageurl;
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

		public String getVipid() {
			return vipid;
		}

		public String getViptype() {
			return viptype;
		}

		public String getWjs() {
			return wjs;
		}

		/**
		 * Setters exist only for these eight fields; province, registerTime, vipid, viptype and
		 * wjs can only be read.
		 */
		public void setCompanyAddress(String companyAddress) {
			this.companyAddress = companyAddress;
		}

		public void setCompanyContent(String companyContent) {
			this.companyContent = companyContent;
		}

		public void setCompanyPhone(String companyPhone) {
			this.companyPhone = companyPhone;
		}

		public void setCompanyScore(String companyScore) {
			this.companyScore = companyScore;
		}

		public void setCompanyname(String companyname) {
			this.companyname = companyname;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
