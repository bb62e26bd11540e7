/*
 * Parses a JSON object string into a map with Gson, returning an empty map when parsing throws.
 */
package com.quademex.autobot.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {

	/**
	 * 将json字符串解析为Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseJsonToMap(String json) {
		java.util.Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson g = new Gson();
			// A null string gives null here, because Gson returns null for null input.
			map = g.fromJson(json,new MapTypeToken().getType());
			
		} catch (Exception e) {
		}
		return map;
	}
	
}
