/*
 * Typed view holder for R.layout.activity_special_info, holding a title bar, a RecyclerView and a
 * SwipeRefreshLayout that a subclass sets once. The static inflate and bind overloads differ only
 * in parent, attachment and DataBindingComponent. All of them end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one layout id.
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

public abstract class ActivitySpecialInfoBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Parameters follow alphabetical field order, not the slot order of the id table. A caller must
   * match views to parameters by name: recyclerView comes before swipeLayout here.
   */
  protected ActivitySpecialInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseTitleBar, RecyclerView recyclerView, SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
  }

  @NonNull
  public static ActivitySpecialInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so this and the deprecated overload inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpecialInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpecialInfoBinding>inflateInternal(inflater, R.layout.activity_special_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpecialInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpecialInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attachment, so the returned root must be placed by the caller.
    return ViewDataBinding.<ActivitySpecialInfoBinding>inflateInternal(inflater, R.layout.activity_special_info, null, false, component);
  }

  public static ActivitySpecialInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpecialInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_special_info. The generic bind result is cast to this
    // type.
    return (ActivitySpecialInfoBinding)bind(component, view, R.layout.activity_special_info);
  }
}
