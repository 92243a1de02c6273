package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * Typed handle for the patients_layout screen: a title bar above the FrameLayout that hosts
 * the patient list, edit and detail fragments.
 */
public abstract class PatientsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final FrameLayout content;

  protected PatientsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, FrameLayout content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.content = content;
  }

  @NonNull
  public static PatientsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PatientsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.patients_layout. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<PatientsLayoutBinding>inflateInternal(inflater, R.layout.patients_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PatientsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PatientsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach, so the caller must add the returned root view.
    return ViewDataBinding.<PatientsLayoutBinding>inflateInternal(inflater, R.layout.patients_layout, null, false, component);
  }

  public static PatientsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PatientsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a patients_layout layout.
    return (PatientsLayoutBinding)bind(component, view, R.layout.patients_layout);
  }
}
