package com.quademex.autobot.view.addcar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.model.CarStyle;

class CarStyleClickListener implements AdapterView.OnItemClickListener {
	
	final CarActivity activity;
	CarStyleClickListener(CarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards flag and the qrcode extra unchanged, adds the chosen style's s_id and name (the
		// wizard's title), and opens CarDischargeActivity at step 1.
		Intent intent = new Intent(activity,
				CarDischargeActivity.class);
		intent.putExtra("flag", activity.flag);
		intent.putExtra("s_id", ((CarStyle) activity.carStyles
				.get(position)).getS_id());
		intent.putExtra("qrcode", activity.getIntent().getStringExtra("qrcode"));
		intent.putExtra("car", ((CarStyle) activity.carStyles.get(position)).getName());
		intent.putExtra("step", 1);
		activity.startActivity(intent);
	}

}
