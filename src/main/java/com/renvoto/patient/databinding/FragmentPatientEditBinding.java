/*
 * Gives typed access to R.layout.fragment_patient_edit: six public view references including an
 * editable name field, one bindable NewPatientInfoBean.Result, and static inflate and bind
 * factories. Each factory without a component argument calls the overload taking
 * DataBindingUtil.getDefaultComponent(). That overload passes the layout id to
 * ViewDataBinding.inflateInternal or bind. setData is abstract, so how a new result reaches these
 * views is up to the subclass.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.NewPatientInfoBean;

public abstract class FragmentPatientEditBinding extends ViewDataBinding {
    @NonNull
    public final TextView addressTv;
    @NonNull
    public final TextView dateTv;
    @NonNull
    public final TextView genderTv;
    @NonNull
    public final ImageView iconImg;
    /**
     * EditText rather than TextView, so users can change the name on screen. This class does not
     * copy edits back into mData.
     */
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final LinearLayout planLinear;
    /**
     * Stored by the subclass setter and returned by getData; null until set.
     */
    @Bindable
    protected NewPatientInfoBean.Result mData;

    /**
     * Parameters are stored in the order given, and the subclass casts must follow the same order.
     */
    protected FragmentPatientEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView addressTv, TextView dateTv, TextView genderTv, ImageView iconImg, EditText nameEdit,
        LinearLayout planLinear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressTv = addressTv;
        this.dateTv = dateTv;
        this.genderTv = genderTv;
        this.iconImg = iconImg;
        this.nameEdit = nameEdit;
        this.planLinear = planLinear;
    }

    public abstract void setData(@Nullable NewPatientInfoBean.Result Data);
    @Nullable
    public NewPatientInfoBean.Result getData() {
        return mData;
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static FragmentPatientEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPatientEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout id decides which binding class the library returns.
        return ViewDataBinding.<FragmentPatientEditBinding>inflateInternal(inflater, R.layout.fragment_patient_edit, null, false, component);
    }

    /**
     * root provides layout parameters, and attachToRoot decides whether the new view is added to
     * it.
     */
    @NonNull
    public static FragmentPatientEditBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPatientEditBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPatientEditBinding>inflateInternal(inflater, R.layout.fragment_patient_edit, root, attachToRoot, component);
    }

    /**
     * Binds an existing view from fragment_patient_edit with the default component.
     */
    @NonNull
    public static FragmentPatientEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPatientEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the library built a binding for this layout.
        return (FragmentPatientEditBinding)bind(component, view, R.layout.fragment_patient_edit);
    }
}
