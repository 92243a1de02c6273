/*
 * Gives typed access to the views of the finished special exercise screen. inflate and bind
 * produce ActivityCompletedSpecialActionBindingImpl, which reads eight slots from the layout and
 * hands them to the constructor here. Each field is then fixed for the binding's lifetime. The
 * factories without a component argument look up DataBindingUtil's default component and forward
 * to the deprecated overloads.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * Typed handle for the activity_completed_special_action layout: the summary of a finished
 * special exercise (start time, hold time, count) and the pain level picker with its button.
 */
public abstract class ActivityCompletedSpecialActionBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final TextView holdTime;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView painLevel;

  @NonNull
  public final Button postPainBtn;

  /**
   * Slot 6, id seek_bar. The slots are not in field order: holdTime is slot 3 while startTime is
   * slot 2.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView startTime;

  /**
   * Assignment is positional. holdTime, number, painLevel and startTime are all TextViews, so a
   * reordered argument list still compiles and mixes up the summary values.
   */
  protected ActivityCompletedSpecialActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, TextView holdTime, TextView number, TextView painLevel,
      Button postPainBtn, SeekBar seekBar, TextView startTime) {
    // _localFieldCount is 0 from the Impl, since the layout binds no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.holdTime = holdTime;
    this.number = number;
    this.painLevel = painLevel;
    this.postPainBtn = postPainBtn;
    this.seekBar = seekBar;
    this.startTime = startTime;
  }

  /**
   * With a parent, the root view gets that parent's layout params whether or not it is attached.
   */
  @NonNull
  public static ActivityCompletedSpecialActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompletedSpecialActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_completed_special_action. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<ActivityCompletedSpecialActionBinding>inflateInternal(inflater, R.layout.activity_completed_special_action, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller attaches the root, for instance with setContentView.
   */
  @NonNull
  public static ActivityCompletedSpecialActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompletedSpecialActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCompletedSpecialActionBinding>inflateInternal(inflater, R.layout.activity_completed_special_action, null, false, component);
  }

  /**
   * Binds an existing root view using the default component.
   */
  public static ActivityCompletedSpecialActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompletedSpecialActionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a activity_completed_special_action layout.
    return (ActivityCompletedSpecialActionBinding)bind(component, view, R.layout.activity_completed_special_action);
  }
}
