/*
 * Holds one list response: a list of SayBarDataModel entries plus errormsg and result strings.
 * Fields have only getters, so nothing in these classes assigns them and they are filled from
 * outside; each entry is Serializable so it can travel in an Intent or Bundle.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class SayBarModel {
	private List<SayBarDataModel> data;
	private String errormsg;
	private String result;

	public List<SayBarDataModel> getData() {
		return data;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public String getResult() {
		return result;
	}

	public static class SayBarDataModel implements Serializable {
		private String fansNum;
		private String hottopicid;
		private int id;
		private String imageUrl;
		private String name;
		private String postNum;
		private String username1;

		public String getFansNum() {
			return fansNum;
		}

		public String getHottopicid() {
			return hottopicid;
		}

		public int getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public String getPostNum() {
			return postNum;
		}

		public String getUsername1() {
			return username1;
		}
	}
}
