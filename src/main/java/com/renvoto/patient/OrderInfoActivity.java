/*
 * Shows the details of one order that arrives as a JSON string in the "order_info_id" extra.
 * onCreate binds the views, wires the title bar back image and the hotline text, and creates a
 * presenter; initData then parses the JSON with Gson and fills every text field. The raw JSON
 * string is kept in peyToken so that showView can parse it again, as a remark object, when the
 * presenter delivers an OrderInfoSuccessBean. Tapping the hotline text opens the dialer with that
 * text as the number, and network errors are logged and shown as a toast.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.renvoto.patient.bean.OrderInfoSuccessBean;
import com.renvoto.patient.bean.WalletListBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * 订单详情
 */
public class OrderInfoActivity extends AppCompatActivity implements View.OnClickListener, LoadDataContract.View {

    TextView orderTvGoodsName;  //商品名称
    TextView orderTvGoodsNumber;    //数量
    TextView orderTvGoodsReceiverInfo;  //收货人电话
    TextView orderTvGoodsAddress;   //地址
    TextView orderTvGoodsTime;  //下单时间
    TextView orderTvGoodsWay;   //支付方式
    TextView orderTvGoodsOrderId;   //订单号
    TextView orderTvCustomerTell;   //客服热线
    LinearLayout activityOrderInfo;
    BaseTitleBar orderInfoTitlebar;
    TextView orderInfoTvTotalPrice; //总价
    /**
     * Created in initListener with this activity as its view; no request is sent through it in
     * this class.
     */
    private LoadDataContract.Presenter presenter;
    /**
     * Holds the whole JSON extra rather than a token, because showView parses it a second time.
     */
    private String peyToken;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Binding must run before initListener and initData, since both use the view fields.
        ButterKnife.inject(this);
        initListener();
        initData();
    }

    private void initListener() {
        orderInfoTitlebar.setLeftImageListener(this, R.mipmap.top_back);
        orderTvCustomerTell.setOnClickListener(this);
        presenter = new LoadDataPresenter(this);
    }

    private void initData() {
        orderInfoTitlebar.setTitleName("订单详情");
        // The extra carries a whole serialized order record, not just an id.
        String s = getIntent().getStringExtra("order_info_id");
        peyToken = s;
        LogUtil.logi(s);

        // The getRemark calls below assume the extra is present, is valid JSON and contains a
        // remark object.
        WalletListBean.ResultDataBean walletListbean = new Gson().fromJson(s, WalletListBean.ResultDataBean.class);
        String goodsName = walletListbean.getRemark().getGoods_name();
        String goodsRecordName;
        // Falls back to record_name when goods_name is null or empty, so the order still gets a
        // title line.
        if (goodsName == null || goodsName.equals("")) {
            goodsRecordName = walletListbean.getRemark().getRecord_name();
        } else {
            goodsRecordName = goodsName;
        }
        // Total price comes from the top-level record; every other field here comes from its
        // remark.
        String goodsPrice = String.valueOf(walletListbean.getTotalprice());
        String goodsUserName = walletListbean.getRemark().getUser_name();
        String goodsUserLocal = walletListbean.getRemark().getLocal();
        String goodsUserPhone = walletListbean.getRemark().getPhone();
        String goodsCount = String.valueOf(walletListbean.getRemark().getQuantity());
        String goodsWay = walletListbean.getRemark().getGateway_type();

        String goodsTime = walletListbean.getRemark().getDate();
        String goodsPeyToken = walletListbean.getRemark().getPaytoken();
        orderInfoTvTotalPrice.setText("¥" + goodsPrice);
        orderTvGoodsName.setText(goodsRecordName);
        // Quantity gets the unit character appended, e.g. 3 becomes "3件".
        orderTvGoodsNumber.setText(goodsCount + "件");
        orderTvGoodsReceiverInfo.setText(goodsUserName + " " + goodsUserPhone);
        orderTvGoodsAddress.setText(goodsUserLocal);
        orderTvGoodsTime.setText(goodsTime);
        // Only gateway type "1" gets the first label; null or any other value, e.g. "2", falls to
        // the else label.
        if (goodsWay != null && goodsWay.equals("1")) {
            orderTvGoodsWay.setText("支付宝");
        } else {
            orderTvGoodsWay.setText("微信");
        }
        // The remark's paytoken is what the screen shows as the order number.
        orderTvGoodsOrderId.setText(goodsPeyToken);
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
    public void finishedLoad() {

    }

    @Override
    public void onClick(View v) {
        // left_image is the title bar back image registered in initListener.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.order_tv_customer_tell:
                // The number dialed is whatever text the hotline view currently displays.
                call(orderTvCustomerTell.getText().toString());
                break;
        }
    }

    private void call(String tell) {
        // ACTION_DIAL only pre-fills the dialer and needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tell));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public <T> void showView(T data) {
        if (data instanceof OrderInfoSuccessBean) {
            OrderInfoSuccessBean orderInfoSuccessBean = (OrderInfoSuccessBean) data;

            OrderInfoSuccessBean.ResultDataBean.RemarkBean remarkBean = new Gson().fromJson(peyToken, OrderInfoSuccessBean.ResultDataBean.RemarkBean.class);
            String goodsName = remarkBean.getGoods_name();
            String goodsRecordName;
            if (goodsName == null || goodsName.equals("")) {
                goodsRecordName = remarkBean.getRecord_name();
            } else {
                goodsRecordName = goodsName;
            }


            String goodsPrice = remarkBean.getTotalprice();
            String goodsUserName = remarkBean.getUser_name();
            String goodsUserLocal = remarkBean.getLocal();
            String goodsUserPhone = remarkBean.getPhone();
            String goodsCount = remarkBean.getQuantity();
            String goodsWay = remarkBean.getGateway_type();
            String goodsTime = remarkBean.getDate();
            String goodsPeyToken = remarkBean.getPaytoken();
            orderInfoTvTotalPrice.setText("¥" + goodsPrice);
            orderTvGoodsName.setText(goodsRecordName);
            orderTvGoodsNumber.setText(goodsCount + "件");
            orderTvGoodsReceiverInfo.setText(goodsUserName + " " + goodsUserPhone);
            orderTvGoodsAddress.setText(goodsUserLocal);
            orderTvGoodsTime.setText(goodsTime);
            // Same mapping as initData: "1" gets the first label, every other value the second.
            switch (goodsWay) {
                case "1":
                    orderTvGoodsWay.setText("支付宝");
                    break;
                default:
                    orderTvGoodsWay.setText("微信");
                    break;
            }
            orderTvGoodsOrderId.setText(goodsPeyToken);


        }
    }

    @Override
    public void showError(int code, String url) {
        LogUtil.log("OrderInfoActivity--" + url);
        Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }
}
