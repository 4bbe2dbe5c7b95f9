/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.baidu.sumeru.cpt001;

public final class Manifest {
	
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.baidu.sumeru.cpt001.permission.JPUSH_MESSAGE";
	}
}
