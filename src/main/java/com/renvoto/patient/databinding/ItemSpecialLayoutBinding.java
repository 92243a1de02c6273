package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.R;

/**
 * Typed handle for the item_special_layout row: a date, a LinearLayout that the adapters fill
 * with one line per record of that day, and a "load more" hint shown on the last row of a
 * page.
 */
public abstract class ItemSpecialLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateTv;

  @NonNull
  public final LinearLayout listLinear;

  @NonNull
  public final TextView loadMoreTv;

  protected ItemSpecialLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateTv, LinearLayout listLinear, TextView loadMoreTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTv = dateTv;
    this.listLinear = listLinear;
    this.loadMoreTv = loadMoreTv;
  }

  @NonNull
  public static ItemSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_special_layout. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<ItemSpecialLayoutBinding>inflateInternal(inflater, R.layout.item_special_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach, so the caller must add the returned root view.
    return ViewDataBinding.<ItemSpecialLayoutBinding>inflateInternal(inflater, R.layout.item_special_layout, null, false, component);
  }

  public static ItemSpecialLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpecialLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a item_special_layout layout.
    return (ItemSpecialLayoutBinding)bind(component, view, R.layout.item_special_layout);
  }
}
