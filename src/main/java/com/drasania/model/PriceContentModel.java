/*
 * Holds a list of entries, each a content string and a url_images string, both exposed through
 * getters only.
 */
package com.drasania.model;

import java.util.List;

public class PriceContentModel {
	private List<PriceContentDataModel> data;

	public List<PriceContentDataModel> getData() {
		return data;
	}

	public static class PriceContentDataModel {
		private String content;
		private String url_images;

		public String getContent() {
			return content;
		}

		public String getUrl_images() {
			return url_images;
		}
	}
}
