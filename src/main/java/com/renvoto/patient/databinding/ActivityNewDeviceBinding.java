/*
 * Holds typed references to the views of the activity_new_device layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * to its deprecated twin, which hands the layout id to ViewDataBinding. Every view field is final
 * and set once by the protected constructor, so a subclass must resolve all views before calling
 * it, and the references never change afterwards.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.BatteryView;
import com.renvoto.patient.view.SignalView;

public abstract class ActivityNewDeviceBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final Button bindingDeviceBtn;

  @NonNull
  public final RelativeLayout emptyRelative;

  @NonNull
  public final TextView guideline;

  @NonNull
  public final TextView guideline2;

  @NonNull
  public final TextView infoTv;

  /**
   * The long-prefixed fields and the short-prefixed fields starting at shortBattery hold the same
   * seven view types in the same order: BatteryView, check TextView, device id TextView,
   * ImageView, notice TextView, SignalView and a plain TextView.
   */
  @NonNull
  public final BatteryView longBattery;

  @NonNull
  public final TextView longCheckTv;

  @NonNull
  public final TextView longDeviceId;

  @NonNull
  public final ImageView longImg;

  @NonNull
  public final TextView longNoticeTv;

  @NonNull
  public final SignalView longSignal;

  @NonNull
  public final TextView longTv;

  @NonNull
  public final Button reMatchingBtn;

  @NonNull
  public final BatteryView shortBattery;

  @NonNull
  public final TextView shortCheckTv;

  @NonNull
  public final TextView shortDeviceId;

  @NonNull
  public final ImageView shortImg;

  @NonNull
  public final TextView shortNoticeTv;

  @NonNull
  public final SignalView shortSignal;

  @NonNull
  public final TextView shortTv;

  @NonNull
  public final TextView textInfo1;

  @NonNull
  public final TextView textInfo2;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of views in the
   * layout. Many share the TextView type, so a subclass that swaps two of them still compiles but
   * fills the wrong fields.
   */
  protected ActivityNewDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, Button bindingDeviceBtn, RelativeLayout emptyRelative,
      TextView guideline, TextView guideline2, TextView infoTv, BatteryView longBattery,
      TextView longCheckTv, TextView longDeviceId, ImageView longImg, TextView longNoticeTv,
      SignalView longSignal, TextView longTv, Button reMatchingBtn, BatteryView shortBattery,
      TextView shortCheckTv, TextView shortDeviceId, ImageView shortImg, TextView shortNoticeTv,
      SignalView shortSignal, TextView shortTv, TextView textInfo1, TextView textInfo2) {
    // The base class receives the component, root view and count of observed local fields before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.bindingDeviceBtn = bindingDeviceBtn;
    this.emptyRelative = emptyRelative;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.infoTv = infoTv;
    this.longBattery = longBattery;
    this.longCheckTv = longCheckTv;
    this.longDeviceId = longDeviceId;
    this.longImg = longImg;
    this.longNoticeTv = longNoticeTv;
    this.longSignal = longSignal;
    this.longTv = longTv;
    this.reMatchingBtn = reMatchingBtn;
    this.shortBattery = shortBattery;
    this.shortCheckTv = shortCheckTv;
    this.shortDeviceId = shortDeviceId;
    this.shortImg = shortImg;
    this.shortNoticeTv = shortNoticeTv;
    this.shortSignal = shortSignal;
    this.shortTv = shortTv;
    this.textInfo1 = textInfo1;
    this.textInfo2 = textInfo2;
  }

  /**
   * With attachToRoot false the parent only supplies layout parameters for the new root. With true
   * the inflated tree is added to that parent.
   */
  @NonNull
  public static ActivityNewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding.inflateInternal inflates the layout id and returns its binding, which the type
   * argument presents as this class; the component may be null.
   */
  @Deprecated
  @NonNull
  public static ActivityNewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewDeviceBinding>inflateInternal(inflater, R.layout.activity_new_device, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root has no parent layout parameters and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityNewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the caller must add getRoot() to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityNewDeviceBinding>inflateInternal(inflater, R.layout.activity_new_device, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout's tree, using the default component.
   */
  public static ActivityNewDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for the layout id, and the cast assumes the view was
    // inflated from activity_new_device.
    return (ActivityNewDeviceBinding)bind(component, view, R.layout.activity_new_device);
  }
}
