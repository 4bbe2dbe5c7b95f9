package com.drasania.model;

/**
 * Holds result and errormsg strings, with data kept as one unparsed String.
 */
public class ApiResult {
	private String data;
	private String errormsg;
	private String result;

	public String getData() {
		return data;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public String getResult() {
		return result;
	}
}
