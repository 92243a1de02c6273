/*
 * Pays goods and question orders through PaymentActivity and checks what the backend stores. order
 * places a goods order synchronously through the app's own HTTP client. goodsPayment wraps the
 * returned bean in a PaymentActivity intent. weChatAnswers sends a PayResp through the WeChat
 * SDK's message channel to WXPayEntryActivity, as the app would receive it after a payment. The
 * tests check that submitting needs an address, that an unfinished or cancelled payment leaves the
 * order unpaid, and that a reported payment leads to the wallet. They also check that a question
 * is charged its record's price whatever the coupons, and that only the backend's markPaid turns
 * an order, and its question, paid.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.renvoto.patient.bean.GoodsOrderInfoBean;
import com.renvoto.patient.fragment.QuestionInfoFragment;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.okhttp.CommonRequest;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import backend.Accounts;
import backend.Consult;
import backend.Shop;

/**
 * Job: pay an order, by Alipay or WeChat Pay. Neither can complete here: Alipay's stand-in
 * answers that the payment was left unfinished and WeChat is not installed, so the order stays
 * unpaid, as the screens report. Then the rules the payment rests on: the amount, coupons, and the
 * payment result codes.
 */
public class PaymentTest extends MeTabTest {

    /** Orders goods as the goods page does, and returns the order it hands to the payment page. */
    private static GoodsOrderInfoBean.ResultDataBean order(String model, int quantity) throws Exception {
        // The form is posted synchronously on the test thread, so the order already exists on the
        // backend when this returns.
        Map<String, String> form = new HashMap<>();
        form.put("goods_id", model);
        form.put("quantity", String.valueOf(quantity));
        String body = CommonOkHttpClient.okHttpClient.newCall(
                CommonRequest.createPostRequest(Url.DISCOVER_MALL_GOODS_URL, form)).execute().body().string();
        // Only result_data is returned; that bean is what goodsPayment puts into the payment
        // intent.
        return new Gson().fromJson(body, GoodsOrderInfoBean.class).getResult_data();
    }

    private static PaymentActivity pay(Intent intent) {
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static Intent goodsPayment(GoodsOrderInfoBean.ResultDataBean order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // The bean travels under the key goods_oreder_bean, spelled as the payment screen reads
        // it.
        intent.putExtra("goods_oreder_bean", order);
        return intent;
    }

    /** What WeChat delivers to the app's pay entry after a payment, through the SDK's channel. */
    private static WXPayEntryActivity weChatAnswers(int errCode, String prepayId) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, errCode and prepayId among them, into the bundle
        // that the channel delivers.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send must report success before the entry activity is built from the intent it started.
        assertTrue(MMessageActV2.send(app, args));
        return Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup().get();
    }

    @Test
    public void aGoodsOrderIsPaidByBothWaysAndStaysUnpaid() throws Exception {
        logIn(PHONE);
        GoodsOrderInfoBean.ResultDataBean order = order("101", 1);
        // The controller is kept so the payment screen can be paused while the address screen is
        // on top and resumed after its result.
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, goodsPayment(order)).setup();
        PaymentActivity payment = screen.get();
        waitForText(payment.getWindow().getDecorView(), R.id.order_tv_name_detail, "李梅");
        // One unit of goods 101 totals ¥199.00.
        assertEquals("¥199.00", text(payment, R.id.payment_tv_total_price));
        // No address yet: the order can't be submitted.
        TextView submit = payment.findViewById(R.id.payment_tv_confirm_submit);
        assertFalse(submit.isEnabled());

