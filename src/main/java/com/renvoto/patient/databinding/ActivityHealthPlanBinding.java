/*
 * Holds the toolbar, tab strip and pager of the health plan screen as typed fields.
 * ActivityHealthPlanBindingImpl maps the ids toolbar, tab_layout and view_pager to slots 1 to 3
 * and passes them to the constructor, which stores each one once. The factories without a
 * component argument forward to the deprecated ones with DataBindingUtil's default component.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;

/**
 * Typed handle for the activity_health_plan layout: a toolbar, the tabs of the plans and the
 * pager that shows one plan per page.
 */
public abstract class ActivityHealthPlanBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The order differs from the slots: the Impl passes slot 2 as tabLayout, slot 1 as toolbar and
   * slot 3 as viewPager. All three parameter types differ, so swapped arguments here would not
   * compile.
   */
  protected ActivityHealthPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
    // Receives 0 from the Impl, because nothing in the layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * The parent supplies layout params even when attachToRoot is false.
   */
  @NonNull
  public static ActivityHealthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHealthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_health_plan. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<ActivityHealthPlanBinding>inflateInternal(inflater, R.layout.activity_health_plan, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root.
   */
  @NonNull
  public static ActivityHealthPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHealthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHealthPlanBinding>inflateInternal(inflater, R.layout.activity_health_plan, null, false, component);
  }

  /**
   * For a view already inflated with this layout, for example by setContentView.
   */
  public static ActivityHealthPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHealthPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a activity_health_plan layout.
    return (ActivityHealthPlanBinding)bind(component, view, R.layout.activity_health_plan);
  }
}
