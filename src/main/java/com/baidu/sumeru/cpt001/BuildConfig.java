package com.baidu.sumeru.cpt001;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
