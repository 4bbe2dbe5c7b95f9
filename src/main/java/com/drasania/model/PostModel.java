/*
 * Holds one page of entries plus an int page count, with getters only at the outer level.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class PostModel {
	private List<PostDataModel> data;
	private int pages;

	public List<PostDataModel> getData() {
		return data;
	}

	public int getPages() {
		return pages;
	}

	/**
	 * Serializable, so an entry can be passed whole. Most fields are Strings, but commentnumber,
	 * number, readNum and times are ints. Only commentnumber, isPraise, number and times have
	 * setters, so those four can change on an existing entry while every other field keeps the
	 * value it was first given.
	 */
	public static class PostDataModel implements Serializable {
		private String adminid;
		private String code;
		/**
		 * An int left unassigned reads as 0, not null.
		 */
		private int commentnumber;
		private String content;
		private String dz_name;
		private String exchange;
		private String id;
		private String imageurl;
		private String imageurl2;
		/**
		 * A String rather than a boolean; setIsPraise stores whatever text it is given.
		 */
		private String isPraise;
		private int number;
		private int readNum;
		private String time;
		private int times;
		private String type;
		private String username;
		private String viptype;

		public String getAdminid() {
			return adminid;
		}

		public String getCode() {
			return code;
		}

		public int getCommentnumber() {
			return commentnumber;
		}

		public String getContent() {
			return content;
		}

		public String getDz_name() {
			return dz_name;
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

		public String getIsPraise() {
			return isPraise;
		}

		public int getNumber() {
			return number;
		}

		public int getReadNum() {
			return readNum;
		}

		public String getTime() {
			return time;
		}

		public int getTimes() {
			return times;
		}

		public String getType() {
			return type;
		}

		public String getUsername() {
			return username;
		}

		public String getViptype() {
			return viptype;
		}

		public void setCommentnumber(int commentnumber) {
			this.commentnumber = commentnumber;
		}

		public void setIsPraise(String isPraise) {
			this.isPraise = isPraise;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public void setTimes(int times) {
			this.times = times;
		}
	}
}
