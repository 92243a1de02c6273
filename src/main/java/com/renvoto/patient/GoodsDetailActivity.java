/*
 * Shows one goods item that arrives as a serialized bean in the launching intent, and lets the
 * user pick a model and quantity and then place an order. onCreate sets the layout, binds the
 * views with ButterKnife, fills the banner, web description and price texts from the bean in
 * initData, and then registers listeners and creates the presenter in initListener. While the page
 * scrolls, the title bar fades in. The model popup reports the chosen index and count back through
 * selectModelType. The buy button posts that choice through the presenter, whose showView opens
 * the payment screen and whose showError shows a toast and re-enables the button.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renvoto.patient.bannerloder.GlideImageLoader;
import com.renvoto.patient.bean.DiscoverGoodsBean;
import com.renvoto.patient.bean.GoodsOrderInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.GoodsIntroducePop;
import com.renvoto.patient.view.GoodsModelPop;
import com.renvoto.patient.view.TranslucentScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends AppCompatActivity implements View.OnClickListener, TranslucentScrollView.OnScrollChangedListener, GoodsModelPop.SelsctModelListener , LoadDataContract.View{

    @InjectView(R.id.goods_detail_titlebar)
    BaseTitleBar goodsDetailTitlebar;
    @InjectView(R.id.activity_goods_detail)
    RelativeLayout activityGoodsDetail;
    @InjectView(R.id.goods_detail_banner)
    Banner goodsDetailBanner;
    @InjectView(R.id.goods_detail_web)
    WebView goodsDetailWeb;
    @InjectView(R.id.goods_detail_tv_buy)
    TextView goodsDetailTvBuy;
    @InjectView(R.id.goods_detail_scrollView)
    TranslucentScrollView goodsDetailScrollView;
    @InjectView(R.id.goods_detail_iv_back)
    ImageView goodsDetailIvBack;
    @InjectView(R.id.goods_detail_ll_share)
    LinearLayout goodsDetailLlShare;
    @InjectView(R.id.goods_detail_tv_name)
    TextView goodsDetailTvName;
    @InjectView(R.id.goods_detail_tv_abstracts)
    TextView goodsDetailTvAbstracts;
    @InjectView(R.id.goods_detail_tv_detail)
    TextView goodsDetailTvDetail;
    @InjectView(R.id.goods_detail_tv_price)
    TextView goodsDetailTvPrice;
    @InjectView(R.id.goods_detail_tv_price_tag)
    TextView goodsDetailTvPriceTag;
    @InjectView(R.id.goods_detail_tv_number)
    TextView goodsDetailTvNumber;
    @InjectView(R.id.goods_detail_ll_goods_promise)
    LinearLayout goodsDetailLlGoodsPromise;
    @InjectView(R.id.goods_detail_tv_model)
    TextView goodsDetailTvModel;
    @InjectView(R.id.goods_detail_tv_wen_start)
    TextView goodsDetailTvWenStart;
    @InjectView(R.id.goods_detail_tv_wen_end)
    TextView goodsDetailTvWenEnd;
    @InjectView(R.id.goods_detail_ll_bg)
    LinearLayout goodsDetailLlBg;
    @InjectView(R.id.goods_detail_web_progress)
    ProgressBar goodsDetailWebProgress;
    /**
     * Scroll distance in pixels over which the title bar fades from invisible to opaque. It is set
     * in initData to one fifth of the screen height.
     */
    private int screen_height;
    /**
     * Image list backing the banner. It starts as a copy of all the bean's images and is reused by
     * selectModelType, which clears and refills it.
     */
    private List<String> img_url;
    private DiscoverGoodsBean.ResultDataBean goodsBean;
    /**
     * Index into the bean's sub_detail list for the chosen model. Its default of 0 matches the
     * first entry that initData shows.
     */
    private int modelPosition;
    /**
     * Quantity sent with an order. Its default of 1 matches the " 1件" text that initData writes
     * before the user picks anything.
     */
    private int number = 1;
    /**
     * Created in initListener, so it already exists when the buy button can first be clicked.
     */
    private LoadDataContract.Presenter presenter;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Must run after setContentView so the ids can be found, and before initData, which reads
        // the bound fields.
        ButterKnife.inject(this);

        // initData runs before initListener, so the texts and the banner are filled before any
        // click or scroll callback can arrive.
        initData();
        initListener();
    }

    private void initListener() {
        goodsDetailTitlebar.setLeftImageListener(this, R.mipmap.top_back);

        goodsDetailScrollView.setOnScrollChangedListener(this);
        goodsDetailIvBack.setOnClickListener(this);
        goodsDetailLlGoodsPromise.setOnClickListener(this);
        goodsDetailTvModel.setOnClickListener(this);
        presenter = new LoadDataPresenter(this);
        goodsDetailTvBuy.setOnClickListener(this);

    }

    private void initData() {
        // The caller must supply this extra. Without it goodsBean is null and the very next use of
        // it throws.
        goodsBean = (DiscoverGoodsBean.ResultDataBean) getIntent().getSerializableExtra("goods_bean");
        goodsDetailTitlebar.setTitleName("商品详情");
        goodsDetailIvBack.setVisibility(View.VISIBLE);
        img_url = new ArrayList<>();
        // The images are copied into a separate list so that selectModelType can clear and refill
        // the banner's list without changing the bean's own list.
        img_url.addAll(goodsBean.getImg_url());
        goodsDetailBanner.setImages(img_url).setBannerStyle(1).setImageLoader(new GlideImageLoader()).start();
        // For example, a screen 1920 pixels tall gives 384.
        screen_height = (int) (getResources().getDisplayMetrics().heightPixels*0.2);
        goodsDetailScrollView.smoothScrollTo(0,0);
        goodsDetailWebProgress.setVisibility(View.VISIBLE);
        goodsDetailWeb.setWebChromeClient(new WebChromeClient());

        // Hides the progress bar once the description page has finished loading. Until then it
        // stays visible from the step above.
        goodsDetailWeb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                goodsDetailWebProgress.setVisibility(View.GONE);
            }

        });
        WebSettings settings = goodsDetailWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // The bean's desc value is loaded as a URL, not as inline HTML.
        goodsDetailWeb.loadUrl(goodsBean.getDesc());
        LogUtil.logi(goodsBean.getDesc());
        goodsDetailTvName.setText(goodsBean.getName());
        goodsDetailTvAbstracts.setText(goodsBean.getAbstracts());
        // The first model is shown by default, so an empty sub_detail list throws here.
        goodsDetailTvPrice.setText("¥" + goodsBean.getSub_detail().get(0).getPrice());
        goodsDetailTvPriceTag.setText("¥" + goodsBean.getSub_detail().get(0).getPrice_tag());
        goodsDetailTvModel.setText("规格：" + goodsBean.getSub_detail().get(0).getModel() + " 1件");
        goodsDetailTvPriceTag.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // left_image is the title bar's left icon, registered in initListener through
        // setLeftImageListener. That icon and the floating back icon both close the screen.
        switch (view.getId()) {
            //返回
            case R.id.left_image:
            case R.id.goods_detail_iv_back:
                finish();
                break;
            case R.id.goods_detail_ll_goods_promise:
                GoodsIntroducePop.getInstance().showGoodsPop(GoodsDetailActivity.this,activityGoodsDetail,goodsDetailLlBg);

                break;
            case R.id.goods_detail_tv_model:
                // This activity is passed in as the selection listener, so a choice in the popup
                // comes back through selectModelType.
                GoodsModelPop.getInstance().showGoodsPop(GoodsDetailActivity.this, activityGoodsDetail, goodsDetailLlBg,this,goodsBean);
                break;
            case R.id.goods_detail_tv_buy:
                // The button stays disabled while the request is in flight, so repeated taps
                // cannot send duplicate orders. showView or showError turns it back on.
                goodsDetailTvBuy.setEnabled(false);
                Map<String, String> map = new HashMap<>();
                // Uses the model and quantity last set by selectModelType, or index 0 and 1 if no
                // choice has been made.
                map.put("goods_id",goodsBean.getSub_detail().get(modelPosition).getId());
                map.put("quantity",number+"");
                presenter.postData(Url.DISCOVER_MALL_GOODS_URL,map, GoodsOrderInfoBean.class);
                break;

        }
    }

    /**
     * 滚动
     *
     * @param scrollView
     * @param x
     * @param y
     * @param oldX
     * @param oldY
     */
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The opacity rises from 0 to 1 over the first screen_height pixels of scroll and then
        // stays at 1. With screen_height 384: scrollY 0 gives 1 − 1 = 0, scrollY 192 gives 1 − 0.5
        // = 0.5, and scrollY 500 gives a negative ratio that max clamps to 0, so the result is 1.
        float bgalpha = 1 - Math.max((screen_height - scrollView.getScrollY()) / (float) screen_height, 0);
        // The value is exactly 0 only when scrollY is at or above 0 but not past the top, that is
        // at scrollY 0. There the title bar is hidden and the floating back icon takes its place.
        if (bgalpha==0){
            goodsDetailTitlebar.setVisibility(View.GONE);
            goodsDetailIvBack.setVisibility(View.VISIBLE);
        }else {
            goodsDetailTitlebar.setVisibility(View.VISIBLE);
            goodsDetailIvBack.setVisibility(View.GONE);
        }
        goodsDetailTitlebar.setAlpha(bgalpha);
    }

    @Override
    public void selectModelType(int position, int number) {
        // Stores the selection that the buy click reads, then shows the chosen model's prices,
        // spec and count.
        this.modelPosition = position;
        this.number = number;
        goodsDetailTvPrice.setText("¥" + goodsBean.getSub_detail().get(position).getPrice());
        goodsDetailTvPriceTag.setText("¥" + goodsBean.getSub_detail().get(position).getPrice_tag());
        goodsDetailTvModel.setText("规格：" + goodsBean.getSub_detail().get(position).getModel() + " " + number + "件");
        // The banner is reduced to the single image at the same index as the model. This relies on
        // the bean's image list lining up with sub_detail, and an index past the end of the image
        // list throws.
        img_url.clear();
        img_url.add(goodsBean.getImg_url().get(position));
        goodsDetailBanner.setImages(img_url).setBannerStyle(1).setImageLoader(new GlideImageLoader()).start();
    }

    @Override
    public <T> void showView(T data) {
        // Only an order response is handled here. Any other data type is ignored.
        if (data instanceof GoodsOrderInfoBean){
            GoodsOrderInfoBean.ResultDataBean result_data = ((GoodsOrderInfoBean) data).getResult_data();
            Intent intent = new Intent(this, PaymentActivity.class);
            // PaymentActivity must read the result under this exact key.
            intent.putExtra("goods_oreder_bean",result_data);
            startActivity(intent);
            goodsDetailTvBuy.setEnabled(true);
        }

    }

    @Override
    public void showError(int code, String message) {
        // The server's message goes only to the log. The user always sees the generic network
        // error text.
        LogUtil.log("GoodsDetailActivity--"+message);
        Toast.makeText(this, getString(R.string.net_error),Toast.LENGTH_SHORT).show();
        goodsDetailTvBuy.setEnabled(true);
    }

    @Override
    public void finishedLoad() {

    }
}
