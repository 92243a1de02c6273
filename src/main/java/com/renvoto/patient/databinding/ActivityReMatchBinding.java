/*
 * Gives typed access to the views of the activity_re_match layout: a title bar, two buttons, two
 * ImageViews and six text views. The static inflate and bind methods build it either from a
 * LayoutInflater or from a view already inflated from this layout. Overloads without a component
 * fetch DataBindingUtil's default component and forward to the deprecated variants, which pass the
 * layout id to ViewDataBinding. The final fields are assigned once in the constructor.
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
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

public abstract class ActivityReMatchBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final Button bindingDeviceBtn;

  @NonNull
  public final Button changeDeviceBtn;

  @NonNull
  public final ImageView tieImg;

  @NonNull
  public final TextView tieInfoTv;

  @NonNull
  public final TextView tieTv;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView topOne;

  @NonNull
  public final TextView topTextOne;

  @NonNull
  public final TextView topTextTwo;

  @NonNull
  public final TextView topTwo;

  /**
   * The order follows the alphabetical order of the field names. The two Buttons and the six
   * TextViews can be swapped among themselves without a compile error, so the argument order has
   * to match exactly.
   */
  protected ActivityReMatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, Button bindingDeviceBtn, Button changeDeviceBtn, ImageView tieImg,
      TextView tieInfoTv, TextView tieTv, ImageView topBg, TextView topOne, TextView topTextOne,
      TextView topTextTwo, TextView topTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.bindingDeviceBtn = bindingDeviceBtn;
    this.changeDeviceBtn = changeDeviceBtn;
    this.tieImg = tieImg;
    this.tieInfoTv = tieInfoTv;
    this.tieTv = tieTv;
    this.topBg = topBg;
    this.topOne = topOne;
    this.topTextOne = topTextOne;
    this.topTextTwo = topTextTwo;
    this.topTwo = topTwo;
  }

  @NonNull
  public static ActivityReMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to the parent or only uses its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes R.layout.activity_re_match to ViewDataBinding.inflateInternal, which inflates it and
    // returns the matching binding.
    return ViewDataBinding.<ActivityReMatchBinding>inflateInternal(inflater, R.layout.activity_re_match, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityReMatchBinding>inflateInternal(inflater, R.layout.activity_re_match, null, false, component);
  }

  public static ActivityReMatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReMatchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_re_match, since the lookup is
    // keyed by that layout id.
    return (ActivityReMatchBinding)bind(component, view, R.layout.activity_re_match);
  }
}
