/*
 * Response wrapper for a list of VipComDataModel entries. Each entry has content, imageurl, score,
 * time and username, all strings, so score must be parsed before any numeric use.
 */
package com.drasania.model;

import java.util.List;

public class VipComModel {
	private List<VipComDataModel> data;

	public List<VipComDataModel> getData() {
		return data;
	}

	public static class VipComDataModel {
		private String content;
		private String imageurl;
		private String score;
		private String time;
		private String username;

		public String getContent() {
			return content;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getScore() {
			return score;
		}

		public String getTime() {
			return time;
		}

		public String getUsername() {
			return username;
		}
	}
}
