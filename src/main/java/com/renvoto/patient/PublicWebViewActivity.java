/*
 * Shows a web page in a WebView, with a progress bar and a header, and lets that page call back
 * into the app. initView reads the link from the "web_link" extra, sets a fixed title for three
 * known links and configures the WebView. setListener then wires the back button, the title and
 * progress handling and the link routing, and loads the link. Through the "androidJs" bridge the
 * page can close the screen or start a WeChat payment from a JSON order. When a payment-success
 * EventBus event arrives, the page's payResultAndroid function is called with '1'.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvoto.patient.bean.WeiChatPayBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicWebViewActivity extends BaseFragmentActivity{
  
	private WebView mWebview;
	private ImageView left_back;
	private TextView titleTv;
	private ProgressBar discover_web__progressBar;
	private IWXAPI api;
	/**
	 * Link to show. It is compared by exact string to pick a title, and its host decides which
	 * later links stay inside this WebView.
	 */
	private String web_link;
	/**
	 * Header bar, hidden for good once a page reports a certain title.
	 */
	private RelativeLayout top_re;
	
	@Override
	public void loadData() {
		
	}
	@Override
	public int setViewID() {
		return R.layout.activity_public_web_view;
	}
	/**
	 * 初始化EvevntBus监听,接收事件
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregister in onDestroy; without it wxPaySuss never
		// receives the payment-success event.
		EventBus.getDefault().register(this);
		// WeChat API handle that onSubmit uses to send the payment request.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		left_back=findViewById(R.id.left_back);
		top_re=findViewById(R.id.top_re);

	}

	@Override
	public void initView() {
		left_back=findViewById(R.id.left_back);	
		titleTv=findViewById(R.id.title);
		// Callers must pass the "web_link" extra, since it is dereferenced right below.
		web_link=getIntent().getStringExtra("web_link");
		// Matches are exact, so a known link with a trailing slash or an extra query keeps the
		// page's own title instead.
		if(web_link.equals("https://api.patientapp.example/agreement")){
			titleTv.setText("用户协议");
		}
		if(web_link.equals("https://app.protocolsite.example/gst_protocol.html")){
			titleTv.setText("隐私政策");
		}
		if(web_link.equals("http://courses.example/courseDetails?source=app")){
			titleTv.setText("康复介绍");
		}
		mWebview=findViewById(R.id.discover_webView_content);
		discover_web__progressBar=findViewById(R.id.discover_web__progressBar);
		discover_web__progressBar.setMax(100);
		// Settings are applied here, before setListener loads the link.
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
		//与调用JS的方法有关系哦
		mWebview.addJavascriptInterface(this,"androidJs");
		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		// 启用数据库
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// Every load goes to the network rather than the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//支持缩放，默认为true。
		webSettings.setSupportZoom(true);
		//设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(true);
		// Together with overview mode, the page is laid out at its viewport width and zoomed out
		// to fit the screen.
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= 21) {
		    // Lets some insecure subresources load on HTTPS pages; the check is needed because the
		    // method exists only from API 21.
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
	}

	@Override
	public void setListener() {
		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title first replaces any fixed title, then two links get their fixed
                // title back. The course link does not, so its fixed title lasts only until its
                // page reports a title.
                titleTv.setText(title);
                // Nothing here shows the header again, so it stays hidden after later navigation.
                if(title.equals("商品详情")){
                	top_re.setVisibility(View.GONE);
                }
				if(web_link.equals("https://api.patientapp.example/agreement")){
					titleTv.setText("用户协议");
				}
				if(web_link.equals("https://app.protocolsite.example/gst_protocol.html")){
					titleTv.setText("隐私政策");
				}
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, progress 30 makes the bar visible at 30, and 100 hides it until the
                // next load reports less.
                if (newProgress == 100) {
                	discover_web__progressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != discover_web__progressBar.getVisibility()) {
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
                // The page's bridge is for its own site: a link to any other one opens in the
                // phone's browser.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(web_link).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Loading the link and returning true keeps same-host navigation in this WebView.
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

	@JavascriptInterface
	public void onClickLeft(){
        // Page script closes this screen through the bridge.
        finish();
	}

	//与JS交互调用微信支付的方法，这里是收到服务器返回的信息，调用微信支付
	@JavascriptInterface
	public void onSubmit(String msg) {
		PayReq req = new PayReq();
		Gson gs = new Gson();
		// msg must be JSON matching WeiChatPayBean.Result; its fields are copied one to one into
		// the payment request.
		WeiChatPayBean.Result resultBean = gs.fromJson(msg, WeiChatPayBean.Result.class);
		req.appId = resultBean.getAppid();
		req.partnerId = resultBean.getPartnerid();
		req.prepayId = resultBean.getPrepayid();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = resultBean.getNoncestr();
		req.timeStamp = resultBean.getTimestamp();
		req.sign = resultBean.getSign();
		// The app id is registered before sendReq so the request is accepted.
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(req);
	}

	//接收EventBus事件，把微信支付成功的结果通知网页
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void wxPaySuss(EventCenter.wxPaySuss wxPaySuss){
		// Runs on the main thread because of ThreadMode.MAIN, which WebView calls need. Only
		// success is passed to the page here.
		mWebview.loadUrl("javascript:payResultAndroid('1')");
	}
	/**
	 * 取消EvevntBus反注册
	 */
	@Override
	protected void onDestroy() {
		// Unregistered before super so no event reaches a destroyed WebView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


}