        payment.findViewById(R.id.order_rl_personal_info).performClick();
        Intent edit = shadowOf(payment).getNextStartedActivityForResult().intent;
        screen.pause();
        PersonalAddressActivity address = Robolectric.buildActivity(PersonalAddressActivity.class, edit).setup().get();
        ((TextView) address.findViewById(R.id.personal_address_edt_phone)).setText("1380000");
        address.findViewById(R.id.right_tv).performClick();
        waitForToast("请填写正确的电话号码");
        ((TextView) address.findViewById(R.id.personal_address_edt_phone)).setText("13700000010");
        address.findViewById(R.id.personal_address_tv_province).performClick();
        // Confirming the address picker without scrolling accepts its preset selection, 江苏省南京市玄武区.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_address_sure).performClick();
        ((TextView) address.findViewById(R.id.personal_address_edt_adress)).setText("北京东路1号");
        address.findViewById(R.id.right_tv).performClick();
        waitUntil(address::isFinishing);
        // The address screen's own result intent is handed back to the payment screen's pending
        // request before it resumes.
        shadowOf(payment).receiveResult(edit, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        screen.resume();
        assertEquals("收货地址: 江苏省南京市玄武区北京东路1号", text(payment, R.id.order_tv_address));
        assertTrue(submit.isEnabled());

        // Alipay (the default way): the payment is left unfinished.
        submit.performClick();
        waitForToast("支付失败");
        Shop.Order stored = backend.shop.byNumber(order.getOrder_id());
        // PayTask.lastOrderInfo keeps the last order string sent to Alipay; it must carry this
        // order's trade number and the amount 199.00.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + stored.number + "&total_amount=199.00"));
        assertEquals("江苏省南京市玄武区北京东路1号", stored.receiverPlace);
        // A payment left unfinished keeps payStatus at 0.
        assertEquals(0, stored.payStatus);

        // WeChat Pay: the request goes to the SDK, whose app is absent; a cancel comes back.
        payment.findViewById(R.id.order_ll_pay_weixin).performClick();
        submit.performClick();
        // The gateway turning "2" shows the WeChat request reached the backend, so the reply is
        // simulated only after the order was updated.
        waitUntil(() -> "2".equals(stored.gateway));
        WXPayEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "wx" + stored.number);
        waitForToast("取消");
        assertTrue(entry.isFinishing());
        // The cancel closes only the WeChat entry; the payment screen stays open for another try.
        assertFalse(payment.isFinishing());
        assertEquals(0, stored.payStatus);
    }

    @Test
    public void aReportedPaymentLeadsToTheWalletWhichShowsWhatTheServerWasTold() throws Exception {
        Accounts.Account account = logIn(PHONE);
        // With an area code and street already on the account, the payment screen has an address
        // and enables submit without the address screen.
        account.local_code = "330106";
        account.address = "文三路8号";
        GoodsOrderInfoBean.ResultDataBean order = order("201", 3);
        // Three units of goods 201 total 119.70.
        assertEquals("119.70", order.getPrice());
        PaymentActivity payment = pay(goodsPayment(order));
        TextView submit = payment.findViewById(R.id.payment_tv_confirm_submit);
        waitUntil(submit::isEnabled);

        // Only this test's own call makes Alipay answer "paid" (9000).
        PayTask.answerNextPayment("9000");
        submit.performClick();
        waitForToast("支付成功");
        assertTrue(payment.isFinishing());
        // A successful payment finishes the payment screen and starts the wallet, which open
        // builds.
        WalletActivity wallet = open(WalletActivity.class);
        waitUntil(() -> ((android.widget.ListView) wallet.findViewById(R.id.wallet_list)).getAdapter().getCount() == 3);
        android.widget.ListView list = wallet.findViewById(R.id.wallet_list);
        // The server has not been told by the provider: the order is not paid.
        assertEquals("已取消", text(list.getAdapter().getView(0, null, list), R.id.item_wallet_tv_status));

        // markPaid applies the provider's notice; a new WalletActivity is built so the list is
        // loaded again and shows the change.
        assertTrue(backend.shop.markPaid(order.getOrder_id()));
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        android.widget.ListView paid = again.findViewById(R.id.wallet_list);
        waitUntil(() -> paid.getAdapter().getCount() == 3);
        // Row 0 is the same order, now shown as paid.
        assertEquals("已支付", text(paid.getAdapter().getView(0, null, paid), R.id.item_wallet_tv_status));
    }

    @Test
    public void aQuestionIsChargedItsRecordsPriceAndCouponsDoNotChangeIt() {
        logIn(PHONE);
        // The question the consultation stored for patient 2 to a doctor who charges 30.
        Consult.Record record = backend.consult.addRecord(2, 8, 1, "膝盖还疼吗", "术后第三周，屈膝时疼痛");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // With PAY_FLAG 1 and the question id, the order is stored as a question order, as checked
        // below.
        intent.putExtra(PaymentActivity.PAY_FLAG, 1);
        intent.putExtra(PaymentActivity.PAY_PRICE, record.price);
        intent.putExtra(PaymentActivity.COACH_NAME, "王医生");
        intent.putExtra(QuestionInfoFragment.QUESTION_ID, record.id);
        PaymentActivity payment = pay(intent);
        assertEquals("¥30.00", text(payment, R.id.payment_tv_total_price));

        payment.findViewById(R.id.order_ll_coupon).performClick();
        CouponActivity coupons = open(CouponActivity.class);
        // The account has no coupons, so the coupon screen shows its empty text and the total
        // stays ¥30.00.
        assertEquals(coupons.getString(R.string.coupon_none), text(coupons, R.id.error_info));
        assertEquals("¥30.00", text(payment, R.id.payment_tv_total_price));

        payment.findViewById(R.id.order_ll_pay_weixin).performClick();
        payment.findViewById(R.id.payment_tv_confirm_submit).performClick();
        // The wait ends at the first stored order that belongs to this record.
        waitUntil(() -> !backend.shop.orders.isEmpty() && backend.shop.orders.get(0).recordId == record.id);
        Shop.Order stored = backend.shop.orders.get(0);
        assertEquals(Shop.QUESTION, stored.goodsType);
        // BigDecimal.equals also compares scale, so the stored total must be exactly 30.00 with
        // two decimals; 30 or 30.0 would not match.
        assertEquals(new BigDecimal("30.00"), stored.total);
        // Creating the order does not mark the question paid; only paying the order does.
        assertFalse(record.paid);

        // The provider's notice pays the order and so the question.
        assertTrue(backend.shop.markPaid(stored.number));
        assertTrue(record.paid);
    }
}
