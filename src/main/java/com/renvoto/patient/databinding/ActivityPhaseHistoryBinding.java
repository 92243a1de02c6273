/*
 * Gives typed access to the three id'd views of the activity_phase_history layout: a title bar, a
 * ScrollView and a LinearLayout. The static factories inflate the layout or attach to an existing
 * view, and each overload without a component looks up DataBindingUtil's default component before
 * delegating.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

public abstract class ActivityPhaseHistoryBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final LinearLayout historyLinear;

  @NonNull
  public final ScrollView historyScroll;

  /**
   * Arguments are stored once in the final fields, in the alphabetical order of the field names.
   */
  protected ActivityPhaseHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, LinearLayout historyLinear, ScrollView historyScroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.historyLinear = historyLinear;
    this.historyScroll = historyScroll;
  }

  @NonNull
  public static ActivityPhaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot chooses between adding the tree to the parent and only taking its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells ViewDataBinding.inflateInternal which tree to inflate and which binding
    // class to return.
    return ViewDataBinding.<ActivityPhaseHistoryBinding>inflateInternal(inflater, R.layout.activity_phase_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhaseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach flag, the caller must place getRoot() into a hierarchy itself.
    return ViewDataBinding.<ActivityPhaseHistoryBinding>inflateInternal(inflater, R.layout.activity_phase_history, null, false, component);
  }

  public static ActivityPhaseHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhaseHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_phase_history, since the base bind resolves the
    // binding by that layout id.
    return (ActivityPhaseHistoryBinding)bind(component, view, R.layout.activity_phase_history);
  }
}
