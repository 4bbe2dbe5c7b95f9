/*
 * Mutable pair of an int img value and a name string, set through setters.
 */
package com.drasania.model;

public class HomeModel {
	private int img;
	private String name;

	public int getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}
}
