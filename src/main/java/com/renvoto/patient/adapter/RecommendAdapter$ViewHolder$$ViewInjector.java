/*
 * Wires RecommendAdapter.ViewHolder fields to the views of one recommended-article row. inject
 * looks up each id in the source view through ButterKnife's Finder and casts the result into the
 * matching field; reset sets those fields back to null.
 */
package com.renvoto.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvoto.patient.R;

public class RecommendAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when an id is missing, so the row
    // layout must contain all five ids. Each cast must also match the real view type.
    view = finder.findRequiredView(source, R.id.item_discover_recomend_iv_avatar, "field 'itemDiscoverRecomendIvAvatar'");
    target.itemDiscoverRecomendIvAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_discover_recomend_tv_detail, "field 'itemDiscoverRecomendTvDetail'");
    target.itemDiscoverRecomendTvDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_discover_recomend_tv_author, "field 'itemDiscoverRecomendTvAuthor'");
    target.itemDiscoverRecomendTvAuthor = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_discover_recomend_tv_time, "field 'itemDiscoverRecomendTvTime'");
    target.itemDiscoverRecomendTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_recommend_article_ll, "field 'itemRecommendArticleLl'");
    target.itemRecommendArticleLl = (LinearLayout) view;
  }

  /**
   * Drops the references so the holder no longer keeps the row's views reachable.
   */
  public static void reset(RecommendAdapter.ViewHolder target) {
    target.itemDiscoverRecomendIvAvatar = null;
    target.itemDiscoverRecomendTvDetail = null;
    target.itemDiscoverRecomendTvAuthor = null;
    target.itemDiscoverRecomendTvTime = null;
    target.itemRecommendArticleLl = null;
  }
}
