/*
 * Typed view holder for R.layout.activity_special_action. It holds a title bar, a pause button, a
 * LinearLayout with a step TextView, a TimeSeekbar, and a ViewStub wrapped in a ViewStubProxy, all
 * passed in once by a subclass constructor. Static inflate and bind factories resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. They use
 * DataBindingUtil's default component unless one is given.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.TimeSeekbar;

public abstract class ActivitySpecialActionBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final Button pauseBtn;

  @NonNull
  public final LinearLayout stepLinear;

  @NonNull
  public final TextView textStep;

  @NonNull
  public final TimeSeekbar timeSeekbar;

  /**
   * Holds the stub rather than the layout it inflates. The stubbed content exists only after the
   * proxy's stub is inflated; until then its root and binding are not available.
   */
  @NonNull
  public final ViewStubProxy videoStub;

  /**
   * Each field is final and set once here. The subclass decides which mapped view goes to which
   * parameter.
   */
  protected ActivitySpecialActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseTitleBar baseTitleBar, Button pauseBtn, LinearLayout stepLinear,
      TextView textStep, TimeSeekbar timeSeekbar, ViewStubProxy videoStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.pauseBtn = pauseBtn;
    this.stepLinear = stepLinear;
    this.textStep = textStep;
    this.timeSeekbar = timeSeekbar;
    this.videoStub = videoStub;
  }

  @NonNull
  public static ActivitySpecialActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand for the four-argument inflate using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpecialActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpecialActionBinding>inflateInternal(inflater, R.layout.activity_special_action, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpecialActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpecialActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller is responsible for placing the
    // returned root.
    return ViewDataBinding.<ActivitySpecialActionBinding>inflateInternal(inflater, R.layout.activity_special_action, null, false, component);
  }

  public static ActivitySpecialActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpecialActionBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from activity_special_action. The generic result is cast to
    // this type.
    return (ActivitySpecialActionBinding)bind(component, view, R.layout.activity_special_action);
  }
}
