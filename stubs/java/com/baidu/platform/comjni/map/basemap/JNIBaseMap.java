// Stand-in for the Baidu map SDK's native renderer bridge JNIBaseMap (the members basemap.a calls).
// No native code and no drawing: each handle keeps a small state (status, overlays, offline
// records) so that calls agree with one another. Map status keys: "level", "x", "y" (map centre).
package com.baidu.platform.comjni.map.basemap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JNIBaseMap {
	private static final String TAG = "JNIBaseMap";
	private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "天津", "重庆"};
	private static final Map<Integer, State> maps = new HashMap<Integer, State>();
	private static int lastHandle;
	private static int lastLayer;
	int a;

	private static class State {
		int controlMode, width, height;
		Bundle status = new Bundle();
		List<Bundle> overlays = new ArrayList<Bundle>(); // keys: id, layer, type, x, y
		List<Integer> records = new ArrayList<Integer>(); // offline map records, shared by duplicates
		Set<Integer> suspended = new HashSet<Integer>();
		boolean satellite, houseHeight, recording;
		int redraws;
	}

	private static State s(int h) {
		return maps.get(h);
	}

	/** the lowest level, not below nMinZoom, at which the world (256 px at level 0) covers the screen */
	public static int MapProc(int nMinZoom, int screenWidth, int screenHeight, int nMapMode) {
		int level = nMinZoom;
		while ((256L << level) < Math.max(screenWidth, screenHeight))
			level++;
		return level;
	}

	public int Create() {
		maps.put(++lastHandle, new State());
		return lastHandle;
	}

	public int CreateDuplicate(int master) {
		State m = s(master), d = new State();
		d.status = new Bundle(m.status);
		d.records = m.records;
		d.suspended = m.suspended;
		maps.put(++lastHandle, d);
		return lastHandle;
	}

	public boolean Init(int h, String usrCfg, String appCfg, String offlineCfg, String webCfg, String committedCfg,
			String pushCfg, int screenWidth, int screenHeight, int density, int soLoadFlag, int mapType,
			int language, int resourceID) {
		State s = s(h);
		s.width = screenWidth;
		s.height = screenHeight;
		return screenWidth > 0 && screenHeight > 0;
	}

	public void SetCallback(int h, Object callback) {
	}

	public void Release(int h) {
		maps.remove(h);
	}

	public void OnPause(int h) {
	}

	public void OnResume(int h) {
	}

	/** returns the previous mode */
	public int SetMapControlMode(int h, int mode) {
		int old = s(h).controlMode;
		s(h).controlMode = mode;
		return old;
	}

	public void SetMapStatus(int h, Bundle status) {
		s(h).status.putAll(status);
	}

	public Bundle GetMapStatus(int h) {
		return new Bundle(s(h).status);
	}

	// screen point <-> map point: the screen centre is the map centre, 2^(18-level) map units a pixel
	private static double scale(State s) {
		return Math.pow(2, 18 - s.status.getFloat("level", 12));
	}

	public String ScrPtToGeoPoint(int h, int x, int y) {
		State s = s(h);
		double gx = s.status.getDouble("x") + (x - s.width / 2.0) * scale(s);
		double gy = s.status.getDouble("y") - (y - s.height / 2.0) * scale(s);
		return "{\"geox\":" + gx + ",\"geoy\":" + gy + "}";
	}

	public String GeoPtToScrPoint(int h, int gx, int gy) {
		State s = s(h);
		return "{\"scrx\":" + Math.round(s.width / 2.0 + (gx - s.status.getDouble("x")) / scale(s))
				+ ",\"scry\":" + Math.round(s.height / 2.0 - (gy - s.status.getDouble("y")) / scale(s)) + "}";
	}

	/** the level at which a bound (keys left, right, top, bottom in map units) fills the screen */
	public float GetZoomToBound(int h, Bundle bound) {
		State s = s(h);
		double perPixel = Math.max((bound.getDouble("right") - bound.getDouble("left")) / s.width,
				(bound.getDouble("top") - bound.getDouble("bottom")) / s.height);
		return (float) (18 - Math.log(perPixel) / Math.log(2));
	}

	public int AddLayer(int h, int layerId0, int nLiveLayerID, String jsonOpt) {
		return ++lastLayer;
	}

	public void ShowLayers(int h, int layerId, boolean show) {
	}

	public void UpdateLayers(int h, int layerId) {
		s(h).redraws++;
	}

	public void ClearLayer(int h, int layerId) {
		s(h).overlays.removeIf(o -> o.getInt("layer") == layerId);
	}

	public void ShowSatelliteMap(int h, boolean show) {
		s(h).satellite = show;
	}

	public void ShowTrafficMap(int h, boolean show) {
	}

	public void enableDrawHouseHeight(int h, boolean enable) {
		s(h).houseHeight = enable;
	}

	public boolean isDrawHouseHeightEnable(int h) {
		return s(h).houseHeight;
	}

	public void addOneOverlayItem(int h, Bundle overlay) {
		s(h).overlays.add(new Bundle(overlay));
	}

	public void updateOneOverlayItem(int h, Bundle overlay) {
		removeOneOverlayItem(h, overlay);
		addOneOverlayItem(h, overlay);
	}

	public void removeOneOverlayItem(int h, Bundle overlay) {
		s(h).overlays.removeIf(o -> o.getString("id").equals(overlay.getString("id")));
	}

	public void ResetImageRes(int h) {
		for (Bundle o : s(h).overlays)
			o.remove("image");
	}

	/** id of the nearest overlay of this type within radius pixels of (x, y), else null */
	public String GetNearlyObjID(int h, int type, int x, int y, int radius) {
		State s = s(h);
		String best = null;
		double bestDist = radius;
		for (Bundle o : s.overlays) {
			double dx = s.width / 2.0 + (o.getDouble("x") - s.status.getDouble("x")) / scale(s) - x;
			double dy = s.height / 2.0 - (o.getDouble("y") - s.status.getDouble("y")) / scale(s) - y;
			if (o.getInt("type") == type && Math.hypot(dx, dy) <= bestDist) {
				bestDist = Math.hypot(dx, dy);
				best = o.getString("id");
			}
		}
		return best;
	}

	/** a blank screen (background colour per map type); size gets width and height */
	public int[] GetScreenBuf(int h, int[] size) {
		State s = s(h);
		size[0] = s.width;
		size[1] = s.height;
		int[] buf = new int[s.width * s.height];
		Arrays.fill(buf, s.satellite ? 0xff2f3b2a : 0xfff5f3ee);
		return buf;
	}

	public void SaveScreenToLocal(int h, String path) {
		int[] size = new int[2];
		int[] buf = GetScreenBuf(h, size);
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(buf, size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "SaveScreenToLocal " + path, e);
		}
	}

	public void PostStatInfo(int h) {
		Log.d(TAG, "stat: handle " + h + ", redraws " + s(h).redraws);
	}

	public void clearHeatMapLayerCache(int h) {
		Log.d(TAG, "heat map cache cleared: handle " + h);
	}

	// offline cities: the id is the position in CITIES, from 1
	private static String city(int i) {
		return "{\"id\":" + (i + 1) + ",\"name\":\"" + CITIES[i] + "\"}";
	}

	public String OnHotcityGet(int h) {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < CITIES.length; i++)
			all.add(city(i));
		return "[" + String.join(",", all) + "]";
	}

	public String OnSchcityGet(int h, String key) {
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < CITIES.length; i++)
			if (CITIES[i].contains(key))
				found.add(city(i));
		return "[" + String.join(",", found) + "]";
	}

	// offline map records (downloads), by city id
	public boolean OnRecordStart(int h, int nJSONSize, boolean isFactorEnable, int sampleX) {
		boolean was = s(h).recording;
		s(h).recording = true;
		return !was;
	}

	public boolean OnRecordImport(int h, boolean isMaster) {
		return !s(h).records.isEmpty();
	}

	public boolean OnRecordAdd(int h, int id) {
		return !s(h).records.contains(id) && s(h).records.add(id);
	}

	public boolean OnRecordRemove(int h, int id, boolean isAll) {
		State s = s(h);
		if (isAll) {
			boolean had = !s.records.isEmpty();
			s.records.clear();
			s.suspended.clear();
			return had;
		}
		s.suspended.remove(id);
		return s.records.remove(Integer.valueOf(id));
	}

	public boolean OnRecordSuspend(int h, int id, boolean isSuspend, int nRate) {
		State s = s(h);
		if (!s.records.contains(id))
			return false;
		if (isSuspend)
			s.suspended.add(id);
		else
			s.suspended.remove(id);
		return true;
	}

	private static String record(State s, int id) {
		return "{\"id\":" + id + ",\"suspended\":" + s.suspended.contains(id) + "}";
	}

	public String OnRecordGetAt(int h, int index) {
		return record(s(h), s(h).records.get(index));
	}

	public String OnRecordGetAll(int h) {
		List<String> all = new ArrayList<String>();
		for (int id : s(h).records)
			all.add(record(s(h), id));
		return "[" + String.join(",", all) + "]";
	}
}
