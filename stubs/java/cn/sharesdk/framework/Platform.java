// Stand-in for ShareSDK's Platform (one sharing/login platform and its authorization).
package cn.sharesdk.framework;

public class Platform {
	/** whether the user has authorized this platform (the stand-in never logs in) */
	public boolean valid;

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}
}
