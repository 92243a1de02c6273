/*
 * Receives the WeChat SDK's payment result and reports it: errCode 0 broadcasts WXPAY_SUCCESS, -2
 * shows a cancel message, any other code shows a failure message, and the activity then closes.
 */
package com.renvoto.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent and hands the new one to the SDK, so a result delivered to an
		// already running instance is still processed.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests only show a toast; unlike onResp, this does not close the activity.
		Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.log("onPayFinish, errCode = " + resp.errCode);
		if (resp.errCode == 0){
			sendBroadcast(new Intent("WXPAY_SUCCESS"));
			LogUtil.log("微信  支付  成功");
		}else if (resp.errCode == -2){
			Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

}
