/*
 * Looks up four views of the wallet screen by resource id through the ButterKnife finder and
 * stores each one, cast to its field type, in WalletActivity's package-visible fields; reset sets
 * those fields back to null.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvoto.patient.view.BaseTitleBar;

// Generated code from Butter Knife. Do not modify!
public class WalletActivity$$ViewInjector {
  /**
   * Each lookup passes a field description that the finder uses in its error when a required view
   * is absent, so a layout lacking one of these ids fails here rather than at first use.
   */
  public static void inject(ButterKnife.Finder finder, final WalletActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_titlebar, "field 'walletTitlebar'");
    target.walletTitlebar = (BaseTitleBar) view;
    view = finder.findRequiredView(source, R.id.wallet_list_head, "field 'walletListHead'");
    target.walletListHead = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_list, "field 'walletList'");
    target.walletList = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_wallet, "field 'activityWallet'");
    target.activityWallet = (LinearLayout) view;
  }

  public static void reset(WalletActivity target) {
    target.walletTitlebar = null;
    target.walletListHead = null;
    target.walletList = null;
    target.activityWallet = null;
  }
}
