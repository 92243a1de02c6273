/*
 * Receives a push message intent through the Umeng notification-click base class, parses its
 * "body" extra with Gson into a PushBean, and reads the patient id from that bean's extra part. It
 * then always opens HomeActivity with that id under "patient_id". Pause and resume are also
 * reported to MobclickAgent.
 */
package com.renvoto.patient.push;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushActivity extends UmengNotifyClickActivity {

    private static String TAG = MipushActivity.class.getName();
    /**
     * Kept across messages and never cleared, so it is null only until a parse succeeds; after
     * that, a failed parse forwards the previous message's id.
     */
    private String patientId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtil.logi("离线推送收到得信息 "+body+ "\n"+intent.getStringExtra("extData"));

        try {
            Gson gson = new Gson();
            PushBean pushBean = gson.fromJson(body, PushBean.class);
            // A null or malformed body makes Gson return null or throw, and a missing extra also
            // throws here; the catch below handles every such case and leaves patientId unchanged.
            patientId =pushBean.getExtra().getPatientId();
            LogUtil.logi("推送收到得信息 patientId   "+patientId);

        } catch (Exception e) {
            LogUtil.logi("解析异常"+e.toString());
        }finally {
            //以消息体的形式跳转至主页
            Intent intent1 = new Intent(MipushActivity.this, HomeActivity.class);
            // Runs from finally, so HomeActivity opens even when parsing failed, possibly with a
            // null extra.
            intent1.putExtra("patient_id",patientId);
            startActivity(intent1);
        }
    }


    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }


    @SuppressLint("InlinedApi")
    private void hideSystemUI(){
        Window _window = getWindow();
        View decorView = _window.getDecorView();
        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN|
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_IMMERSIVE;

        decorView.setSystemUiVisibility(uiOptions);
    }
}
