/*
 * Typed view holder for R.layout.fragment_add_patient that also carries one layout variable, a
 * PatientBean.DataBean. Nine view references are set once by a subclass constructor. The data
 * object is kept in mData, read through getData and declared to be written through setData, which
 * is abstract here. Static inflate and bind factories resolve to ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the fragment_add_patient layout id.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientBean;

public abstract class FragmentAddPatientBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addPatient;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ImageView warningImg;

  @NonNull
  public final RelativeLayout warningRelative;

  @NonNull
  public final TextView warningText;

  @Bindable
  protected PatientBean.DataBean mData;

  /**
   * Passes _localFieldCount to the parent, which uses it to size its tracking of observable
   * fields. The nine view arguments are in alphabetical order by field name.
   */
  protected FragmentAddPatientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addPatient, Button nextBtn, RecyclerView recyclerView, TextView text1,
      TextView text2, TextView text3, ImageView warningImg, RelativeLayout warningRelative,
      TextView warningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPatient = addPatient;
    this.nextBtn = nextBtn;
    this.recyclerView = recyclerView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.warningImg = warningImg;
    this.warningRelative = warningRelative;
    this.warningText = warningText;
  }

  @Nullable
  public PatientBean.DataBean getData() {
    // Returns the stored reference itself, or null when no data has been set.
    return mData;
  }

  /**
   * Abstract: storing the value, and any view update it triggers, belongs to a concrete subclass.
   */
  public abstract void setData(@Nullable PatientBean.DataBean data);

  @NonNull
  public static FragmentAddPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand for the four-argument inflate using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddPatientBinding>inflateInternal(inflater, R.layout.fragment_add_patient, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller places the returned root.
    return ViewDataBinding.<FragmentAddPatientBinding>inflateInternal(inflater, R.layout.fragment_add_patient, null, false, component);
  }

  public static FragmentAddPatientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddPatientBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_add_patient. The generic bind result is cast to this
    // type.
    return (FragmentAddPatientBinding)bind(component, view, R.layout.fragment_add_patient);
  }
}
