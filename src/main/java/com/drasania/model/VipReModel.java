/*
 * The outer class has no members of its own. It only groups VipReDataModel, a mutable pair of id
 * and imageurl strings.
 */
package com.drasania.model;

public class VipReModel {
	public static class VipReDataModel {
		private String id;
		private String imageurl;

		public String getId() {
			return id;
		}

		public String getImageurl() {
			return imageurl;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}
	}
}
