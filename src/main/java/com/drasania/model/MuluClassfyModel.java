/*
 * Holds one page of entries plus an int page count; each entry has id, name, content and
 * url_images strings and is Serializable so it can be passed whole.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class MuluClassfyModel {
	private List<MuluClassfyDataModel> data;
	private int pages;

	public List<MuluClassfyDataModel> getData() {
		return data;
	}

	public int getPages() {
		return pages;
	}

	public static class MuluClassfyDataModel implements Serializable {
		private String content;
		private String id;
		private String name;
		private String url_images;

		public String getContent() {
			return content;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getUrl_images() {
			return url_images;
		}
	}
}
