// Stand-in for Google Analytics v3's MapBuilder: builds the event map that EasyTracker.send logs.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private Map<String, String> map = new LinkedHashMap<String, String>();

	private MapBuilder() {
	}

	// Null arguments are left out of the map (the app passes a null value).
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.put("category", category);
		builder.put("action", action);
		builder.put("label", label);
		builder.put("value", (value == null) ? null : String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(map);
	}

	private void put(String key, String value) {
		if (value != null)
			map.put(key, value);
	}
}
