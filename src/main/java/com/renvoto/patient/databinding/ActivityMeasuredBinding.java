/*
 * Exposes the measured screen's title bar, history list and the list's pull-to-refresh wrapper as
 * typed fields. inflate or bind create the concrete binding, which fills the constructor's
 * parameters once; the fields stay fixed afterwards. The overloads without a component use
 * DataBindingUtil's default component and forward to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_measured.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * Typed handle for the activity_measured layout: a title bar and the measurement history list
 * inside a pull-to-refresh layout.
 */
public abstract class ActivityMeasuredBinding extends ViewDataBinding {
  /**
   * Named baseTitle here, unlike the baseTitleBar field of the other bindings, so code copied
   * between screens must be renamed.
   */
  @NonNull
  public final BaseTitleBar baseTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * The three parameters have distinct types, so a reordered argument list fails to compile.
   */
  protected ActivityMeasuredBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitle, RecyclerView recyclerView, SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitle = baseTitle;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
  }

  /**
   * The parent supplies layout params even when attachToRoot is false.
   */
  @NonNull
  public static ActivityMeasuredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMeasuredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_measured. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<ActivityMeasuredBinding>inflateInternal(inflater, R.layout.activity_measured, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root.
   */
  @NonNull
  public static ActivityMeasuredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMeasuredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMeasuredBinding>inflateInternal(inflater, R.layout.activity_measured, null, false, component);
  }

  /**
   * Binds an existing root view using the default component.
   */
  public static ActivityMeasuredBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeasuredBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a activity_measured layout.
    return (ActivityMeasuredBinding)bind(component, view, R.layout.activity_measured);
  }
}
