package com.quademex.autobot.view.login;

class OverseaRegisterResponseHandler extends AsyncHttpResponseHandler {
	
	final VehicleRegisterResponseHandler outer;
	
	OverseaRegisterResponseHandler(VehicleRegisterResponseHandler outer) {
		this.outer = outer;
	}
}
