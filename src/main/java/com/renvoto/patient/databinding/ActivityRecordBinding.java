/*
 * Gives typed access to the four id'd views of the activity_record layout: three ImageButtons and
 * an AutoFitTextureView. The static inflate and bind methods either inflate that layout or wrap a
 * view already built from it. Overloads without a component use DataBindingUtil's default
 * component and delegate to the deprecated variants, which pass the layout id to ViewDataBinding.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renvoto.patient.R;
import com.renvoto.patient.view.AutoFitTextureView;

public abstract class ActivityRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton completedBtn;

  @NonNull
  public final ImageButton recordBtn;

  @NonNull
  public final ImageButton resetBtn;

  @NonNull
  public final AutoFitTextureView textureView;

  /**
   * Views are stored in the alphabetical order of the field names. The three ImageButtons share
   * one type, so swapping arguments would compile but mix up the buttons.
   */
  protected ActivityRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton completedBtn, ImageButton recordBtn, ImageButton resetBtn,
      AutoFitTextureView textureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completedBtn = completedBtn;
    this.recordBtn = recordBtn;
    this.resetBtn = resetBtn;
    this.textureView = textureView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree joins the parent or only borrows its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecordBinding>inflateInternal(inflater, R.layout.activity_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root detached; the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityRecordBinding>inflateInternal(inflater, R.layout.activity_record, null, false, component);
  }

  public static ActivityRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_record, because the base bind looks up
    // the binding by that layout id.
    return (ActivityRecordBinding)bind(component, view, R.layout.activity_record);
  }
}
