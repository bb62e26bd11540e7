/*
 * Handles the weather reply for a WeatherHelper: on a SUCCESS payload it reads the current
 * conditions from DATA.data.data and speaks a Chinese sentence through SpeechHelper. A network
 * failure or an unsuccessful payload shows a network-error toast; a missing key raises a
 * JSONException that is printed, and nothing is spoken.
 */
package com.quademex.autobot.util;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vagoapp.autobot.R;

import org.json.JSONObject;

class WeatherHandler extends AsyncHttpResponseHandler {
	final WeatherHelper target;

	WeatherHandler(WeatherHelper weatherhelper) {
		super();
		target = weatherhelper;
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		Toast.makeText(target.context, target.context.getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		System.out.println("response:::getWeather::::" + response);
		try {
			JSONObject responseObj = new JSONObject(response);
			if (responseObj.getBoolean("SUCCESS")) {
				JSONObject data = responseObj.getJSONObject("DATA")
						.getJSONObject("data").getJSONObject("data");
				Object windLevel = data.get("wind_level");
				Object low = data.get("temp_low");
				Object high = data.get("temp_high");
				Object cod = data.get("condition");
				Object temp = data.get("temp");
				// The format arguments fill, in order, condition, current temperature, high, low
				// and wind level.
				String text = String.format("今天：%s，%s摄氏度。，最高温度：%s摄氏度，"
						+ "最低温度：%s摄氏度，风力%s级。", cod, temp, high, low, windLevel);
				System.out.println(text);
				SpeechHelper.getInstance(target.context).speak(text);

			} else {
				Toast.makeText(target.context,
						target.context.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
