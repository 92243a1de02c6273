/*
 * Copies the 33 view references that PaymentActivity declares with @InjectView out of its inflated
 * layout into those fields, and clears them again. ButterKnife.inject finds this class by the
 * target class name plus the $$ViewInjector suffix and calls inject; reset is the matching
 * teardown. Each field is filled by a resource id lookup followed by a cast, so the layout must
 * contain a view of the declared widget type at every id.
 */
package com.renvoto.patient;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvoto.patient.view.BaseTitleBar;

/**
 * Holds only static methods and no state; every call works purely on the target passed in.
 */
public class PaymentActivity$$ViewInjector {

	/**
	 * The finder decides how an id becomes a view; for an Activity source it searches that
	 * activity's content view, so this must run after setContentView. findRequiredView throws when
	 * an id is absent, and its error message names the quoted text, such as field 'orderTitlebar',
	 * which tells which field had no matching view. No lookup depends on another, so their order
	 * does not matter.
	 */
	public static void inject(ButterKnife.Finder finder, final com.renvoto.patient.PaymentActivity target, Object source) {
		target.orderTitlebar = (BaseTitleBar) finder.findRequiredView(source, R.id.order_titlebar, "field 'orderTitlebar'");
		target.orderTvName = (TextView) finder.findRequiredView(source, R.id.order_tv_name, "field 'orderTvName'");
		target.orderTvNameDetail = (TextView) finder.findRequiredView(source, R.id.order_tv_name_detail, "field 'orderTvNameDetail'");
		target.orderTvTell = (TextView) finder.findRequiredView(source, R.id.order_tv_tell, "field 'orderTvTell'");
		target.orderTvTellDetail = (TextView) finder.findRequiredView(source, R.id.order_tv_tell_detail, "field 'orderTvTellDetail'");
		target.orderTvAddress = (TextView) finder.findRequiredView(source, R.id.order_tv_address, "field 'orderTvAddress'");
		target.orderIvEditInfo = (ImageView) finder.findRequiredView(source, R.id.order_iv_edit_info, "field 'orderIvEditInfo'");
		target.orderLlCoupon = (LinearLayout) finder.findRequiredView(source, R.id.order_ll_coupon, "field 'orderLlCoupon'");
		target.orderIvGoodsPic = (ImageView) finder.findRequiredView(source, R.id.order_iv_goods_pic, "field 'orderIvGoodsPic'");
		target.orderLlGoodsInfo = (LinearLayout) finder.findRequiredView(source, R.id.order_ll_goods_info, "field 'orderLlGoodsInfo'");
		target.orderIvLineBg1 = (ImageView) finder.findRequiredView(source, R.id.order_iv_line_bg_1, "field 'orderIvLineBg1'");
		target.orderTvPrices = (TextView) finder.findRequiredView(source, R.id.order_tv_prices, "field 'orderTvPrices'");
		target.orderTvPricesDetail = (TextView) finder.findRequiredView(source, R.id.order_tv_prices_detail, "field 'orderTvPricesDetail'");
		target.orderTvShippingCosts = (TextView) finder.findRequiredView(source, R.id.order_tv_shipping_costs, "field 'orderTvShippingCosts'");
		target.orderIvLineBg2 = (ImageView) finder.findRequiredView(source, R.id.order_iv_line_bg_2, "field 'orderIvLineBg2'");
		target.orderTvPricesReal = (TextView) finder.findRequiredView(source, R.id.order_tv_prices_real, "field 'orderTvPricesReal'");
		target.orderTvPricesRealDetail = (TextView) finder.findRequiredView(source, R.id.order_tv_prices_real_detail, "field 'orderTvPricesRealDetail'");
		target.orderIvZhifubao = (ImageView) finder.findRequiredView(source, R.id.order_iv_zhifubao, "field 'orderIvZhifubao'");
		target.paymentTvTotalPrice = (TextView) finder.findRequiredView(source, R.id.payment_tv_total_price, "field 'paymentTvTotalPrice'");
		target.paymentTvConfirmSubmit = (TextView) finder.findRequiredView(source, R.id.payment_tv_confirm_submit, "field 'paymentTvConfirmSubmit'");
		target.activityPatient = (RelativeLayout) finder.findRequiredView(source, R.id.activity_patient, "field 'activityPatient'");
		target.orderIvWeixin = (ImageView) finder.findRequiredView(source, R.id.order_iv_weixin, "field 'orderIvWeixin'");
		target.orderLlPayWeixin = (LinearLayout) finder.findRequiredView(source, R.id.order_ll_pay_weixin, "field 'orderLlPayWeixin'");
		target.orderRlPersonalInfo = (RelativeLayout) finder.findRequiredView(source, R.id.order_rl_personal_info, "field 'orderRlPersonalInfo'");
		// The cast here is to TextView, so the view with id order_iv_goods_number must be a
		// TextView or a subclass; any other widget type there fails with a ClassCastException when
		// injection runs.
		target.orderIvGoodsNumber = (TextView) finder.findRequiredView(source, R.id.order_iv_goods_number, "field 'orderIvGoodsNumber'");
		target.orderTvDetailType = (TextView) finder.findRequiredView(source, R.id.order_tv_detail_type, "field 'orderTvDetailType'");
		target.orderTvDetailTotoalPreview = (TextView) finder.findRequiredView(source, R.id.order_tv_detail_totoal_preview, "field 'orderTvDetailTotoalPreview'");
		// This id is cast to RelativeLayout, so the layout must declare a RelativeLayout at
		// order_ll_detail, and the field type in PaymentActivity has to agree with this cast.
		target.orderLlDetail = (RelativeLayout) finder.findRequiredView(source, R.id.order_ll_detail, "field 'orderLlDetail'");
		target.orderTvTotalReal = (TextView) finder.findRequiredView(source, R.id.order_tv_total_real, "field 'orderTvTotalReal'");
		target.orderLlTotalPrice = (LinearLayout) finder.findRequiredView(source, R.id.order_ll_total_price, "field 'orderLlTotalPrice'");
		target.orderLlPayZhifubao = (LinearLayout) finder.findRequiredView(source, R.id.order_ll_pay_zhifubao, "field 'orderLlPayZhifubao'");
		target.orderTvDetailTypeInfo = (TextView) finder.findRequiredView(source, R.id.order_tv_detail_type_info, "field 'orderTvDetailTypeInfo'");
		target.orderRlGoodsInfo = (RelativeLayout) finder.findRequiredView(source, R.id.order_rl_goods_info, "field 'orderRlGoodsInfo'");
	}

