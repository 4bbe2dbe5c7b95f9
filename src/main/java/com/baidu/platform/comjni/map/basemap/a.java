/*
 * Wraps one native map object behind a handle and forwards every call to a JNIBaseMap, passing
 * that handle as the first argument. The no-argument a() must run first, because it creates the
 * handle that all other instance methods use; b() releases it and should be the last call. A
 * static list shared by every instance records each live map, and later maps are created as
 * duplicates of the first map in that list. The static b(int, int, int, int) is the only call that
 * needs no handle.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class a {
	/**
	 * Shared by all instances. Entry 0 is the source for every duplicate, so if it is removed, the
	 * next remaining entry becomes that source.
	 */
	private static List<JNIBaseMap> instances = new ArrayList<JNIBaseMap>();

	/**
	 * Stays 0 until a() runs, so any forwarding call made before then passes 0 to the native side.
	 */
	private int handle = 0;
	private static final String TAG = a.class.getSimpleName();

    private JNIBaseMap baseMap = null;

	public a() {
        baseMap = new JNIBaseMap();
	}

	/**
	 * Static, so it can be called before any instance exists or has a handle.
	 */
	public static int b(int nMinZoom, int screenWidth, int screenHight,
			int nMapMode) {
		return JNIBaseMap.MapProc(nMinZoom, screenWidth, screenHight, nMapMode);
	}

	public int a(int m) {
		return baseMap.SetMapControlMode(handle, m);
	}

	public int a(int layerId0, int nLiveLayerID,
			String nJsonOpt) {
		return baseMap.AddLayer(handle, layerId0, nLiveLayerID, nJsonOpt);
	}

	public String a(int x, int y) {
		return baseMap.ScrPtToGeoPoint(handle, x, y);
	}

	public String a(int type, int x, int y, int radius) {
		return baseMap.GetNearlyObjID(handle, type, x, y, radius);
	}

	public void a(int layerId, boolean bShow) {
		baseMap.ShowLayers(handle, layerId, bShow);
	}

	public void a(Bundle status) {
		baseMap.SetMapStatus(handle, status);
	}

	public void a(String path) {
		baseMap.SaveScreenToLocal(handle, path);
	}

	public void a(boolean tf) {
		baseMap.ShowSatelliteMap(handle, tf);
	}

	// The first instance creates the native map; later instances duplicate the first one.
	public boolean a() {
		if(instances.size() == 0) {
			handle = baseMap.Create();
		} else {
			handle = baseMap.CreateDuplicate(instances.get(0).a);
		}
		// Copies the new handle onto the wrapped object, which lets a later instance read it
		// through instances.get(0) when it duplicates this map.
		baseMap.a = handle;
		// Adds the map only after its handle is set, so a map taken from the list always carries
		// its handle.
		instances.add(baseMap);
		baseMap.SetCallback(handle, null);

		return true;
	}

	public boolean a(int nJSONSize, boolean isFactorEnable,
			int sampleX) {
		return baseMap.OnRecordStart(handle, nJSONSize,
				isFactorEnable, sampleX);
	}

	public boolean a(String usrCfg, String appCfg, String offlineCfg,
			String webcfg, String committedCfg, String pushCfg,
			int screenWidth, int screenHeight, int density, int SoLoadFlag,
			int mapType, int language, int resourceID) {
		return baseMap.Init(handle, usrCfg, appCfg, offlineCfg,
				webcfg, committedCfg, pushCfg, screenWidth, screenHeight, density,
				SoLoadFlag, mapType, language, resourceID);
	}

	public int[] a(int[] size) {
		return baseMap.GetScreenBuf(handle, size);
	}

	public float b(Bundle status) {
		return baseMap.GetZoomToBound(handle, status);
	}

	public String b(int xCoordinate, int yCoordinate) {
		return baseMap.GeoPtToScrPoint(handle, xCoordinate, yCoordinate);
	}

	public String b(String uid) {
		return baseMap.OnSchcityGet(handle, uid);
	}

	public void b(int nLiveLayerId) {
		baseMap.UpdateLayers(handle, nLiveLayerId);
	}

	public void b(boolean isShow) {
		baseMap.ShowTrafficMap(handle, isShow);
	}

	/**
	 * Releases the native map and drops it from the shared list. Once the list is empty, the next
	 * a() call goes back to Create instead of duplicating.
	 */
	public boolean b() {
		baseMap.Release(handle);
		instances.remove(baseMap);

		return true;
	}

	public boolean b(int nRecordID, boolean isAll) {
		return baseMap.OnRecordRemove(handle, nRecordID, isAll);
	}

	public boolean b(int nRecordID, boolean isSuspend, int nRate) {
		return baseMap.OnRecordSuspend(handle, nRecordID,
				isSuspend, nRate);
	}

	/**
	 * Returns 0 if a() has not run yet.
	 */
	public int c() {
		return handle;
	}

	public void c(int layerId) {
		baseMap.ClearLayer(handle, layerId);
	}

	public void c(Bundle overlay) {
		baseMap.addOneOverlayItem(handle, overlay);
	}

	public boolean c(boolean isMaster) {
		return baseMap.OnRecordImport(handle, isMaster);
	}

	public void d() {
		baseMap.OnPause(handle);
	}

	public void d(Bundle overlay) {
		baseMap.updateOneOverlayItem(handle, overlay);
	}

	public void d(boolean enable) {
		baseMap.enableDrawHouseHeight(handle, enable);
	}

	public boolean d(int nRecordID) {
		return baseMap.OnRecordAdd(handle, nRecordID);
	}

	public String e(int nIndex) {
		return baseMap.OnRecordGetAt(handle, nIndex);
	}

	public void e() {
		baseMap.OnResume(handle);
	}

	public void e(Bundle overlay) {
		baseMap.removeOneOverlayItem(handle, overlay);
	}

	public void f() {
		baseMap.ResetImageRes(handle);
	}

	public Bundle g() {
		return baseMap.GetMapStatus(handle);
	}

	public String h() {
		return baseMap.OnRecordGetAll(handle);
	}

	public String i() {
		return baseMap.OnHotcityGet(handle);
	}

	public void j() {
		baseMap.PostStatInfo(handle);
	}

	public boolean k() {
		return baseMap.isDrawHouseHeightEnable(handle);
	}

	public void l() {
		baseMap.clearHeatMapLayerCache(handle);
	}
}
