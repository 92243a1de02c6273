/*
 * Shows the detail page of a scale in a WebView. initView builds the link from intent extras plus
 * the stored user id and token, and configures the WebView. setListener wires the title bar's back
 * button, shows the page's title and load progress, keeps every link in the WebView, and then
 * loads the built link. No JavaScript bridge is added.
 */
package com.renvoto.patient;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.BaseTitleBar;

public class QuestionDetailActivity extends BaseFragmentActivity{
  
	public BaseTitleBar titleBar;
	private WebView mWebview;
	private String web_link;
	private ProgressBar discover_web__progressBar;

	/**
	 * Base of every link built in initView.
	 */
	private static final String WEBBASE = "https://api.patientapp.example/liangbiaoDetail";

	/**
	 * Path id used when liangbiao_type is "0"; otherwise id is used.
	 */
	private int scale_id;
	private int id;
	private String liangbiao_type;
	/**
	 * atime and bodypartId are sent only for type "0".
	 */
	private String atime;
	private String bodypartId;

	@Override
	public void loadData() {
		
	}
	@Override
	public int setViewID() {
		return R.layout.activity_question_detail;
	}
	
	@Override
	public void initView() {
		titleBar=findViewById(R.id.titlebar);
		// Missing int extras fall back to 0.
		scale_id=getIntent().getIntExtra("scale_id",0);
		id=getIntent().getIntExtra("id",0);
		// Must be present, since initView compares it.
		liangbiao_type=getIntent().getStringExtra("liangbiao_type");
		atime=getIntent().getStringExtra("atime");
		bodypartId=getIntent().getStringExtra("bodypartId");
//		获取用户id和token
		int userId=SharedPreUtil.getInstance().getUser().getUserId();
		String token=SharedPreUtil.getInstance().getUser().getToken();
		// Example: type "0", scale_id 5, userId 12 gives
		// WEBBASE/5/0?userId=12&token=…&mobile=1&atime=…&bodypartId=…. Any other type uses id and
		// leaves out the last two parameters.
		if(liangbiao_type.equals("0")){
//		拼接外链地址
		web_link=WEBBASE+"/"+scale_id+"/"+liangbiao_type+"?userId="
					+userId+"&token="+token+"&mobile=1&atime="+atime+"&bodypartId="+bodypartId;
		}else{
			web_link=WEBBASE+"/"+id+"/"+liangbiao_type+"?userId="
					+userId+"&token="+token+"&mobile=1";
		}

		mWebview=findViewById(R.id.discover_webView_content);
		discover_web__progressBar=findViewById(R.id.discover_web__progressBar);
		discover_web__progressBar.setMax(100);
		// Runs before setListener loads web_link.
		initWebViewSettings();
	}
	private void initWebViewSettings() {
		//禁止垂直滚动条
		mWebview.setVerticalScrollBarEnabled(false);
		//禁止水平滚动条
		mWebview.setHorizontalScrollBarEnabled(false);
		// 使滚动条不占有webview空间
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = mWebview.getSettings();
		//开启JavaScript支持
		webSettings.setJavaScriptEnabled(true);
		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		// 启用数据库
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//支持缩放，默认为true。
		webSettings.setSupportZoom(true);
		//设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= 21) {
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
	}

	@Override
	public void setListener() {
		titleBar.setLeftImageIsShow(true);
		titleBar.setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, R.mipmap.top_back);
		mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title bar shows whatever title the page reports.
                titleBar.setTitleName(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                	discover_web__progressBar.setVisibility(View.GONE);
                } else {
                    // A new load after a finished one shows the bar again from its current
                    // progress.
                    if (View.GONE == discover_web__progressBar.getVisibility()) {
                    	discover_web__progressBar.setVisibility(View.VISIBLE);
                    }
                    discover_web__progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike a host check, any link, on any host, opens inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });
        if (!TextUtils.isEmpty(web_link)) {
        	mWebview.loadUrl(web_link);
        }
	}

}
