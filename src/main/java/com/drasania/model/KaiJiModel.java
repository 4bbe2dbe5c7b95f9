/*
 * Wraps one data object, not a list, holding a single images string.
 */
package com.drasania.model;

public class KaiJiModel {
	private KaiJiModels data;

	public KaiJiModels getData() {
		return data;
	}

	public static class KaiJiModels {
		private String images;

		public String getImages() {
			return images;
		}
	}
}
