/*
 * Makes the tapped vehicle the user's current car. Its carid is written into the loaded user info,
 * which is passed to login. SyncDataService is then started to fetch that car's records, and
 * AddCarActivity closes.
 */
package com.quademex.autobot.view.addcar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.service.SyncDataService;

class VehicleSelectListener implements AdapterView.OnItemClickListener {
	final AddCarActivity activity;
	VehicleSelectListener(AddCarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserInfo info = activity.appContext.loadUserInfo();
		Vehicles vehicle = (Vehicles) activity.adapter.getItem(position);
		info.setCarid(vehicle.getCarid());
		activity.appContext.login(info);
		// 每次选择车辆后获取对应车辆的记录，创建一个启动服务
		Intent intent = new Intent(activity,SyncDataService.class);
		activity.startService(intent);
		activity.finish();
	}

}
