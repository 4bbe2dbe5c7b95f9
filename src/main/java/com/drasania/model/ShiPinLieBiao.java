/*
 * Response wrapper holding a list of ShiPinLieBiaos items, each with imageurl, time, title and url
 * strings, all read-only through getters.
 */
package com.drasania.model;

import java.util.List;

public class ShiPinLieBiao {
	private List<ShiPinLieBiaos> data;

	public List<ShiPinLieBiaos> getData() {
		return data;
	}

	public static class ShiPinLieBiaos {
		private String imageurl;
		private String time;
		private String title;
		private String url;

		public String getImageurl() {
			return imageurl;
		}

		public String getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
