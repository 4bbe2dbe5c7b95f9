/*
 * Response wrapper holding a list of ViewPagerTuPians entries, each giving images, title and url
 * strings through getters.
 */
package com.drasania.model;

import java.util.List;

public class ViewPagerTuPian {
	private List<ViewPagerTuPians> data;

	public List<ViewPagerTuPians> getData() {
		return data;
	}

	public static class ViewPagerTuPians {
		private String images;
		private String title;
		private String url;

		public String getImages() {
			return images;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
