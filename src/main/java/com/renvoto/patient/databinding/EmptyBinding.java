/*
 * Holds typed references to the three views of the empty layout (an image, its container and a
 * text) along with the static inflate and bind entry points for that layout. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on, so each creation path ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.empty.
 */
package com.renvoto.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import com.renvoto.patient.R;

public abstract class EmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyIv;

  @NonNull
  public final LinearLayout emptyLy;

  @NonNull
  public final TextView emptyTv;

  /**
   * Called by the concrete subclass with views found in the inflated layout; the fields are set
   * once here and never reassigned.
   */
  protected EmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyIv, LinearLayout emptyLy, TextView emptyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIv = emptyIv;
    this.emptyLy = emptyLy;
    this.emptyTv = emptyTv;
  }

  /**
   * Passing attachToRoot false keeps layout params from root without adding the view to it.
   */
  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmptyBinding>inflateInternal(inflater, R.layout.empty, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent the root is inflated detached, so the caller must add it to a container itself.
   */
  @Deprecated
  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<EmptyBinding>inflateInternal(inflater, R.layout.empty, null, false, component);
  }

  public static EmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from R.layout.empty.
   */
  @Deprecated
  public static EmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmptyBinding)bind(component, view, R.layout.empty);
  }
}
