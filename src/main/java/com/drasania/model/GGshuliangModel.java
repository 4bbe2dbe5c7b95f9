/*
 * Wraps a single result string, readable through its getter.
 */
package com.drasania.model;

public class GGshuliangModel {
	private String result;

	public String getResult() {
		return result;
	}
}
