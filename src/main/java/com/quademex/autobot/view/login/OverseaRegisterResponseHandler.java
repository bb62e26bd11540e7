package com.quademex.autobot.view.login;

class OverseaRegisterResponseHandler extends com.c.a.a.f {
	
	final VehicleRegisterResponseHandler outer;
	
	OverseaRegisterResponseHandler(VehicleRegisterResponseHandler outer) {
		this.outer = outer;
	}
}
