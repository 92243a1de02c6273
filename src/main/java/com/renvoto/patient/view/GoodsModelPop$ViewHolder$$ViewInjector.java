/*
 * Binds the eleven views of GoodsModelPop.ViewHolder from a source view by resource id, in the
 * form ButterKnife.inject looks up for classes whose fields are marked with @InjectView. inject
 * casts each found view to the type of its field, and reset sets those same fields back to null.
 */
package com.renvoto.patient.view;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvoto.patient.R;

public class GoodsModelPop$ViewHolder$$ViewInjector {
  /**
   * findRequiredView looks up each id in source; the quoted field name is what the error shows
   * when a required view is missing, and the cast fails if the layout has a different widget type
   * at that id.
   */
  public static void inject(ButterKnife.Finder finder, final GoodsModelPop.ViewHolder target, Object source) {
    target.modelPopIv = (ImageView) finder.findRequiredView(source, R.id.model_pop_iv, "field 'modelPopIv'");
    target.modelPopTvPrice = (TextView) finder.findRequiredView(source, R.id.model_pop_tv_price, "field 'modelPopTvPrice'");
    target.modelPopTvChose = (TextView) finder.findRequiredView(source, R.id.model_pop_tv_chose, "field 'modelPopTvChose'");
    target.modelPopTvModel = (TextView) finder.findRequiredView(source, R.id.model_pop_tv_model, "field 'modelPopTvModel'");
    target.modelPopRb1 = (RadioButton) finder.findRequiredView(source, R.id.model_pop_rb_1, "field 'modelPopRb1'");
    target.modelPopRb2 = (RadioButton) finder.findRequiredView(source, R.id.model_pop_rb_2, "field 'modelPopRb2'");
    target.modelPopRb3 = (RadioButton) finder.findRequiredView(source, R.id.model_pop_rb_3, "field 'modelPopRb3'");
    target.modelPopRg = (RadioGroup) finder.findRequiredView(source, R.id.model_pop_rg, "field 'modelPopRg'");
    target.modelPopAmountView = (AmountView) finder.findRequiredView(source, R.id.model_pop_amount_view, "field 'modelPopAmountView'");
    target.goodsDetailTvConfirm = (TextView) finder.findRequiredView(source, R.id.goods_detail_tv_confirm, "field 'goodsDetailTvConfirm'");
    target.modelPopIvCancel = (ImageView) finder.findRequiredView(source, R.id.model_pop_iv_cancel, "field 'modelPopIvCancel'");
  }

  /**
   * Drops every view reference set by inject and leaves the holder's listeners and int state
   * untouched.
   */
  public static void reset(GoodsModelPop.ViewHolder target) {
    target.modelPopIv = null;
    target.modelPopTvPrice = null;
    target.modelPopTvChose = null;
    target.modelPopTvModel = null;
    target.modelPopRb1 = null;
    target.modelPopRb2 = null;
    target.modelPopRb3 = null;
    target.modelPopRg = null;
    target.modelPopAmountView = null;
    target.goodsDetailTvConfirm = null;
    target.modelPopIvCancel = null;
  }
}
