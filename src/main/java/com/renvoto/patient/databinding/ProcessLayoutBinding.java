/*
 * Binds the process_layout screen to one process result. It holds final references to that
 * layout's text views, image, containers and a ProcessSplitArc view, and keeps the result in
 * mData. Static inflate and bind methods all resolve to R.layout.process_layout. The overloads
 * without a component argument add DataBindingUtil's default component and delegate to the
 * deprecated overloads, which ask ViewDataBinding to build the concrete binding. setData is
 * abstract so the subclass can both store the result and schedule a view update; getData just
 * returns the stored field.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.ProcessNewBean;
import com.renvoto.patient.view.ProcessSplitArc;

public abstract class ProcessLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView callCoach;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final RelativeLayout line1;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final RelativeLayout measureRelative;

  @NonNull
  public final ProcessSplitArc processArcView;

  @NonNull
  public final TextView processTv;

  @NonNull
  public final TextView processTv3;

  @NonNull
  public final TextView processTv4;

  @NonNull
  public final TextView processTv5;

  @NonNull
  public final TextView processTv6;

  @NonNull
  public final RelativeLayout relative2;

  @NonNull
  public final RelativeLayout relative3;

  @NonNull
  public final RelativeLayout relative4;

  @NonNull
  public final RelativeLayout relative5;

  @NonNull
  public final TextView scoreTv1;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final RelativeLayout topRelative;

  /**
   * Set only through the subclass's setData and read at the start of each rebind pass; null is
   * allowed and makes every derived value fall back to null or zero.
   */
  @Bindable
  protected ProcessNewBean.Result mData;

  /**
   * Every view parameter is assigned one-to-one to its final field, so a subclass must supply the
   * views in this exact parameter order; _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected ProcessLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView callCoach, TextView descTv, ImageView image1, RelativeLayout line1,
      LinearLayout linear, RelativeLayout measureRelative, ProcessSplitArc processArcView,
      TextView processTv, TextView processTv3, TextView processTv4, TextView processTv5,
      TextView processTv6, RelativeLayout relative2, RelativeLayout relative3,
      RelativeLayout relative4, RelativeLayout relative5, TextView scoreTv1, TextView text,
      TextView text1, RelativeLayout topRelative) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callCoach = callCoach;
    this.descTv = descTv;
    this.image1 = image1;
    this.line1 = line1;
    this.linear = linear;
    this.measureRelative = measureRelative;
    this.processArcView = processArcView;
    this.processTv = processTv;
    this.processTv3 = processTv3;
    this.processTv4 = processTv4;
    this.processTv5 = processTv5;
    this.processTv6 = processTv6;
    this.relative2 = relative2;
    this.relative3 = relative3;
    this.relative4 = relative4;
    this.relative5 = relative5;
    this.scoreTv1 = scoreTv1;
    this.text = text;
    this.text1 = text1;
    this.topRelative = topRelative;
  }

  /**
   * Implementations are expected to store the result and request a rebind rather than writing
   * views directly.
   */
  public abstract void setData(@Nullable ProcessNewBean.Result data);

  @Nullable
  public ProcessNewBean.Result getData() {
    return mData;
  }

  @NonNull
  public static ProcessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProcessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded unchanged, and the result is cast to
    // ProcessLayoutBinding on the assumption that process_layout yields this type.
    return ViewDataBinding.<ProcessLayoutBinding>inflateInternal(inflater, R.layout.process_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ProcessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProcessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the root comes back detached.
    return ViewDataBinding.<ProcessLayoutBinding>inflateInternal(inflater, R.layout.process_layout, null, false, component);
  }

  public static ProcessLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProcessLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must belong to process_layout; the cast fails if the lookup resolves to another
    // binding type.
    return (ProcessLayoutBinding)bind(component, view, R.layout.process_layout);
  }
}
