/*
 * Declares the age and name texts of the item_patients_layout row and the PatientsBean bound to
 * it. Static factories inflate that layout, or bind an existing view of it, and cast the result.
 * Other views of the row are not exposed here. Subclasses implement setData, and getData returns
 * the stored bean.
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

public abstract class ItemPatientsLayoutBinding extends ViewDataBinding {

    /**
     * Holds the bean last passed to setData; it is null until then.
     */
    @Bindable
    protected PatientsBean mData;

    public final android.widget.TextView ageTv;
    public final android.widget.TextView nameTv;
    /**
     * Stores the two resolved text views, which the subclass has already cast from its bindings
     * array.
     */
    protected ItemPatientsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ageTv
        , android.widget.TextView nameTv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageTv = ageTv;
        this.nameTv = nameTv;
    }
    public abstract void setData(PatientsBean Data);
    public PatientsBean getData() {
        return mData;
    }

    /**
     * Uses the default binding component. With attachToRoot false, the parent only supplies layout
     * parameters.
     */
    public static ItemPatientsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPatientsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemPatientsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_patients_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row is detached.
     */
    public static ItemPatientsLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPatientsLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ItemPatientsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_patients_layout, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from item_patients_layout rather than inflating one.
     */
    public static ItemPatientsLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPatientsLayoutBinding bind(android.view.View view, Object bindingComponent) {
        return (ItemPatientsLayoutBinding)bind(bindingComponent, view, R.layout.item_patients_layout);
    }
}
