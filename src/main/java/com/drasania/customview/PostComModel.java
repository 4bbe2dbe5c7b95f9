/*
 * Holds a list of entries, each pairing a username with a content string, both exposed through
 * getters only.
 */
package com.drasania.customview;

import java.util.List;

public class PostComModel {
	private List<PostComDataModel> data;

	public List<PostComDataModel> getData() {
		return data;
	}

	public static class PostComDataModel {
		private String content;
		private String username;

		public String getContent() {
			return content;
		}

		public String getUsername() {
			return username;
		}
	}
}
