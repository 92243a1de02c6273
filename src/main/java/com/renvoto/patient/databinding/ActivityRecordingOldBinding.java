/*
 * Typed view holder for R.layout.activity_recording_old, holding three image buttons and a
 * RecordSurfaceView that a subclass supplies through the protected constructor. The static inflate
 * and bind factories all route to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that single layout id. Overloads without a component argument fill in DataBindingUtil's default
 * component, and those that take one are deprecated.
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
import com.renvoto.patient.view.RecordSurfaceView;

public abstract class ActivityRecordingOldBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton completedBtn;

  @NonNull
  public final ImageButton recordBtn;

  @NonNull
  public final ImageButton resetBtn;

  @NonNull
  public final RecordSurfaceView textureView;

  /**
   * Each field is final and assigned once here, so a view reference cannot be swapped after
   * construction. _localFieldCount tells the parent how many observable fields to track.
   */
  protected ActivityRecordingOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton completedBtn, ImageButton recordBtn, ImageButton resetBtn,
      RecordSurfaceView textureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completedBtn = completedBtn;
    this.recordBtn = recordBtn;
    this.resetBtn = resetBtn;
    this.textureView = textureView;
  }

  @NonNull
  public static ActivityRecordingOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater.inflate, root supplies layout parameters and attachToRoot decides
    // whether the inflated tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecordingOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecordingOldBinding>inflateInternal(inflater, R.layout.activity_recording_old, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecordingOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecordingOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving placement of the root to the caller.
    return ViewDataBinding.<ActivityRecordingOldBinding>inflateInternal(inflater, R.layout.activity_recording_old, null, false, component);
  }

  public static ActivityRecordingOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRecordingOldBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from an activity_recording_old layout. The generic bind result is cast to
    // this type.
    return (ActivityRecordingOldBinding)bind(component, view, R.layout.activity_recording_old);
  }
}
