/*
 * Paged quote list: data holds TypeListDataModel rows and pages the page count. EleTypeDeActivity
 * parses chart responses into this type and hands getData() to the time-share or K-line view. It
 * also receives one row through the Serializable extra "data" to fill its header.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class TypeListModel {
	private List<TypeListDataModel> data;
	/**
	 * An int, so it stays 0 if never assigned.
	 */
	private int pages;

	public List<TypeListDataModel> getData() {
		return data;
	}

	public int getPages() {
		return pages;
	}

	/**
	 * Serializable because EleTypeDeActivity reads a row back with getSerializableExtra("data").
	 * Every quote value is text: for example rise_and_decline "1.25" is shown there as "1.25%",
	 * and closed_yesterday is shown after a label, so nothing is parsed for display.
	 */
	public static class TypeListDataModel implements Serializable {
		private String closed_yesterday;
		private String code;
		private String jiaoyisuo;
		private String latest_price;
		private String list_time;
		private String lowest_price;
		private String most_expensive;
		private String name;
		private String rise_and_decline;
		private String today_ope;
		private String type;
		private String volume;
		/**
		 * Written through setId; code and type, not id, are the values EleTypeDeActivity sends
		 * when requesting chart data.
		 */
		private String id;
		private String transaction_amount;

		public String getClosed_yesterday() {
			return closed_yesterday;
		}

		public String getCode() {
			return code;
		}

		public String getJiaoyisuo() {
			return jiaoyisuo;
		}

		public String getLatest_price() {
			return latest_price;
		}

		public String getList_time() {
			return list_time;
		}

		public String getLowest_price() {
			return lowest_price;
		}

		public String getMost_expensive() {
			return most_expensive;
		}

		public String getName() {
			return name;
		}

		public String getRise_and_decline() {
			return rise_and_decline;
		}

		public String getToday_ope() {
			return today_ope;
		}

		public String getType() {
			return type;
		}

		public String getVolume() {
			return volume;
		}

		public void setClosed_yesterday(String closed_yesterday) {
			this.closed_yesterday = closed_yesterday;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setJiaoyisuo(String jiaoyisuo) {
			this.jiaoyisuo = jiaoyisuo;
		}

		public void setLatest_price(String latest_price) {
			this.latest_price = latest_price;
		}

		public void setList_time(String list_time) {
			this.list_time = list_time;
		}

		public void setLowest_price(String lowest_price) {
			this.lowest_price = lowest_price;
		}

		public void setMost_expensive(String most_expensive) {
			this.most_expensive = most_expensive;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRise_and_decline(String rise_and_decline) {
			this.rise_and_decline = rise_and_decline;
		}

		public void setToday_ope(String today_ope) {
			this.today_ope = today_ope;
		}

		public void setTransaction_amount(String transaction_amount) {
			this.transaction_amount = transaction_amount;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setVolume(String volume) {
			this.volume = volume;
		}
	}
}
