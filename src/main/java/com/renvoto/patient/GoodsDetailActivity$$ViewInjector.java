/*
 * Binds the twenty views of the goods detail screen to the matching fields of GoodsDetailActivity,
 * and later sets those same fields back to null. inject looks up each view by resource id through
 * the given ButterKnife finder and casts it to the field's declared type. reset undoes that field
 * by field. inject can only succeed once the layout that holds every one of these ids has been set
 * on the source, which the activity ensures by calling ButterKnife.inject right after
 * setContentView.
 */
package com.renvoto.patient;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.TranslucentScrollView;
import com.youth.banner.Banner;

public class GoodsDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a view that is missing from the source stops the binding
   * with an error that names the field from the description string. A view whose class does not
   * match the field's type fails at the cast instead. Fields are filled in the order written, so a
   * failure part way through leaves the earlier fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.renvoto.patient.GoodsDetailActivity target, Object source) {
    // The resource id, the cast type and the field name in the message must all agree with the
    // @InjectView declaration of the same field in the activity.
    target.goodsDetailTitlebar = (BaseTitleBar) finder.findRequiredView(source, R.id.goods_detail_titlebar, "field 'goodsDetailTitlebar'");
    target.activityGoodsDetail = (RelativeLayout) finder.findRequiredView(source, R.id.activity_goods_detail, "field 'activityGoodsDetail'");
    target.goodsDetailBanner = (Banner) finder.findRequiredView(source, R.id.goods_detail_banner, "field 'goodsDetailBanner'");
    target.goodsDetailWeb = (WebView) finder.findRequiredView(source, R.id.goods_detail_web, "field 'goodsDetailWeb'");
    target.goodsDetailTvBuy = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_buy, "field 'goodsDetailTvBuy'");
    target.goodsDetailScrollView = (TranslucentScrollView) finder.findRequiredView(source, R.id.goods_detail_scrollView, "field 'goodsDetailScrollView'");
    target.goodsDetailIvBack = (ImageView) finder.findRequiredView(source, R.id.goods_detail_iv_back, "field 'goodsDetailIvBack'");
    target.goodsDetailLlShare = (LinearLayout) finder.findRequiredView(source, R.id.goods_detail_ll_share, "field 'goodsDetailLlShare'");
    target.goodsDetailTvName = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_name, "field 'goodsDetailTvName'");
    target.goodsDetailTvAbstracts = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_abstracts, "field 'goodsDetailTvAbstracts'");
    target.goodsDetailTvDetail = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_detail, "field 'goodsDetailTvDetail'");
    target.goodsDetailTvPrice = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_price, "field 'goodsDetailTvPrice'");
    target.goodsDetailTvPriceTag = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_price_tag, "field 'goodsDetailTvPriceTag'");
    target.goodsDetailTvNumber = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_number, "field 'goodsDetailTvNumber'");
    target.goodsDetailLlGoodsPromise = (LinearLayout) finder.findRequiredView(source, R.id.goods_detail_ll_goods_promise, "field 'goodsDetailLlGoodsPromise'");
    target.goodsDetailTvModel = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_model, "field 'goodsDetailTvModel'");
    target.goodsDetailTvWenStart = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_wen_start, "field 'goodsDetailTvWenStart'");
    target.goodsDetailTvWenEnd = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_wen_end, "field 'goodsDetailTvWenEnd'");
    target.goodsDetailLlBg = (LinearLayout) finder.findRequiredView(source, R.id.goods_detail_ll_bg, "field 'goodsDetailLlBg'");
    target.goodsDetailWebProgress = (ProgressBar) finder.findRequiredView(source, R.id.goods_detail_web_progress, "field 'goodsDetailWebProgress'");
  }

  /**
   * Clears every field that inject assigns, so the activity no longer holds the view objects. Any
   * use of these fields after this call sees null.
   */
  public static void reset(com.renvoto.patient.GoodsDetailActivity target) {
    target.goodsDetailTitlebar = null;
    target.activityGoodsDetail = null;
    target.goodsDetailBanner = null;
    target.goodsDetailWeb = null;
    target.goodsDetailTvBuy = null;
    target.goodsDetailScrollView = null;
    target.goodsDetailIvBack = null;
    target.goodsDetailLlShare = null;
    target.goodsDetailTvName = null;
    target.goodsDetailTvAbstracts = null;
    target.goodsDetailTvDetail = null;
    target.goodsDetailTvPrice = null;
    target.goodsDetailTvPriceTag = null;
    target.goodsDetailTvNumber = null;
    target.goodsDetailLlGoodsPromise = null;
    target.goodsDetailTvModel = null;
    target.goodsDetailTvWenStart = null;
    target.goodsDetailTvWenEnd = null;
    target.goodsDetailLlBg = null;
    target.goodsDetailWebProgress = null;
  }
}
