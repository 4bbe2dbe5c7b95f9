/*
 * Paged list response: data holds ShuopanDataModel entries, pages the page count and url a single
 * string shared by the whole response. Every entry field is a String exposed by a getter,
 * including hits and id, so callers parse numbers themselves.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class ShuopanModel {
	private List<ShuopanDataModel> data;
	private int pages;
	private String url;

	public List<ShuopanDataModel> getData() {
		return data;
	}

	public int getPages() {
		return pages;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Serializable so one entry can be put whole into an Intent extra.
	 */
	public static class ShuopanDataModel implements Serializable {
		private String content;
		private String hits;
		private String id;
		private String imageurl;
		private String time;
		private String title;
		private String username;
		private String wjs;

		public String getContent() {
			return content;
		}

		public String getHits() {
			return hits;
		}

		public String getId() {
			return id;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public String getUsername() {
			return username;
		}

		public String getWjs() {
			return wjs;
		}
	}
}
