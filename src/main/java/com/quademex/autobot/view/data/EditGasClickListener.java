package com.quademex.autobot.view.data;

import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.GasStationUtils;

class EditGasClickListener implements View.OnClickListener {

	final EditGasActivity activity;

	EditGasClickListener(EditGasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Blank or non-numeric input throws while parsing; that path shows the toast and keeps the
		// screen open, as out-of-range values do. Cost is accepted from 0 to 1000 and price from 0
		// to 100, inclusive.
		case R.id.btn_sure:
			try {
				float mFuelCost = Float.parseFloat(activity.mFuelCostET.getText()
						.toString().trim());
				float mFuelPrice = Float.parseFloat(activity.mFuelPriceET
						.getText().toString().trim());

				if (mFuelCost < 0 || mFuelCost > 1000 || mFuelPrice < 0
						|| mFuelPrice > 100) {
					Toast.makeText(activity, "数据不能为空或数据不符合实际情况",
							Toast.LENGTH_LONG).show();
					// 数据不合理时留在当前页面
					break;
				} else {
					GasStationUtils.updateGasStationLocation(activity, activity.gasStation,
							mFuelPrice, mFuelCost);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "数据不能为空或数据不符合实际情况",
						Toast.LENGTH_LONG).show();
				break;
			} 
			activity.finish();

			break;

		// Deletes by the activity's fid. This case does not call finish() itself.
		case R.id.ll_gas_no:
			GasStationUtils.deleteGasStation(activity.appContext, activity.fid,activity);
			break;

		default:
			break;
		}
	}
}
