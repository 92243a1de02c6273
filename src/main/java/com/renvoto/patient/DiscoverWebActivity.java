/*
 * Shows the web page passed in the "web_link" intent extra inside a WebView, with a progress bar
 * and a title bar. Links clicked in the page open in the same view. The title-bar back icon and
 * the hardware back key both step back through the page history before they leave the screen.
 */
package com.renvoto.patient;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvoto.patient.view.BaseTitleBar;

//加载发现界面链接的界面
public class DiscoverWebActivity extends Activity implements View.OnClickListener {

   private BaseTitleBar discover_web_titlebar;
   private WebView discover_webView_content;
   private String web_link;
   private ProgressBar discover_web__progressBar;

   @Override
   protected void onResume() {
       super.onResume();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // setStatusBarColor exists only from API 21, so older devices keep the default colour.
       if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           Window window = getWindow();
           window.setStatusBarColor(ContextCompat.getColor(this,R.color.main_bottom_text_s));
       }
       setContentView(R.layout.activity_discover_web);
       initView();
   }

   public void initView() {
       discover_web_titlebar = (BaseTitleBar) findViewById(R.id.discover_web_titlebar);
       discover_webView_content = (WebView) findViewById(R.id.discover_webView_content);
       discover_web__progressBar = (ProgressBar) findViewById(R.id.discover_web__progressBar);
       discover_web__progressBar.setMax(100);
       // A missing or empty extra leaves web_link null, and the check further down then skips
       // loadUrl, so the WebView stays blank.
       if (!TextUtils.isEmpty(getIntent().getStringExtra("web_link"))) {
           web_link = getIntent().getStringExtra("web_link");
       }
       if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           // This setting exists only from API 21. It keeps a page loaded over https from running
           // http scripts, as a browser does.
           discover_webView_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
       }
       discover_webView_content.setWebChromeClient(new WebChromeClient() {
           @Override
           public void onReceivedTitle(WebView view, String title) {
               super.onReceivedTitle(view, title);
           }

           @Override
           public void onProgressChanged(WebView view, int newProgress) {
               // The bar hides at 100 and is shown again for any lower value, so each new
               // navigation brings it back with its current progress.
               if (newProgress == 100) {
                   discover_web__progressBar.setVisibility(ProgressBar.GONE);
               } else {
                   if (View.VISIBLE != discover_web__progressBar.getVisibility()) {
                       discover_web__progressBar.setVisibility(ProgressBar.VISIBLE);
                   }
                   discover_web__progressBar.setProgress(newProgress);

               }
               super.onProgressChanged(view, newProgress);
           }
       });
       discover_webView_content.setWebViewClient(new WebViewClient() {
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Loading the URL here and returning true keeps every link inside this WebView
               // instead of handing it to another app.
               view.loadUrl(url);
               return true;
           }


           @Override
           public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
               super.doUpdateVisitedHistory(view, url, isReload);
           }
       });
       // Set before the first loadUrl so the first page can run its scripts.
       discover_webView_content.getSettings().setJavaScriptEnabled(true);
       if (!TextUtils.isEmpty(web_link)) {
           discover_webView_content.loadUrl(web_link);
       }
       discover_web_titlebar.setLeftImageListener(this, R.mipmap.top_back);
       discover_web_titlebar.setTitleName("文章详情");

   }

   @Override
   public void onClick(View v) {
       switch (v.getId()) {
           case R.id.left_image:
               // The back icon first steps back in page history and only calls onBackPressed when
               // there is none.
               if (discover_webView_content.canGoBack()) {
                   discover_webView_content.goBack();
               } else {
                   onBackPressed();
               }
               break;
       }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // With history, the back key is consumed by goBack; without it, super handles the key,
       // which by default leaves the activity.
       if ((keyCode == KeyEvent.KEYCODE_BACK)) {
           if (discover_webView_content.canGoBack()) {
               discover_webView_content.goBack();
               return true;
           }
       }
       return super.onKeyDown(keyCode, event);
   }
}
