/*
 * Checks the wallet screen reached from the me tab and the detail screen of one order, both fed by
 * the seeded user's orders from the app's HTTP backend. The list test goes through the home
 * screen's button, while the detail test fetches the list answer itself and hands its first order
 * to the detail screen directly.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.okhttp.CommonRequest;
import com.renvoto.patient.url.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the wallet's order list (me tab) and an order's detail.
 */
public class WalletTest extends MeTabTest {

    @Test
    public void theWalletListsTheOrdersNewestFirst() {
        logIn(PHONE);
        HomeActivity home = homeOnMeTab();
        home.rootView.findViewById(R.id.my_wallet).performClick();
        WalletActivity wallet = open(WalletActivity.class);
        ListView list = wallet.findViewById(R.id.wallet_list);
        // The orders come back over HTTP, so the adapter starts empty; waiting for exactly two
        // rows also fixes which order sits at each position before they are read.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // Rows are built straight from the adapter, without laying out the list, so each position
        // can be checked whether or not it is on screen.
        View goods = list.getAdapter().getView(0, null, list);
        assertEquals("购买实物", text(goods, R.id.item_wallet_tv_type));
        assertEquals("¥79.80", text(goods, R.id.item_wallet_tv_price));
        // Only a paid order (pay_status 3) shows as paid; the code shows any other as cancelled.
        assertEquals("已取消", text(goods, R.id.item_wallet_tv_status));
        View question = list.getAdapter().getView(1, null, list);
        assertEquals("提问题", text(question, R.id.item_wallet_tv_type));
        assertEquals("已支付", text(question, R.id.item_wallet_tv_status));
    }

    @Test
    public void anOrdersDetailShowsWhatWasBoughtAndWhere() throws Exception {
        logIn(PHONE);
        // The order as the wallet's list answers it, handed over as the screen expects.
        String body = CommonOkHttpClient.okHttpClient.newCall(
                CommonRequest.createGetRequest(Url.WALLET_ORDER_LIST, null)).execute().body().string();
        // The first element of result_data, turned back into JSON text, is what the detail screen
        // reads from its order_info_id extra; the request runs synchronously on the test thread.
        String first = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("result_data").get(0).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
        intent.putExtra("order_info_id", first);
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();

        // All of these come from that one order, so the total matches the ¥79.80 the list shows
        // for it.
        assertEquals("传感器绑带 标准", text(order, R.id.order_tv_goods_name));
        assertEquals("2件", text(order, R.id.order_tv_goods_number));
        assertEquals("李梅 13700000010", text(order, R.id.order_tv_goods_receiver_info));
        assertEquals("江苏省南京市玄武区北京东路1号", text(order, R.id.order_tv_goods_address));
        assertEquals("支付宝", text(order, R.id.order_tv_goods_way));
        assertEquals("202612050812400002", text(order, R.id.order_tv_goods_order_id));
        assertEquals("¥79.80", text(order, R.id.order_info_tv_total_price));
    }
}
