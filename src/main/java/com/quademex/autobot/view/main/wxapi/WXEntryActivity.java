/*
 * Receives the result WeChat returns after a share request. onCreate hands the launching intent to
 * an IWXAPI, and the SDK then calls back onResp on this activity. onResp maps the error code to a
 * short text, prints that text only to standard output and closes the activity, so the user sees
 * nothing.
 */
package com.quademex.autobot.view.main.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent gets this activity as the event handler so the SDK can dispatch the
		// incoming request or response to onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		// Success, user cancel and auth denied each get their own text. Any other code falls to a
		// generic "returned" text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送被取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		System.out.println("-----wx-result:"+result);
		finish();
	}

}
