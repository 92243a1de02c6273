/*
 * Declares the views of the item_patient_layout row and the PatientsBean bound to it: two images,
 * age, gender and name texts, and a RelativeLayout. Static factories inflate that layout, or bind
 * an existing view of it, and cast the result to this type. Subclasses implement setData to store
 * the bean and refresh the views, and getData returns the stored bean.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientsBean;

public abstract class ItemPatientLayoutBinding extends ViewDataBinding {

    /**
     * Holds the bean last passed to setData; it is null until then.
     */
    @Bindable
    protected PatientsBean mData;

    public final android.widget.ImageView addImg;
    public final android.widget.TextView ageTv;
    public final android.widget.TextView genderTv;
    public final android.widget.ImageView iconImg;
    public final android.widget.TextView nameTv;
    public final android.widget.RelativeLayout relative;
    /**
     * The views arrive already resolved and cast by the subclass; this constructor only stores
     * them in the public final fields.
     */
    protected ItemPatientLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView addImg
        , android.widget.TextView ageTv
        , android.widget.TextView genderTv
        , android.widget.ImageView iconImg
        , android.widget.TextView nameTv
        , android.widget.RelativeLayout relative
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addImg = addImg;
        this.ageTv = ageTv;
        this.genderTv = genderTv;
        this.iconImg = iconImg;
        this.nameTv = nameTv;
        this.relative = relative;
    }
    public abstract void setData(PatientsBean Data);
    public PatientsBean getData() {
        return mData;
    }

    /**
     * Uses the default binding component. With attachToRoot false, the parent only supplies layout
     * parameters.
     */
    public static ItemPatientLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPatientLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemPatientLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_patient_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row is detached and its layout parameters are not resolved
     * against a container.
     */
    public static ItemPatientLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPatientLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ItemPatientLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_patient_layout, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from item_patient_layout instead of inflating a new one.
     */
    public static ItemPatientLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPatientLayoutBinding bind(android.view.View view, Object bindingComponent) {
        return (ItemPatientLayoutBinding)bind(bindingComponent, view, R.layout.item_patient_layout);
    }
}
