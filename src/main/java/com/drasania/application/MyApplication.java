/*
 * Application subclass that exposes itself through a static instance and stores the logged-in
 * user's ids, name, member type and a saved version number in the private "userInfo" preferences
 * file. Each setter writes with commit, which saves synchronously, so values survive restarts.
 * onCreate also sets up the global ImageLoader with memory and disk caching, which the adapters
 * rely on.
 */
package com.drasania.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存登录用户的信息（SharedPreferences），初始化图片加载器。
 */
public class MyApplication extends Application {
	private static final String ADMINID = "adminid";
	private static final String USERNAME = "username";
	private static final String VIPID = "vipid";
	private static final String VIPTYPE = "viptype";
	private static final String VERSION = "version";

	/**
	 * Set in onCreate; getInstance returns null before Application.onCreate has run.
	 */
	private static MyApplication instance;
	/** 屏幕密度 */
	public static float density;
	private SharedPreferences sp;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Every getter and setter uses sp, so they can only be called after onCreate.
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// ImageLoader.init must precede the first displayImage; Application.onCreate runs before
		// any activity is created, which satisfies that.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}

	public String getAdminid() {
		// null means no id is stored; PostCommentAdapter treats that as not logged in.
		return sp.getString(ADMINID, null);
	}

	public void setAdminid(String adminid) {
		sp.edit().putString(ADMINID, adminid).commit();
	}

	public String getUserName() {
		return sp.getString(USERNAME, null);
	}

	public void setUserName(String userName) {
		sp.edit().putString(USERNAME, userName).commit();
	}

	public String getVipId() {
		return sp.getString(VIPID, null);
	}

	public void setVipId(String vipId) {
		sp.edit().putString(VIPID, vipId).commit();
	}

	/** "0" 普通用户（未登录也是 "0"），"1" 会员，"2" 业务员 */
	public String getvipType() {
		return sp.getString(VIPTYPE, "0");
	}

	public void setVipType(String vipType) {
		sp.edit().putString(VIPTYPE, vipType).commit();
	}

	/** 上次运行时保存的版本号 */
	public int getVersion() {
		return sp.getInt(VERSION, 0);
	}

	public void setVersion(int version) {
		sp.edit().putInt(VERSION, version).commit();
	}

	/** 退出登录：清除会员信息（版本号保留） */
	public void clearInfo() {
		// Afterwards getvipType falls back to "0" and getVipId returns null; the adminid and
		// username keys are left in place.
		sp.edit().remove(VIPID).remove(VIPTYPE).commit();
	}
}