	/**
	 * Sets back to null every field that inject assigned, so the activity stops holding view
	 * references; after this, any use of those fields in PaymentActivity throws
	 * NullPointerException until inject runs again.
	 */
	public static void reset(com.renvoto.patient.PaymentActivity target) {
		target.orderTitlebar = null;
		target.orderTvName = null;
		target.orderTvNameDetail = null;
		target.orderTvTell = null;
		target.orderTvTellDetail = null;
		target.orderTvAddress = null;
		target.orderIvEditInfo = null;
		target.orderLlCoupon = null;
		target.orderIvGoodsPic = null;
		target.orderLlGoodsInfo = null;
		target.orderIvLineBg1 = null;
		target.orderTvPrices = null;
		target.orderTvPricesDetail = null;
		target.orderTvShippingCosts = null;
		target.orderIvLineBg2 = null;
		target.orderTvPricesReal = null;
		target.orderTvPricesRealDetail = null;
		target.orderIvZhifubao = null;
		target.paymentTvTotalPrice = null;
		target.paymentTvConfirmSubmit = null;
		target.activityPatient = null;
		target.orderIvWeixin = null;
		target.orderLlPayWeixin = null;
		target.orderRlPersonalInfo = null;
		target.orderIvGoodsNumber = null;
		target.orderTvDetailType = null;
		target.orderTvDetailTotoalPreview = null;
		target.orderLlDetail = null;
		target.orderTvTotalReal = null;
		target.orderLlTotalPrice = null;
		target.orderLlPayZhifubao = null;
		target.orderTvDetailTypeInfo = null;
		target.orderRlGoodsInfo = null;
	}

}
