/*
 * Static helpers that turn a dictation result into plain text and pass text to the shared speech
 * helper to be spoken.
 */
package com.quademex.autobot.view.drivenew;

import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.SpeechHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech helpers of the landscape map: the words of a dictation result, and spoken prompts.
 */
class SpeechUtils {
	/**
	 * Joins the first candidate of each word slot (ws[].cw[0].w) of an iFlytek JSON result.
	 */
	static String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// Example: ws [{cw:[{w:"hel"}]},{cw:[{w:"lo"}]}] gives "hello"; any candidate
				// after index 0 in a cw list is ignored.
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// Malformed input ends the loop, so the words joined so far are returned, or an empty
			// string if the top level fails to parse.
			e.printStackTrace();
		}
		return text.toString();
	}

	static void speak(String text) {
		// The helper is reached through the application context, so this does not depend on any
		// activity being alive.
		SpeechHelper.getInstance(AppContext.getInstance()).speak(text);
	}
}
