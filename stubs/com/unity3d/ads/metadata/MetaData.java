package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Unity Ads' MetaData (the ad service is not rebuilt here): commit keeps the entries
 * in the context's SharedPreferences "unityads-metadata".
 */
public class MetaData {

	private final Context context;
	private final Map<String, Object> entries = new HashMap<>();

	public MetaData(Context context) {
		this.context = context;
	}

	public void set(String key, Object value) {
		entries.put(key, value);
	}

	public void commit() {
		SharedPreferences.Editor editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : entries.entrySet()) {
			editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
		}
		editor.commit();
	}
}
