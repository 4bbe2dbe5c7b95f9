/*
 * Holds one page of list data: the items, a total page count and a url string, all exposed through
 * getters only.
 */
package com.drasania.customview;

import java.io.Serializable;
import java.util.List;

public class InformationModel {
	private List<InfoDataModel> data;
	private int totalPages;
	private String url;

	public List<InfoDataModel> getData() {
		return data;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * One list item; every field is a String, list_time and visit included, and setId is its only
	 * mutator. It implements Serializable so a whole item can be passed where serialization is
	 * required.
	 */
	public static class InfoDataModel implements Serializable {
		private String content;
		private String fangwenlang;
		private String id;
		private String image;
		private String list_time;
		private String title;
		private String type;
		private String visit;
		private String wjs;

		public String getContent() {
			return content;
		}

		public String getFangwenlang() {
			return fangwenlang;
		}

		public String getId() {
			return id;
		}

		public String getImage() {
			return image;
		}

		public String getList_time() {
			return list_time;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getVisit() {
			return visit;
		}

		public String getWjs() {
			return wjs;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
