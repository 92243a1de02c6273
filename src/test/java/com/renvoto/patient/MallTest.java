/*
 * Hosts MallFragment in a bare FragmentActivity and waits until at least two goods load. The list
 * is laid out by hand so that its rows exist as children, and the first row is checked and clicked
 * to reach GoodsDetailActivity through open. pick sets a model and a quantity in the model popup.
 * One test then orders and checks what reaches the payment screen and the backend, and the other
 * orders more than the stock and expects a refusal.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvoto.patient.bean.GoodsOrderInfoBean;
import com.renvoto.patient.fragment.MallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Shop;

/**
 * Job: browse the mall and order goods. MallFragment has no host in the app (only the unhosted
 * discovery page holds it), so a plain activity hosts it here.
 */
public class MallTest extends MeTabTest {

    private GoodsDetailActivity openFirstGoods() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MallFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.mall_listView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        // A spec of 0 is UNSPECIFIED with size 0. Laying out in a 1000 by 3000 area then makes the
        // RecyclerView create child views, which getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("膝关节康复护具", text(list.getChildAt(0), R.id.item_mall_tv_name));
        assertEquals("¥199.00", text(list.getChildAt(0), R.id.item_mall_tv_price_now));
        assertEquals("¥299.00", text(list.getChildAt(0), R.id.item_mall_tv_price_previous));

        list.getChildAt(0).performClick();
        return open(GoodsDetailActivity.class);
    }

    /** Picks a model (0-based) and a quantity in the model window and confirms. */
    private static void pick(GoodsDetailActivity goods, int model, int quantity) {
        goods.findViewById(R.id.goods_detail_tv_model).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Model indexes 0 to 2 map onto the three radio buttons, so any higher index throws.
        int[] buttons = {R.id.model_pop_rb_1, R.id.model_pop_rb_2, R.id.model_pop_rb_3};
        window.findViewById(buttons[model]).performClick();
        // The quantity starts at 1, so it takes quantity minus one presses: 2 needs one press, and
        // 3 needs two.
        for (int i = 1; i < quantity; i++) {
            window.findViewById(R.id.btnIncrease).performClick();
        }
        window.findViewById(R.id.goods_detail_tv_confirm).performClick();
    }

    @Test
    public void goodsAreOrderedForTheModelAndQuantityChosen() {
        logIn(PHONE);
        GoodsDetailActivity goods = openFirstGoods();
        assertEquals("膝关节康复护具", text(goods, R.id.goods_detail_tv_name));
        // The detail screen opens on model S with a quantity of 1.
        assertEquals("规格：S码 1件", text(goods, R.id.goods_detail_tv_model));

        pick(goods, 1, 2);
        assertEquals("规格：M码 2件", text(goods, R.id.goods_detail_tv_model));
        // The shown price is model M's unit price. The order below multiplies it by two: 219.50 ×
        // 2 = 439.00.
        assertEquals("¥219.50", text(goods, R.id.goods_detail_tv_price));

        goods.findViewById(R.id.goods_detail_tv_buy).performClick();
        // The buy button is enabled again once the order request has finished.
        waitUntil(() -> goods.findViewById(R.id.goods_detail_tv_buy).isEnabled());
        GoodsOrderInfoBean.ResultDataBean order = (GoodsOrderInfoBean.ResultDataBean)
                started(PaymentActivity.class).getSerializableExtra("goods_oreder_bean");
        // The amount is the model's price times the quantity.
        assertEquals("439.00", order.getPrice());
        assertEquals("2", order.getQuantity());
        Shop.Order stored = backend.shop.byNumber(order.getOrder_id());
        // The backend keeps the order under the number the app received, with the goods id and a
        // payStatus of 0.
        assertEquals("102", stored.goodsId);
        assertEquals(0, stored.payStatus);
    }

    @Test
    public void moreThanTheStockIsNotOrdered() {
        logIn(PHONE);
        GoodsDetailActivity goods = openFirstGoods();
        // The order count before the attempt, so that the test can check nothing was added.
        int orders = backend.shop.orders.size();
        // The test expects three of model M to exceed the stock. The backend then refuses, and the
        // app shows its generic network error and re-enables buy.
        pick(goods, 1, 3);
        goods.findViewById(R.id.goods_detail_tv_buy).performClick();
        waitForToast(goods.getString(R.string.net_error));
        assertTrue(goods.findViewById(R.id.goods_detail_tv_buy).isEnabled());
        assertEquals(orders, backend.shop.orders.size());
    }
}
