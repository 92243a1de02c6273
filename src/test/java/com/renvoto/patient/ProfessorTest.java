package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Doctors;

/**
 * Job 53 (no caller starts the screen): paying for an expert introduction with Alipay. Alipay
 * answers unpaid here, so the order stays unpaid and the screen says so.
 */
public class ProfessorTest extends DoctorsTestBase {

    @Test
    public void payingLeavesTheOrderUnpaid() {
        logIn(PHONE);
        PayTask.lastOrderInfo = null;
        ProfessorActivity activity = Robolectric.buildActivity(ProfessorActivity.class).setup().get();
        activity.findViewById(R.id.pay_btn).performClick();

        waitUntil("the payment", () -> PayTask.lastOrderInfo != null);
        assertEquals(1, backend.doctors.orders.size());
        Doctors.Order order = backend.doctors.orders.get(0);
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + order.outTradeNo));
        assertTrue(PayTask.lastOrderInfo.contains("total_amount=50.00"));
        assertFalse(order.paid);
        waitForToast("支付失败");
    }
}
