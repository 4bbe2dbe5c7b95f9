/*
 * Holds a list of entries that each carry only a name string.
 */
package com.drasania.model;

import java.util.List;

public class GGBiaoTi {
	private List<GGBiaoTis> data;

	public List<GGBiaoTis> getData() {
		return data;
	}

	public static class GGBiaoTis {
		private String name;

		public String getName() {
			return name;
		}
	}
}
