/*
 * Binds the plan_layout screen to one plan record. It holds final references to that layout's
 * TextViews and its root ConstraintLayout, and keeps the record in mData. Its static inflate and
 * bind entry points all resolve to R.layout.plan_layout. The overloads without a component
 * argument supply DataBindingUtil's default component and delegate to the deprecated overloads,
 * which hand off to ViewDataBinding to produce the concrete binding. setData is abstract so the
 * subclass can both store the record and schedule a rebind, while getData only returns the stored
 * field.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.NewPatientInfoBean;

public abstract class PlanLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView bodyPartTv;

  @NonNull
  public final TextView illnessTv;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView line2;

  @NonNull
  public final ConstraintLayout planConstraint;

  @NonNull
  public final TextView surgicalDateTv;

  @NonNull
  public final TextView surgicalTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Written only through the subclass's setData and read at the start of each rebind pass; a null
   * record leaves every text read from it null.
   */
  @Bindable
  protected NewPatientInfoBean.Result.PlanBean mData;

  /**
   * Each view argument is stored as given, so a subclass must pass views in exactly this parameter
   * order; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected PlanLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bodyPartTv, TextView illnessTv, TextView line, TextView line2,
      ConstraintLayout planConstraint, TextView surgicalDateTv, TextView surgicalTv,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyPartTv = bodyPartTv;
    this.illnessTv = illnessTv;
    this.line = line;
    this.line2 = line2;
    this.planConstraint = planConstraint;
    this.surgicalDateTv = surgicalDateTv;
    this.surgicalTv = surgicalTv;
    this.titleTv = titleTv;
  }

  public abstract void setData(@Nullable NewPatientInfoBean.Result.PlanBean data);

  @Nullable
  public NewPatientInfoBean.Result.PlanBean getData() {
    return mData;
  }

  @NonNull
  public static PlanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers that have not configured one get the
    // application-wide default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through untouched; the cast to PlanLayoutBinding relies on the
    // layout id being plan_layout.
    return ViewDataBinding.<PlanLayoutBinding>inflateInternal(inflater, R.layout.plan_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PlanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is not attached to any
    // ViewGroup.
    return ViewDataBinding.<PlanLayoutBinding>inflateInternal(inflater, R.layout.plan_layout, null, false, component);
  }

  public static PlanLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlanLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from plan_layout; the layout id is passed so the lookup can match it, and
    // the cast fails if it resolves to another binding type.
    return (PlanLayoutBinding)bind(component, view, R.layout.plan_layout);
  }
}
