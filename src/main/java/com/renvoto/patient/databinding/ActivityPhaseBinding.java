/*
 * Gives typed access to the views of the activity_phase layout: a title bar, text views, a commit
 * button, and a LinearLayout inside a ScrollView. The static inflate and bind methods fill it, and
 * the overloads without a component use DataBindingUtil's default component before delegating to
 * the deprecated overloads that take one. The fields are final and assigned once in the
 * constructor.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

public abstract class ActivityPhaseBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final TextView checkHistory;

  @NonNull
  public final Button commitBtn;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final LinearLayout questionsLinear;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are stored in the alphabetical order of the field names. Since four are TextViews, a
   * caller that swaps them compiles but fills the wrong fields.
   */
  protected ActivityPhaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, TextView checkHistory, Button commitBtn, TextView patientName,
      LinearLayout questionsLinear, ScrollView scrollView, TextView tips, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.checkHistory = checkHistory;
    this.commitBtn = commitBtn;
    this.patientName = patientName;
    this.questionsLinear = questionsLinear;
    this.scrollView = scrollView;
    this.tips = tips;
    this.titleText = titleText;
  }

  /**
   * Inflates under an optional parent; attachToRoot decides whether the new tree is added to that
   * parent or only takes its layout parameters.
   */
  @NonNull
  public static ActivityPhaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands R.layout.activity_phase to ViewDataBinding.inflateInternal, which inflates it and
    // returns the matching binding.
    return ViewDataBinding.<ActivityPhaseBinding>inflateInternal(inflater, R.layout.activity_phase, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityPhaseBinding>inflateInternal(inflater, R.layout.activity_phase, null, false, component);
  }

  public static ActivityPhaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_phase, because the base bind resolves
    // the binding by that layout id.
    return (ActivityPhaseBinding)bind(component, view, R.layout.activity_phase);
  }
}
