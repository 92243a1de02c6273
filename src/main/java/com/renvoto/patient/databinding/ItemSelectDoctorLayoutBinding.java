/*
 * Declares the eight views of the item_select_doctor_layout row (six texts, an image and a
 * LinearLayout) and the CoachLisBean.Result bound to it. Static factories inflate that layout, or
 * bind an existing view of it, and cast the result to this type. Subclasses implement setData to
 * store the result and refresh the views, and getData returns what was last stored.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.CoachLisBean;

public abstract class ItemSelectDoctorLayoutBinding extends ViewDataBinding {

    /**
     * Holds the result last passed to setData; it is null until then.
     */
    @Bindable
    protected CoachLisBean.Result mData;

    public final android.widget.TextView descTv;
    public final android.widget.TextView hosipitalTv;
    public final android.widget.ImageView iconImg;
    public final android.widget.LinearLayout linear1;
    public final android.widget.TextView nameTv;
    public final android.widget.TextView selectedTv;
    public final android.widget.TextView teamTv;
    public final android.widget.TextView typeTv;
    /**
     * Stores the eight views exactly as the subclass resolved them; the parameter order must match
     * that subclass's casts.
     */
    protected ItemSelectDoctorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView descTv
        , android.widget.TextView hosipitalTv
        , android.widget.ImageView iconImg
        , android.widget.LinearLayout linear1
        , android.widget.TextView nameTv
        , android.widget.TextView selectedTv
        , android.widget.TextView teamTv
        , android.widget.TextView typeTv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descTv = descTv;
        this.hosipitalTv = hosipitalTv;
        this.iconImg = iconImg;
        this.linear1 = linear1;
        this.nameTv = nameTv;
        this.selectedTv = selectedTv;
        this.teamTv = teamTv;
        this.typeTv = typeTv;
    }
    public abstract void setData(CoachLisBean.Result Data);
    public CoachLisBean.Result getData() {
        return mData;
    }

    /**
     * Uses the default binding component. With attachToRoot false, the parent only supplies layout
     * parameters and the row is not added to it.
     */
    public static ItemSelectDoctorLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates item_select_doctor_layout with the given component and casts the result to this
     * type.
     */
    @Deprecated
    public static ItemSelectDoctorLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemSelectDoctorLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_select_doctor_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row is detached and its layout parameters are not resolved
     * against a container.
     */
    public static ItemSelectDoctorLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemSelectDoctorLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ItemSelectDoctorLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_select_doctor_layout, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from item_select_doctor_layout instead of inflating a new one.
     */
    public static ItemSelectDoctorLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds against item_select_doctor_layout with the given component and casts the returned
     * binding.
     */
    @Deprecated
    public static ItemSelectDoctorLayoutBinding bind(android.view.View view, Object bindingComponent) {
        return (ItemSelectDoctorLayoutBinding)bind(bindingComponent, view, R.layout.item_select_doctor_layout);
    }
}
