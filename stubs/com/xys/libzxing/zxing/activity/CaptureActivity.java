package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for com.xys.libzxing.zxing.activity.CaptureActivity (the libzxing QR scanner), which
 * isn't served and needs a camera that can't be had; written from the app's calls: the app starts
 * it for a result and reads the scanned text from the extra "result_url". This one can't scan: it
 * shows a plain screen and finishes at once, with RESULT_CANCELED, unless the Intent that started
 * it carries "result_url" itself (as a test may hand it), which it returns with RESULT_OK.
 */
public class CaptureActivity extends Activity {

    private static final String EXTRA_RESULT = "result_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("QR code scanning is not available");
        setContentView(text);

        String handed = getIntent().getStringExtra(EXTRA_RESULT);
        if (TextUtils.isEmpty(handed)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, handed));
        }
        finish();
    }
}
