/*
 * Exposes typed, final references to the views of the activity_special_ankle_action layout, plus
 * the static entry points that create or attach a binding for that layout. The inflate overloads
 * differ only in whether a parent is supplied and whether a binding component is passed. Those
 * without a component pass DataBindingUtil.getDefaultComponent() into the component overloads,
 * which call ViewDataBinding.inflateInternal with this layout's id. bind wraps a view that has
 * already been inflated from the same layout. The view fields are filled once, in the protected
 * constructor that the concrete subclass calls.
 */
package com.renvoto.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * Abstract: instances come from the static factories, which return whatever
 * ViewDataBinding.inflateInternal or bind produce for this layout id.
 */
public abstract class ActivitySpecialAnkleActionBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final TextView countDownTv1;

  @NonNull
  public final TextView countDownTv2;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final TextView numsTv;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout restLy;

  @NonNull
  public final TextView restMillTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final RelativeLayout stateLy;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final LinearLayout stepLinear;

  @NonNull
  public final LinearLayout totalInfoLy;

  @NonNull
  public final TextView totalTimeTv;

  @NonNull
  public final TextView totalTv;

  @NonNull
  public final View transparentView;

  /**
   * Wraps a ViewStub, so the video view is reachable only after the stub has been inflated; until
   * then the proxy's binding is null.
   */
  @NonNull
  public final ViewStubProxy videoStub;

  @NonNull
  public final ImageView youGoodIv;

  /**
   * Stores each view reference as passed. The parameter order must match the arguments the
   * subclass passes, because several parameters share a type and a swap would compile but point a
   * field at the wrong view.
   */
  protected ActivitySpecialAnkleActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseTitleBar baseTitleBar, TextView countDownTv1,
      TextView countDownTv2, TextView numberTv, TextView numsTv, ProgressBar progress,
      RelativeLayout restLy, TextView restMillTv, ScrollView scrollView, SeekBar seekBar,
      ImageView stateIv, RelativeLayout stateLy, TextView stateTv, LinearLayout stepLinear,
      LinearLayout totalInfoLy, TextView totalTimeTv, TextView totalTv, View transparentView,
      ViewStubProxy videoStub, ImageView youGoodIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.countDownTv1 = countDownTv1;
    this.countDownTv2 = countDownTv2;
    this.numberTv = numberTv;
    this.numsTv = numsTv;
    this.progress = progress;
    this.restLy = restLy;
    this.restMillTv = restMillTv;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.stateIv = stateIv;
    this.stateLy = stateLy;
    this.stateTv = stateTv;
    this.stepLinear = stepLinear;
    this.totalInfoLy = totalInfoLy;
    this.totalTimeTv = totalTimeTv;
    this.totalTv = totalTv;
    this.transparentView = transparentView;
    this.videoStub = videoStub;
    this.youGoodIv = youGoodIv;
  }

  /**
   * Passing a parent with attachToRoot false takes layout params from it without adding the view;
   * this overload uses the default component.
   */
  @NonNull
  public static ActivitySpecialAnkleActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component overload that every inflate call with a parent ends up in.
   */
  @Deprecated
  @NonNull
  public static ActivitySpecialAnkleActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpecialAnkleActionBinding>inflateInternal(inflater, R.layout.activity_special_ankle_action, root, attachToRoot, component);
  }

  /**
   * No parent: the root is inflated with a null parent and attachToRoot false, so the caller must
   * add it to a hierarchy itself.
   */
  @NonNull
  public static ActivitySpecialAnkleActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpecialAnkleActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySpecialAnkleActionBinding>inflateInternal(inflater, R.layout.activity_special_ankle_action, null, false, component);
  }

  /**
   * Uses the default component; the view must come from activity_special_ankle_action, because the
   * result is cast to this type.
   */
  public static ActivitySpecialAnkleActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpecialAnkleActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySpecialAnkleActionBinding)bind(component, view, R.layout.activity_special_ankle_action);
  }
}
