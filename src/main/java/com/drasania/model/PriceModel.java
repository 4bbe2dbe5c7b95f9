/*
 * Holds one page of rows plus an int totalPages, all read through getters.
 */
package com.drasania.model;

import java.util.List;

public class PriceModel {
	private List<PriceDataModel> data;
	private int totalPages;

	public List<PriceDataModel> getData() {
		return data;
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Every field is a String; this class's own data field is separate from the outer data list
	 * that holds the rows.
	 */
	public static class PriceDataModel {
		private String data;
		private String mai_pan;
		private String mma_pan;
		private String pinzhong_name;
		private String qita;

		public String getData() {
			return data;
		}

		public String getMai_pan() {
			return mai_pan;
		}

		public String getMma_pan() {
			return mma_pan;
		}

		public String getPinzhong_name() {
			return pinzhong_name;
		}

		public String getQita() {
			return qita;
		}
	}
}
