/*
 * Holds a list of eledisk entries whose seven fields are all Strings, price and totals included,
 * so any arithmetic must parse them first.
 */
package com.drasania.model;

import java.util.List;

public class EleDiskModel {
	private List<eledisk> data;

	public List<eledisk> getData() {
		return data;
	}

	/**
	 * Field names keep their capitals, e.g. LatestPrice, while getters use the usual get prefix,
	 * e.g. getLatestPrice.
	 */
	public static class eledisk {
		private String ComprehensiveIndex;
		private String LatestPrice;
		private String state;
		private String TotalMoney;
		private String TotalNum;
		private String wjs;
		private String wjsid;

		public String getComprehensiveIndex() {
			return ComprehensiveIndex;
		}

		public String getLatestPrice() {
			return LatestPrice;
		}

		public String getState() {
			return state;
		}

		public String getTotalMoney() {
			return TotalMoney;
		}

		public String getTotalNum() {
			return TotalNum;
		}

		public String getWjs() {
			return wjs;
		}

		public String getWjsid() {
			return wjsid;
		}
	}
}
