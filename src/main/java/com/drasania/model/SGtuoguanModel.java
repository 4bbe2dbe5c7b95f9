/*
 * Holds one page of entries, with pagenow and totalPages kept as Strings, unlike the int page
 * counts in PostModel and PriceModel, so callers parse them before any comparison.
 */
package com.drasania.model;

import java.io.Serializable;
import java.util.List;

public class SGtuoguanModel {
	private List<SGtuoguanModels> data;
	private String pagenow;
	private String totalPages;

	public List<SGtuoguanModels> getData() {
		return data;
	}

	public String getPagenow() {
		return pagenow;
	}

	public String getTotalPages() {
		return totalPages;
	}

	/**
	 * Serializable, with a setter for every field, so an entry can be built field by field as well
	 * as read; every field is a String, time included.
	 */
	public static class SGtuoguanModels implements Serializable {
		private String address;
		private String code;
		private String gg_name;
		/**
		 * The field is Id with a capital I, while its accessors are getId and setId.
		 */
		private String Id;
		private String jy_danwei;
		private String sg_danjia;
		private String sg_shuliang;
		private String time;
		private String title;
		private String type;
		private String wjs;
		private String gg_type;

		public String getAddress() {
			return address;
		}

		public String getCode() {
			return code;
		}

		public String getGg_name() {
			return gg_name;
		}

		public String getId() {
			return Id;
		}

		public String getJy_danwei() {
			return jy_danwei;
		}

		public String getSg_danjia() {
			return sg_danjia;
		}

		public String getSg_shuliang() {
			return sg_shuliang;
		}

		public String getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getWjs() {
			return wjs;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setGg_name(String gg_name) {
			this.gg_name = gg_name;
		}

		public void setGg_type(String gg_type) {
			this.gg_type = gg_type;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setJy_danwei(String jy_danwei) {
			this.jy_danwei = jy_danwei;
		}

		public void setSg_danjia(String sg_danjia) {
			this.sg_danjia = sg_danjia;
		}

		public void setSg_shuliang(String sg_shuliang) {
			this.sg_shuliang = sg_shuliang;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setWjs(String wjs) {
			this.wjs = wjs;
		}
	}
}
