/*
 * Exposes the views of the add-patient form as public final fields, so callers reach them without
 * findViewById. Callers get an instance from inflate or bind. The library then builds
 * ActivityAddPatientInfoBindingImpl, whose mapBindings lookup fills a slot array, and that
 * constructor passes the slots here in parameter order. The factories without a component argument
 * only add DataBindingUtil's default component and forward to the deprecated overloads, which do
 * the work.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * Typed handle for the activity_add_patient_info layout: the title bar, the fields of the new
 * patient form and the save button. No variables are declared.
 */
public abstract class ActivityAddPatientInfoBinding extends ViewDataBinding {
  /**
   * Filled from slot 5 of the Impl's array, the view with id address_tv. Every field is set once
   * in the constructor and never reassigned.
   */
  @NonNull
  public final TextView addressTv;

  @NonNull
  public final EditText addressdaEdit;

  @NonNull
  public final EditText asaEdit;

  @NonNull
  public final BaseTitleBar baseTitleBar;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final EditText dmEdit;

  @NonNull
  public final EditText dtEdit;

  @NonNull
  public final TextView genderTv;

  @NonNull
  public final EditText idhEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText noteEdit;

  /**
   * Unlike its neighbours this EditText has no Edit suffix; it is slot 9, id patient_history.
   */
  @NonNull
  public final EditText patientHistory;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final TextView relationTv;

  @NonNull
  public final EditText wxEdit;

  /**
   * Assignment is positional. Most parameters are EditTexts or TextViews, so a swapped pair
   * compiles and silently mixes up the form fields.
   */
  protected ActivityAddPatientInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressTv, EditText addressdaEdit, EditText asaEdit, BaseTitleBar baseTitleBar,
      Button btnSave, TextView dateTv, EditText dmEdit, EditText dtEdit, TextView genderTv,
      EditText idhEdit, EditText nameEdit, EditText noteEdit, EditText patientHistory,
      EditText phoneEdit, TextView relationTv, EditText wxEdit) {
    // The Impl passes 0 for _localFieldCount because the layout observes no fields, so the base
    // class allocates no field observers.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter lands in the field of the same name. For example, the Impl passes bindings[5]
    // (address_tv) as addressTv and bindings[6] (addressda_edit) as addressdaEdit.
    this.addressTv = addressTv;
    this.addressdaEdit = addressdaEdit;
    this.asaEdit = asaEdit;
    this.baseTitleBar = baseTitleBar;
    this.btnSave = btnSave;
    this.dateTv = dateTv;
    this.dmEdit = dmEdit;
    this.dtEdit = dtEdit;
    this.genderTv = genderTv;
    this.idhEdit = idhEdit;
    this.nameEdit = nameEdit;
    this.noteEdit = noteEdit;
    this.patientHistory = patientHistory;
    this.phoneEdit = phoneEdit;
    this.relationTv = relationTv;
    this.wxEdit = wxEdit;
  }

  /**
   * With a parent, the root view gets that parent's layout params even when attachToRoot is false.
   */
  @NonNull
  public static ActivityAddPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_add_patient_info. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<ActivityAddPatientInfoBinding>inflateInternal(inflater, R.layout.activity_add_patient_info, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must place the returned root itself, for example with
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityAddPatientInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddPatientInfoBinding>inflateInternal(inflater, R.layout.activity_add_patient_info, null, false, component);
  }

  /**
   * Wraps a view that was already inflated elsewhere, such as by setContentView; no new views are
   * created.
   */
  public static ActivityAddPatientInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddPatientInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a activity_add_patient_info layout.
    return (ActivityAddPatientInfoBinding)bind(component, view, R.layout.activity_add_patient_info);
  }
}
