/*
 * The outer class has no state and only nests EleCoDataModel, a Serializable entry of seven
 * read-only Strings, including two image url fields and time.
 */
package com.drasania.model;

import java.io.Serializable;

public class EleCoModel {
	public static class EleCoDataModel implements Serializable {
		private String content;
		private String exchange;
		private String id;
		private String imageurl;
		private String imageurl2;
		private String time;
		private String username;

		public String getContent() {
			return content;
		}

		public String getExchange() {
			return exchange;
		}

		public String getId() {
			return id;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getImageurl2() {
			return imageurl2;
		}

		public String getTime() {
			return time;
		}

		public String getUsername() {
			return username;
		}
	}
}
