/*
 * Shows a week's exercise data in one of two ways, chosen from the launching intent. When a JSON
 * "Calories" extra parses to a DailyreportBean, a native scroll view shows its averages and chart
 * and the WebView is hidden. Otherwise the "url" extra, if present, is loaded in the WebView.
 * Pages can rename the title bar through the "Android" script object, and both the title bar's
 * back button and the hardware back key step back through web history before closing the screen.
 */
package com.renvoto.patient;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvoto.patient.bean.DailyreportBean;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.CylinderView;

/**
 * 周得分
 */
public class WebWeekScoreActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private String url;
    private ProgressBar pg1;
    private TextView titleTv;
    private ScrollView scrollView;
    private DailyreportBean bean;
    private BaseTitleBar baseTitleBar;
    private CylinderView cylinderView;
    private TextView stepAvg, meterAvg, calorieAvg, info;
    /**
     * Created with the activity on the main thread, so work posted from the script interface runs
     * where views may be touched.
     */
    public Handler handler = new Handler();
    private String week;


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_week_score);
        url = getIntent().getStringExtra("url");
        LogUtil.log("url" + url);
        String dailyreport = getIntent().getStringExtra("Calories");
        // Gson returns null for a null string, so a missing "Calories" extra leaves bean null and
        // selects the web path in initView.
        bean = new Gson().fromJson(dailyreport, DailyreportBean.class);
        week = getIntent().getStringExtra("week");
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);

        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //启动应用缓存
        webSettings.setAppCacheEnabled(true);
        //设置默认的cache模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //允许 HTTPS 页面加载部分 HTTP 内容
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists from API level 21, so older systems skip the call.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            // On any certificate error the handler is cancelled, so the page is not loaded.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有误时挂起连接
                handler.cancel();
            }

            // Returning true after loading the link here keeps navigation inside this WebView and
            // adds it to the history that onClick and onKeyDown walk back through.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress 是1-100之间的数
                //我们可以利用这个数值来写一个进度条
                if (newProgress == 100) {
                    // At 100 the bar is hidden; any lower value shows it with that progress, so a
                    // later load below 100 makes it reappear.
                    pg1.setVisibility(View.INVISIBLE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        // Registers this activity under the name Android, letting page scripts call setTitle.
        webView.addJavascriptInterface(this, "Android");
        titleTv = (TextView) findViewById(R.id.p_doctor);
        scrollView = (ScrollView) findViewById(R.id.report_scroll);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.base_actionar);
        cylinderView = (CylinderView) findViewById(R.id.daily_cylinder_view);
        stepAvg = (TextView) findViewById(R.id.step_cylinder_number);
        meterAvg = (TextView) findViewById(R.id.kilometer_cylinder_number);
        calorieAvg = (TextView) findViewById(R.id.kilocalorie_cylinder_number);
        info = (TextView) findViewById(R.id.msg_tv);
        baseTitleBar.setTitleName("锻炼数据");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        if (bean != null) {
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            cylinderView.setReportBean(bean);
            titleTv.setText(week);
            // The step average is cast to int, dropping the fraction: 1234.8 becomes 1234 before
            // the unit. The other two averages are printed as returned.
            stepAvg.setText((int) bean.getSteps_avg() + "步");
            meterAvg.setText(bean.getKilometers_avg() + "千米");
            calorieAvg.setText(bean.getCalories_avg() + "千卡");
            info.setText(bean.getReport_avg());
        } else {
            // With neither a bean nor a url, both views keep their layout visibility and nothing
            // is loaded.
            if (url != null) {
                webView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Registered on the title bar's left image. Going back in web history also resets the
        // title, since the page being left may have changed it through setTitle.
        if (webView.canGoBack()) {
            webView.goBack();
            baseTitleBar.setTitleName("锻炼数据");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                baseTitleBar.setTitleName("锻炼数据");
                // Returning true consumes the back key so the activity stays open; when there is
                // no history, finish is called and the event still reaches super.
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void setTitle(final String str) {
        // Script-interface calls arrive on a WebView background thread, so the title change is
        // posted to the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                baseTitleBar.setTitleName(str);
            }
        });
    }
}
