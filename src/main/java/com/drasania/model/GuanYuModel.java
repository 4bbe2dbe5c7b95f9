/*
 * Holds a list of entries, each carrying one images string read through getImages.
 */
package com.drasania.model;

import java.util.List;

public class GuanYuModel {
	private List<GuanYuModels> data;

	public List<GuanYuModels> getData() {
		return data;
	}

	public static class GuanYuModels {
		private String images;

		public String getImages() {
			return images;
		}
	}
}
