package com.renvoto.patient;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvoto.patient.view.BaseTitleBar;

/**
 * Shows one H5 page of the backend (exercise, measurement and scale details, day and week
 * reports) or an outside page, inside the app. Started with the page address in URL and the
 * title in TITLE; without a title the page's own title is shown.
 */
public class WebDayActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String URL = "URL";
    public static final String TITLE = "TITLE";

    private BaseTitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    private String title;

    @Override
    public int setViewID() {
        return R.layout.activity_web_day;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.web_day_titlebar);
        webView = findViewById(R.id.web_day_webview);
        progressBar = findViewById(R.id.web_day_progress);
        progressBar.setMax(100);
        title = getIntent().getStringExtra(TITLE);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        titleBar.setTitleName(title == null ? "" : title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The backend's report pages mix https and http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void setListener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title given by the starter wins over the page's.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    titleBar.setTitleName(pageTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this WebView, so back walks their history.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        String url = getIntent().getStringExtra(URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_image) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
