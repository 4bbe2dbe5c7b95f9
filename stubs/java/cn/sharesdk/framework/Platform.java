// Stand-in for ShareSDK's Platform (one sharing/login platform and its authorization).
package cn.sharesdk.framework;

public class Platform {
	public final String name;
	/** whether the user has authorized this platform; a test sets it to stand for a finished login */
	public boolean valid;

	Platform(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}
}
