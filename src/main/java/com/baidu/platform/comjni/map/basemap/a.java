package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class a {
	private static List<JNIBaseMap> d = new ArrayList<JNIBaseMap>();

	private int b = 0;
	private static final String a = a.class.getSimpleName();

    private JNIBaseMap c = null;

	public a() {
        c = new JNIBaseMap();
	}

	public static int b(int nMinZoom, int screenWidth, int screenHight,
			int nMapMode) {
		return JNIBaseMap.MapProc(nMinZoom, screenWidth, screenHight, nMapMode);
	}

	public int a(int m) {
		return c.SetMapControlMode(b, m);
	}

	public int a(int layerId0, int nLiveLayerID,
			String nJsonOpt) {
		return c.AddLayer(b, layerId0, nLiveLayerID, nJsonOpt);
	}

	public String a(int x, int y) {
		return c.ScrPtToGeoPoint(b, x, y);
	}

	public String a(int type, int x, int y, int radius) {
		return c.GetNearlyObjID(b, type, x, y, radius);
	}

	public void a(int layerId, boolean bShow) {
		c.ShowLayers(b, layerId, bShow);
	}

	public void a(Bundle status) {
		c.SetMapStatus(b, status);
	}

	public void a(String path) {
		c.SaveScreenToLocal(b, path);
	}

	public void a(boolean tf) {
		c.ShowSatelliteMap(b, tf);
	}

	// The first instance creates the native map; later instances duplicate the first one.
	public boolean a() {
		if(d.size() == 0) {
			b = c.Create();
		} else {
			b = c.CreateDuplicate(d.get(0).a);
		}
		c.a = b;
		d.add(c);
		c.SetCallback(b, null);

		return true;
	}

	public boolean a(int nJSONSize, boolean isFactorEnable,
			int sampleX) {
		return c.OnRecordStart(b, nJSONSize,
				isFactorEnable, sampleX);
	}

	public boolean a(String usrCfg, String appCfg, String offlineCfg,
			String webcfg, String committedCfg, String pushCfg,
			int screenWidth, int screenHeight, int density, int SoLoadFlag,
			int mapType, int language, int resourceID) {
		return c.Init(b, usrCfg, appCfg, offlineCfg,
				webcfg, committedCfg, pushCfg, screenWidth, screenHeight, density,
				SoLoadFlag, mapType, language, resourceID);
	}

	public int[] a(int[] size) {
		return c.GetScreenBuf(b, size);
	}

	public float b(Bundle status) {
		return c.GetZoomToBound(b, status);
	}

	public String b(int xCoordinate, int yCoordinate) {
		return c.GeoPtToScrPoint(b, xCoordinate, yCoordinate);
	}

	public String b(String uid) {
		return c.OnSchcityGet(b, uid);
	}

	public void b(int nLiveLayerId) {
		c.UpdateLayers(b, nLiveLayerId);
	}

	public void b(boolean isShow) {
		c.ShowTrafficMap(b, isShow);
	}

	public boolean b() {
		c.Release(b);
		d.remove(c);

		return true;
	}

	public boolean b(int nRecordID, boolean isAll) {
		return c.OnRecordRemove(b, nRecordID, isAll);
	}

	public boolean b(int nRecordID, boolean isSuspend, int nRate) {
		return c.OnRecordSuspend(b, nRecordID,
				isSuspend, nRate);
	}

	public int c() {
		return b;
	}

	public void c(int layerId) {
		c.ClearLayer(b, layerId);
	}

	public void c(Bundle overlay) {
		c.addOneOverlayItem(b, overlay);
	}

	public boolean c(boolean isMaster) {
		return c.OnRecordImport(b, isMaster);
	}

	public void d() {
		c.OnPause(b);
	}

	public void d(Bundle overlay) {
		c.updateOneOverlayItem(b, overlay);
	}

	public void d(boolean enable) {
		c.enableDrawHouseHeight(b, enable);
	}

	public boolean d(int nRecordID) {
		return c.OnRecordAdd(b, nRecordID);
	}

	public String e(int nIndex) {
		return c.OnRecordGetAt(b, nIndex);
	}

	public void e() {
		c.OnResume(b);
	}

	public void e(Bundle overlay) {
		c.removeOneOverlayItem(b, overlay);
	}

	public void f() {
		c.ResetImageRes(b);
	}

	public Bundle g() {
		return c.GetMapStatus(b);
	}

	public String h() {
		return c.OnRecordGetAll(b);
	}

	public String i() {
		return c.OnHotcityGet(b);
	}

	public void j() {
		c.PostStatInfo(b);
	}

	public boolean k() {
		return c.isDrawHouseHeightEnable(b);
	}

	public void l() {
		c.clearHeatMapLayerCache(b);
	}
}
