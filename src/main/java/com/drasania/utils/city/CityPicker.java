/*
 * Builds a two-level province and city chooser from the JSON in assets/area.json. The constructor
 * inflates two spinners, parses the whole file once, fills the province spinner from area0 and
 * keeps area1 for later lookups. Each province selection rebuilds the city spinner's adapter from
 * that province's entry in area1, and getCity_string joins the two selected names. The spinners
 * hold only names; the ids that link a province to its cities stay in the Cityinfo list that the
 * listener captures.
 */
package com.drasania.utils.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.baidu.sumeru.cpt001.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市选择控件。数据来自 assets/area.json：area0 为 {省编码: 省名}，area1 为 {省编码: {市编码: 市名}}。
 */
public class CityPicker extends LinearLayout {
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	/**
	 * The area1 object, kept after construction because showCities looks a province id up in it on
	 * every selection.
	 */
	private JsonObject cities;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		provinceSpinner = (Spinner) findViewById(R.id.province);
		citySpinner = (Spinner) findViewById(R.id.city);
		JsonObject area = JsonParser.parseString(FileUtil.readAssets(context, "area.json")).getAsJsonObject();
		cities = area.getAsJsonObject("area1");
		final List<Cityinfo> provinces = toList(area.getAsJsonObject("area0"));
		provinceSpinner.setAdapter(adapter(provinces));
		// Fills the city spinner for the first province at once, so it is not empty before any
		// selection is delivered; area0 needs at least one entry for get(0) to succeed.
		showCities(provinces.get(0));
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position can index provinces directly because the province adapter was built
				// from this same list, in the same order.
				showCities(provinces.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** 选中的省名加市名 */
	public String getCity_string() {
		// Joins the two selected names with nothing between, e.g. 广东省 and 深圳市 give 广东省深圳市.
		return provinceSpinner.getSelectedItem().toString() + citySpinner.getSelectedItem().toString();
	}

	private void showCities(Cityinfo province) {
		// Every province id from area0 must be a key of area1 that holds an object; the new
		// adapter also puts the city selection back on its first row.
		citySpinner.setAdapter(adapter(toList(cities.getAsJsonObject(province.getId()))));
	}

	private ArrayAdapter<String> adapter(List<Cityinfo> list) {
		List<String> names = new ArrayList<String>();
		for (Cityinfo info : list) {
			names.add(info.getCity_name());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private static List<Cityinfo> toList(JsonObject object) {
		List<Cityinfo> list = new ArrayList<Cityinfo>();
		// Gson's JsonObject keeps insertion order, so spinner rows follow the order of keys in the
		// file.
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			Cityinfo info = new Cityinfo();
			info.setId(entry.getKey());
			info.setCity_name(entry.getValue().getAsString());
			list.add(info);
		}
		return list;
	}
}
