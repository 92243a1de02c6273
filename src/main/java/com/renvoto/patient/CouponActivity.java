package com.renvoto.patient;

import com.renvoto.patient.view.BaseTitleBar;

/**
 * The user's coupons, opened from PaymentActivity's coupon row. The backend offers no coupons
 * (no endpoint lists them, and an order's amount is the goods' price times the quantity), so the
 * page says that none can be used.
 */
public class CouponActivity extends BaseFragmentActivity {

    private BaseTitleBar baseTitleBar;

    @Override
    public int setViewID() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("优惠券");
    }

    @Override
    public void setListener() {
        baseTitleBar.setLeftImageListener(v -> finish(), R.mipmap.top_back);
    }

    @Override
    public void loadData() {
        showEmptyMessage(getString(R.string.coupon_none));
    }
}
