/*
 * Shows a fixed remote policy page in a WebView, with a back control that closes the screen.
 */
package com.renvoto.patient;

import android.view.View;
import android.webkit.WebView;

import com.renvoto.patient.base.BaseBindingActivity;

public class PolicyActivity extends BaseBindingActivity {
    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        // Tapping left_back finishes the activity and returns to the previous screen.
        findViewById(R.id.left_back).setOnClickListener(view -> finish());
    }

    @Override
    public void loadData() {
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("https://app.clinic-portal.example/gst_protocol.html");
    }

    @Override
    public int setViewID() {
        return R.layout.activity_policy;
    }
}
