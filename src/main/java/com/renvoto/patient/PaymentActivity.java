/*
 * Runs a checkout screen for three kinds of purchase, chosen by the PAY_FLAG extra: 1 and 2 show a
 * fixed price passed in, while any other value shows a goods order read from a serialized extra
 * and loads the buyer's delivery details. The user picks Alipay or WeChat, and submit posts an
 * order request through LoadDataPresenter, which answers through showView; showView either fills
 * the delivery fields or starts the matching payment SDK. Alipay's result comes back from a worker
 * thread through mHandler, and a WXPAY_SUCCESS broadcast is handled by receiver; both then route
 * onward by flag and finish. flag, pay_way, resultDataBean and aliPayBean are the state these
 * steps share.
 */
package com.renvoto.patient;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.renvoto.patient.bean.AliPayBean;
import com.renvoto.patient.bean.GoodsOrderInfoBean;
import com.renvoto.patient.bean.PayResult2;
import com.renvoto.patient.bean.PersonalInfoBean;
import com.renvoto.patient.bean.WeiChatPayBean;
import com.renvoto.patient.fragment.QuestionInfoFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, LoadDataContract.View {

    public static final String WXPAY_SUCCESS = "WXPAY_SUCCESS";
    public static final String ALIPAY_SUCCESS = "ALIPAY_SUCCESS";
    /**
     * Passed both to WXAPIFactory when the API object is built and to registerApp right before
     * each WeChat payment request.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    @InjectView(R.id.order_titlebar)
    BaseTitleBar orderTitlebar;
    @InjectView(R.id.order_tv_name)
    TextView orderTvName;
    @InjectView(R.id.order_tv_name_detail)
    TextView orderTvNameDetail;
    @InjectView(R.id.order_tv_tell)
    TextView orderTvTell;
    @InjectView(R.id.order_tv_tell_detail)
    TextView orderTvTellDetail;
    @InjectView(R.id.order_tv_address)
    TextView orderTvAddress;
    @InjectView(R.id.order_iv_edit_info)
    ImageView orderIvEditInfo;
    @InjectView(R.id.order_ll_coupon)
    LinearLayout orderLlCoupon;
    @InjectView(R.id.order_iv_goods_pic)
    ImageView orderIvGoodsPic;
    @InjectView(R.id.order_ll_goods_info)
    LinearLayout orderLlGoodsInfo;
    @InjectView(R.id.order_iv_line_bg_1)
    ImageView orderIvLineBg1;
    @InjectView(R.id.order_tv_prices)
    TextView orderTvPrices;
    @InjectView(R.id.order_tv_prices_detail)
    TextView orderTvPricesDetail;
    @InjectView(R.id.order_tv_shipping_costs)
    TextView orderTvShippingCosts;
    @InjectView(R.id.order_iv_line_bg_2)
    ImageView orderIvLineBg2;
    @InjectView(R.id.order_tv_prices_real)
    TextView orderTvPricesReal;
    @InjectView(R.id.order_tv_prices_real_detail)
    TextView orderTvPricesRealDetail;
    @InjectView(R.id.order_iv_zhifubao)
    ImageView orderIvZhifubao;
    @InjectView(R.id.payment_tv_total_price)
    TextView paymentTvTotalPrice;
    @InjectView(R.id.payment_tv_confirm_submit)
    TextView paymentTvConfirmSubmit;
    @InjectView(R.id.activity_patient)
    RelativeLayout activityPatient;
    @InjectView(R.id.order_iv_weixin)
    ImageView orderIvWeixin;
    @InjectView(R.id.order_ll_pay_weixin)
    LinearLayout orderLlPayWeixin;
    @InjectView(R.id.order_rl_personal_info)
    RelativeLayout orderRlPersonalInfo;
    @InjectView(R.id.order_iv_goods_number)
    TextView orderIvGoodsNumber;
    @InjectView(R.id.order_tv_detail_type)
    TextView orderTvDetailType;
    @InjectView(R.id.order_tv_detail_totoal_preview)
    TextView orderTvDetailTotoalPreview;
    @InjectView(R.id.order_ll_detail)
    RelativeLayout orderLlDetail;
    @InjectView(R.id.order_tv_total_real)
    TextView orderTvTotalReal;
    @InjectView(R.id.order_ll_total_price)
    LinearLayout orderLlTotalPrice;
    @InjectView(R.id.order_ll_pay_zhifubao)
    LinearLayout orderLlPayZhifubao;
    @InjectView(R.id.order_tv_detail_type_info)
    TextView orderTvDetailTypeInfo;
    @InjectView(R.id.order_rl_goods_info)
    RelativeLayout orderRlGoodsInfo;
    private int pay_way = 1;                           //支付方式  1代表支付宝   2代表微信
    /**
     * Goods order from the goods_oreder_bean extra; set only in the goods-order mode and read on
     * submit for goods_id and quantity.
     */
    private GoodsOrderInfoBean.ResultDataBean resultDataBean;
    /**
     * Delivery profile returned by the server; it stays null until that response arrives, which is
     * why the address editor launch checks it.
     */
    PersonalInfoBean infoBean;
    private IWXAPI api;
    private String name;
    private String tell;
    private String adress;
    private LoadDataContract.Presenter presenter;
    private float price;
    /**
     * Entry mode from PAY_FLAG. 1 and 2 are the fixed-price modes; 0, the value when the extra is
     * missing, and any other value use the goods-order mode.
     */
    private int flag;
    public static final String PAY_FLAG = "pay_flag";                      //标识是从哪个页面来的
    public static final String PAY_PRICE = "pay_price";                          //支付的价格
    public static final String COACH_NAME = "coach_name";
    /**
     * Is -1 when the extra is absent, and is then sent to the server as the string -1.
     */
    private int recordId;           //如果是从咨询作业跳转过来的，还需要recordId
    /**
     * Request code for the address editor; onActivityResult only reacts to this code.
     */
    private final int personalCode = 1;
    /**
     * Guards registerReceiver so that onStart, which runs again each time the activity returns to
     * the foreground, registers receiver only once; onDestroy holds the matching unregister.
     */
    private boolean receiverRegistered;

    /**
     * Acts only on the WXPAY_SUCCESS action and ignores any other intent. It routes like the
     * Alipay success branch of mHandler, without the ASK_TYPE notice: flag 1 opens the order
     * success page, flag 2 asks other screens to refresh, and any other flag opens WalletActivity.
     * Each branch then closes this screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (WXPAY_SUCCESS.equals(intent.getAction())) {
                    Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    if (flag == 1) {
                        gotoOrderSuccessPage();
                        finish();
                    } else if (flag == 2) {
                        LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(new Intent("REFRASH_QUESTION_INFO"));
                        LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(new Intent("REFRASH_UI"));
                        finish();
                    } else {
                        Intent intent1 = new Intent(PaymentActivity.this, WalletActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                }
            }
        }
    };


    /**
     * Created lazily on the first submit and reused afterwards; finishedLoad cancels it.
     */
    private ProgressDialog messageDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Missing extras give flag 0, price 0 and recordId -1, so a screen opened without extras
        // falls into the goods-order mode.
        flag = getIntent().getIntExtra(PAY_FLAG, 0);
        price = getIntent().getFloatExtra(PAY_PRICE, 0);
        LogUtil.logi("支付的价格 price     " + price);
        recordId = getIntent().getIntExtra(QuestionInfoFragment.QUESTION_ID, -1);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
        }
        // Must run after setContentView and before initListener and initData, since both of those
        // dereference the injected views immediately.
        ButterKnife.inject(this);
        initListener();
        initData();
    }

    private void initListener() {
        orderTitlebar.setLeftImageListener(this, R.mipmap.top_back);
        orderLlPayZhifubao.setOnClickListener(this);
        orderLlPayWeixin.setOnClickListener(this);
        // The presenter is created here, before initData, because the goods-order branch of
        // initData posts a request through it straight away.
        this.presenter = new LoadDataPresenter(this);
        orderRlPersonalInfo.setOnClickListener(this);
        paymentTvConfirmSubmit.setOnClickListener(this);
        orderLlCoupon.setOnClickListener(this);
    }

    private void initData() {
        // Draws the radio icons for the default method, Alipay, so the icons match pay_way before
        // any click.
        switchWayOfPay(pay_way);
        api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
        switch (flag) {
            case 1:
                orderTitlebar.setTitleName("支付订单");
                orderRlPersonalInfo.setVisibility(View.GONE);
                orderLlDetail.setVisibility(View.VISIBLE);
                orderLlTotalPrice.setVisibility(View.VISIBLE);
                orderRlGoodsInfo.setVisibility(View.GONE);
                // Prices are formatted with two decimals, so a price of 12.5 shows as ¥12.50; the
                // same text goes to the preview, the real total and the bottom total.
                orderTvDetailTotoalPreview.setText(String.format(Locale.getDefault(), "¥%.2f", price));
                orderTvDetailTypeInfo.setText(getIntent().getStringExtra(COACH_NAME));
                orderTvTotalReal.setText(String.format(Locale.getDefault(), "¥%.2f", price));
                paymentTvTotalPrice.setText(String.format(Locale.getDefault(), "¥%.2f", price));
                break;
            case 2:
                // Mode 2 differs from mode 1 only by this fixed detail-type label; both hide the
                // goods and delivery rows and show the price rows.
                orderTvDetailType.setText("问题查询");
                orderTitlebar.setTitleName("支付订单");
                orderTvDetailTypeInfo.setText(getIntent().getStringExtra(COACH_NAME));
                orderRlGoodsInfo.setVisibility(View.GONE);
                orderRlPersonalInfo.setVisibility(View.GONE);
                orderLlDetail.setVisibility(View.VISIBLE);
                orderLlTotalPrice.setVisibility(View.VISIBLE);
                orderTvDetailTotoalPreview.setText(String.format(Locale.getDefault(), "¥%.2f", price));
                orderTvTotalReal.setText(String.format(Locale.getDefault(), "¥%.2f", price));
                paymentTvTotalPrice.setText(String.format(Locale.getDefault(), "¥%.2f", price));
                break;
            default:
                HashMap<String, String> map = new HashMap<>();
                // Requests the delivery profile with no parameters; the reply reaches showView as
                // a PersonalInfoBean, which fills the delivery fields and re-runs changePayStatus.
                presenter.postData(Url.DISCOVER_ORDER_PERSONAL_INFO, map, PersonalInfoBean.class);
                orderRlGoodsInfo.setVisibility(View.VISIBLE);
                orderRlPersonalInfo.setVisibility(View.VISIBLE);
                orderLlDetail.setVisibility(View.GONE);
                orderLlTotalPrice.setVisibility(View.GONE);
                // This mode requires the goods_oreder_bean extra, because resultDataBean is
                // dereferenced just below and again on submit.
                resultDataBean = (GoodsOrderInfoBean.ResultDataBean) getIntent().getSerializableExtra("goods_oreder_bean");
                orderTitlebar.setTitleName("订单确认");
                Util.loadImage(orderIvGoodsPic, resultDataBean.getImg_url(), ContextCompat.getDrawable(this, R.mipmap.recomend_ietm_default));
                // Quantity and price are inserted as given through %s, so a quantity of 3 shows as
                // 共3件 and the price is shown after ¥ without rounding.
                orderIvGoodsNumber.setText(String.format(Locale.getDefault(), "共%s件", resultDataBean.getQuantity()));
                orderTvPricesDetail.setText(String.format(Locale.getDefault(), "¥%s", resultDataBean.getPrice()));
                orderTvPricesRealDetail.setText(String.format(Locale.getDefault(), "¥%s", resultDataBean.getPrice()));
                paymentTvTotalPrice.setText(String.format(Locale.getDefault(), "¥%s", resultDataBean.getPrice()));
                break;
        }
    }

    /**
     * Enables submit only when name and phone are non-empty and the trimmed address text is longer
     * than 6 characters. The address view carries the prefix 收货地址: plus a space, which is 6
     * characters before trimming. With an empty address, trimming leaves 5 and the check fails,
     * while 收货地址: 上海 has 8 and passes.
     */
    public void changePayStatus() {
        name = orderTvNameDetail.getText().toString();
        tell = orderTvTellDetail.getText().toString();
        adress = orderTvAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tell) || adress.length() <= 6) {
            paymentTvConfirmSubmit.setEnabled(false);
            paymentTvConfirmSubmit.setBackgroundColor(getResources().getColor(R.color.main_bottom_text_n));
            LogUtil.log("PaymentActivity--22");
        } else {
            paymentTvConfirmSubmit.setBackgroundColor(getResources().getColor(R.color.main_bottom_text_s));
            paymentTvConfirmSubmit.setEnabled(true);
            LogUtil.log("PaymentActivity--11");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only mode 0 re-checks here; it runs after onActivityResult when the user returns from
        // the address editor, so the button reflects the edited details.
        if (flag == 0) {
            changePayStatus();
            LogUtil.log("PaymentActivity--onResume");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            registerReceiver(receiver, Util.getIntentFilter());
            receiverRegistered = true;
        }
    }

    /**
     * Opens SettingActivity with tag 2; the callers finish this activity right after.
     */
    private void gotoOrderSuccessPage() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("tag", 2);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onStart.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // left_image is the title bar's back icon, whose click was wired to this listener in
            // initListener.
            case R.id.left_image:
                finish();
                break;
            // Switching method only updates pay_way and the icons; nothing is sent until submit.
            case R.id.order_ll_pay_zhifubao:
                pay_way = 1;
                switchWayOfPay(pay_way);
                break;
            case R.id.order_ll_pay_weixin:
                pay_way = 2;
                switchWayOfPay(pay_way);
                break;
            case R.id.payment_tv_confirm_submit:
                // The dialog is not cancelable, so the screen waits until finishedLoad cancels it.
                showProgressDialog(this, "");
                HashMap<String, String> hashMap = new HashMap<>();
                // The endpoint and expected bean depend on both pay_way and mode. Goods mode sends
                // goods_id and quantity; modes 1 and 2 send record_id with goodsType equal to the
                // flag, for example goodsType 2 in mode 2. The bean class passed in decides which
                // branch of showView the reply takes.
                switch (pay_way) {
                    case 1:
                        if (flag != 1 && flag != 2) {
                            hashMap.put("goods_id", String.valueOf(resultDataBean.getGoods_id()));
                            hashMap.put("quantity", resultDataBean.getQuantity());
                            presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FORGOODS_ORDER_URL, hashMap, AliPayBean.class);
                        } else {
                            hashMap.put("record_id", String.valueOf(recordId));
                            hashMap.put("goodsType", String.valueOf(flag));
                            presenter.postData(Url.PAY_FOR_ALI_URL, hashMap, AliPayBean.class);

                        }
                        break;
                    case 2:
                        if (flag != 1 && flag != 2) {
                            hashMap.put("goods_id", String.valueOf(resultDataBean.getGoods_id()));
                            hashMap.put("quantity", resultDataBean.getQuantity());
                            presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FOR_GOODS_URL, hashMap, WeiChatPayBean.class);
                        } else {
                            hashMap.put("record_id", String.valueOf(recordId));
                            hashMap.put("goodsType", String.valueOf(flag));
                            presenter.postData(Url.GET_WEICHAT_PAY_ORDER_FOR_QUESTION_URL, hashMap, WeiChatPayBean.class);
                        }
                        break;

                }
                break;
            case R.id.order_rl_personal_info:
                // Pre-fills the address editor with the visible name and phone, and adds the
                // stored address, local name and code only once the profile has loaded; the edited
                // values come back in onActivityResult under personalCode.
                Intent intent = new Intent(this, PersonalAddressActivity.class);
                intent.putExtra("name", orderTvNameDetail.getText().toString().trim());
                intent.putExtra("phone", orderTvTellDetail.getText().toString().trim());
                if (infoBean != null) {
                    intent.putExtra("address", infoBean.getResult_data().getAddress());
                    intent.putExtra("local_name", infoBean.getResult_data().getLocal_name());
                    intent.putExtra("code", infoBean.getResult_data().getLocal_code());
                }
                startActivityForResult(intent, personalCode);
                break;
            case R.id.order_ll_coupon:
                startActivity(new Intent(this, CouponActivity.class));
                break;
        }
    }

    /**
     * Only 1 and 2 change the icons; any other value leaves both as they were.
     */
    private void switchWayOfPay(int way) {
        switch (way) {
            case 1:
                orderIvZhifubao.setImageResource(R.mipmap.payment_rb_chose);
                orderIvWeixin.setImageResource(R.mipmap.payment_rb);
                break;
            case 2:
                orderIvZhifubao.setImageResource(R.mipmap.payment_rb);
                orderIvWeixin.setImageResource(R.mipmap.payment_rb_chose);
                break;
        }
    }

    @Override
    public <T> void showView(T from) {
        // A profile reply is handled whatever pay_way is. Payment replies are matched against the
        // current pay_way, so a reply of the other type, for example an AliPayBean arriving after
        // the user switched to WeChat, is dropped.
        if (from instanceof PersonalInfoBean) {
            infoBean = (PersonalInfoBean) from;
            orderTvNameDetail.setText(infoBean.getResult_data().getName());
            orderTvTellDetail.setText(infoBean.getResult_data().getPhone());
            // Writes the 收货地址: prefix that the length check in changePayStatus counts on, then
            // re-checks the submit button.
            orderTvAddress.setText(String.format(Locale.getDefault(), "收货地址: %s %s", infoBean.getResult_data().getLocal_name(), infoBean.getResult_data().getAddress()));
            changePayStatus();
        } else {
            switch (pay_way) {
                case 1:
                    if (from instanceof AliPayBean) {
                        // Stored in a field because alipay and its worker thread read it after
                        // this call returns.
                        aliPayBean = (AliPayBean) from;
                        alipay();
                    }
                    break;
                case 2:
                    if (from instanceof WeiChatPayBean) {
                        // Each PayReq field is copied from the server's signed order; packageValue
                        // is the fixed value the WeChat app payment API expects.
                        PayReq req = new PayReq();
                        WeiChatPayBean bean = (WeiChatPayBean) from;
                        req.appId = bean.getResult_data().getAppid();
                        req.partnerId = bean.getResult_data().getPartnerid();
                        req.prepayId = bean.getResult_data().getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = bean.getResult_data().getNoncestr();
                        req.timeStamp = bean.getResult_data().getTimestamp();
                        req.sign = bean.getResult_data().getSign();
                        // registerApp runs before sendReq so the app id is registered with WeChat
                        // when the request is sent.
                        api.registerApp(WEIXIN_APP_ID);
                        api.sendReq(req);
                    }
                    break;
            }
        }
    }


    private AliPayBean aliPayBean;                   //支付宝信息

    /**
     * 支付宝
     */
    private void alipay() {
        // Stops with a failure toast when the bean or its order string is absent, treating a blank
        // order string the same as a missing one.
        if (aliPayBean == null || aliPayBean.getResult_data().getOrderInfo() == null || aliPayBean.getResult_data().getOrderInfo().equals("")) {
            Toast.makeText(this, "订单获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                // payV2 blocks until the user leaves the Alipay flow, which is why this runs on
                // its own thread; true asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(aliPayBean.getResult_data().getOrderInfo(), true);
                LogUtil.log("咨询信息支付返回  " + result);
                // The result map is handed to mHandler, which was created on the main thread, so
                // the toasts and navigation in handleMessage run there.
                Message msg = new Message();
                msg.what = SDK_PAY2_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message codes for mHandler; SDK_PAY2_FLAG carries the Alipay result map and SDK_CHECK_FLAG a
     * value shown in a toast.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY2_FLAG = 200;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY2_FLAG: {
                    //支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(new Intent(WXPAY_SUCCESS));
                        // Routes by mode as receiver does. Mode 1 opens the order success page
                        // and, when ConsultActivity.ASK_TYPE is 2, adds a callback notice; mode 2
                        // broadcasts the two refresh actions so other screens reload; any other
                        // mode opens WalletActivity. Every branch then finishes.
                        if (flag == 1) {
                            gotoOrderSuccessPage();
                            if (ConsultActivity.ASK_TYPE != 0) {
                                if (ConsultActivity.ASK_TYPE == 2) {
                                    Toast.makeText(PaymentActivity.this, "您已预约成功,请等待电话回拨", Toast.LENGTH_SHORT).show();
                                }
                            }
                            finish();
                        } else if (flag == 2) {
                            LogUtil.log("支付成功   " + resultStatus);
                            LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(new Intent("REFRASH_QUESTION_INFO"));
                            LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(new Intent("REFRASH_UI"));
                            finish();
                        } else {
                            Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(PaymentActivity.this, WalletActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PaymentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Code 100 shows the not-installed message and then falls through to default,
                // which only breaks.
                case 100:
                    Toast.makeText(PaymentActivity.this, R.string.alipay_not_install, Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }

    };

    @Override
    public void showError(int code, String errorMsg) {
        LogUtil.log("PaymentActivity--" + errorMsg);
        // Code 53 is shown with the fixed connection-timeout text; any other code shows the
        // server's message.
        if (code == 53) {
            Toast.makeText(this, getString(R.string.service_connect_time_out), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finishedLoad() {
        // Closes the progress dialog opened by submit.
        disProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits return without RESULT_OK and leave the fields unchanged; data is read
        // only for personalCode.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case personalCode:
                    String name = data.getStringExtra("personal_info_name");
                    String phone = data.getStringExtra("personal_info_phone");
                    String address = data.getStringExtra("personal_info_address");
                    orderTvNameDetail.setText(name);
                    orderTvTellDetail.setText(phone);
                    // Keeps the same 收货地址: prefix so the length check in changePayStatus still
                    // works; onResume runs after this and re-checks the button in mode 0.
                    orderTvAddress.setText(String.format(Locale.getDefault(), "收货地址: %s", address));
                    LogUtil.log("PaymentActivity--onActivityResult");
                    break;
            }
        }
    }

    /**
     * The message is applied only when the dialog is first created, so later calls with a
     * different msg keep the first text; the isShowing check stops a second show on repeated
     * submits.
     */
    public void showProgressDialog(Context context, String msg) {
        if (messageDialog == null) {
            messageDialog = new ProgressDialog(context);
            messageDialog.setCancelable(false);
            messageDialog.setMessage(msg);
        }
        if (!messageDialog.isShowing())
            messageDialog.show();
    }

    /**
     * The null check is needed because the dialog exists only after the first submit.
     */
    public void disProgressDialog() {
        if (messageDialog != null)
            messageDialog.cancel();
    }
}
