/*
 * Response handler for the overseas vehicle registration. It keeps a reference to the
 * VehicleRegisterResponseHandler that sent the request and otherwise inherits the library's
 * callbacks.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.AsyncHttpResponseHandler;

class OverseaRegisterResponseHandler extends AsyncHttpResponseHandler {
	
	final VehicleRegisterResponseHandler outer;
	
	OverseaRegisterResponseHandler(VehicleRegisterResponseHandler outer) {
		this.outer = outer;
	}
}
