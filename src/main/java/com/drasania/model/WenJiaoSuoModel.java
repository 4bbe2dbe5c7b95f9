/*
 * Response with a result string and a list of WenJiaoSuo entries, each exposing a name and a type.
 */
package com.drasania.model;

import java.util.List;

public class WenJiaoSuoModel {
	private List<WenJiaoSuo> data;
	private String result;

	public List<WenJiaoSuo> getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public static class WenJiaoSuo {
		private String name;
		private String type;

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}
	}
}
