/*
 * Shows one FAQ entry, either as an external web page in a WebView or as plain title and content
 * text, and lets the user send a follow-up question. setViewID reads the entry id from the
 * PUBLICRECORD_ID extra, and that id is reused by the detail request in loadData and by the
 * conversation post from the dialog. Responses reach showView, which tells them apart by type:
 * FAQDetailBean picks the display mode, while ConversionBean is only stored. Back navigation, from
 * the title bar or the hardware key, steps through WebView history before closing the activity.
 */
package com.renvoto.patient;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvoto.patient.bean.ConversionBean;
import com.renvoto.patient.bean.CreateConPost;
import com.renvoto.patient.bean.FAQDetailBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

public class FAQDetailActivity extends BaseFragmentActivity implements LoadDataContract.View, View.OnClickListener {

    private LoadDataContract.Presenter presenter;
    private TextView titleTv, contentTv;
    private WebView webView;
    /**
     * Intent key under which callers pass the FAQ record id.
     */
    public static final String PUBLICRECORD_ID = "publicrecord_id";
    private FAQDetailBean bean;
    private ConversionBean conversionBean;
    private BaseTitleBar baseTitleBar;
    private ProgressBar pg1;
    private TextView setvice;
    private int p_id;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        // A missing extra gives -1, which loadData then sends as "-1".
        p_id = getIntent().getIntExtra(PUBLICRECORD_ID, -1);
        return R.layout.activity_faqdetail;
    }

    @Override
    public void initView() {
        baseTitleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        titleTv = (TextView) rootView.findViewById(R.id.detail_title);
        contentTv = (TextView) rootView.findViewById(R.id.detail_content);
        setvice = (TextView) rootView.findViewById(R.id.connect_manual_service);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        baseTitleBar.setTitleName("我的客服");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true consumes every link click, so nothing here loads it and the WebView
            // stays on the page it was given.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding with it.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown at the reported value, e.g. 40 shows a bar at 40; at
                // 100 it is hidden.
                if(newProgress == 100){
                    pg1.setVisibility(View.INVISIBLE);//加载完网页进度条消失
                }else{
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("publicrecord_id", String.valueOf(p_id));
        presenter.getData(Url.GET_FAQ_DETAIL_URL, params, FAQDetailBean.class);
    }

    @Override
    public void setListener() {
        setvice.setOnClickListener(this);
    }

    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    @Override
    public <T> void showView(T url) {
        if (url instanceof FAQDetailBean) {
            bean = (FAQDetailBean) url;
            // A non-null external link switches to web mode and hides the text views; otherwise
            // the text views show the title and content.
            if (bean.getResult_data().getExternal_link() != null) {
                titleTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.GONE);
                webView.loadUrl(bean.getResult_data().getExternal_link());
            } else {
                titleTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.VISIBLE);
                titleTv.setText(bean.getResult_data().getTitle());
                contentTv.setText(bean.getResult_data().getContent());
            }
        } else if (url instanceof ConversionBean) {
            conversionBean = (ConversionBean) url;

        }
    }

    @Override
    public void finishedLoad() {
        // Called when a request ends; canleProgress pairs with the showProgress call made after
        // the conversation post.
        canleProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                // The title bar back image first steps back in WebView history and closes the
                // screen only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.connect_manual_service:
                final EditText text = new EditText(this);
                new AlertDialog.Builder(this).setTitle("请输入问题")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(text)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //按下确定键后的事件
                                String trim = text.getText().toString().trim();
                                // The trimmed question is packed with the record id and an empty
                                // category into a CreateConPost, serialized to JSON by Gson and
                                // sent as the single "conv" parameter.
                                Map<String,String> params = new HashMap<>();

                                CreateConPost createConPost = new CreateConPost();
                                createConPost.setCategory("");
                                createConPost.setPublicrecord_id(p_id);
                                createConPost.setAdditional(trim);
                                Gson gson = new Gson();
                                params.put("conv",gson.toJson(createConPost));
                                // The reply arrives in showView as a ConversionBean, and the
                                // progress indicator opened next is closed by finishedLoad.
                                presenter.postData(Url.POST_CREATECONV_URL,params,ConversionBean.class);
                                showProgress(FAQDetailActivity.this);
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //取消按钮事件
                                dialog.dismiss();
                            }
                        }).show();

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back goes back in WebView history when possible and reports the key as
            // handled; otherwise it finishes the activity and still passes the key on to the
            // superclass.
            if (webView.canGoBack()) {
                webView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
