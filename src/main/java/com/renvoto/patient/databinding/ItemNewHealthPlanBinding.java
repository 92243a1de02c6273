/*
 * Declares the views of the item_new_health_plan row and the HealthTitleBean.Week bound to it. Its
 * static factories inflate that layout, or bind an existing view of it, and cast the result to
 * this type. Subclasses implement setData to store the week and refresh the views, and getData
 * returns whatever was last stored.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.HealthTitleBean;

public abstract class ItemNewHealthPlanBinding extends ViewDataBinding {

    /**
     * Holds the week last passed to setData; it is null until then.
     */
    @Bindable
    protected HealthTitleBean.Week mData;

    public final android.widget.TextView bottomTv;
    public final android.widget.TextView dateTv;
    public final android.widget.ImageView rightArrows;
    public final android.widget.ImageView rightImg;
    public final android.widget.TextView weekTv;
    /**
     * Receives views the subclass has already resolved from the layout; _localFieldCount is passed
     * straight to the base class.
     */
    protected ItemNewHealthPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView bottomTv
        , android.widget.TextView dateTv
        , android.widget.ImageView rightArrows
        , android.widget.ImageView rightImg
        , android.widget.TextView weekTv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomTv = bottomTv;
        this.dateTv = dateTv;
        this.rightArrows = rightArrows;
        this.rightImg = rightImg;
        this.weekTv = weekTv;
    }
    public abstract void setData(HealthTitleBean.Week Data);
    public HealthTitleBean.Week getData() {
        return mData;
    }

    /**
     * Uses the default binding component. With attachToRoot false, the parent only supplies layout
     * parameters and the row is not added to it.
     */
    public static ItemNewHealthPlanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemNewHealthPlanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemNewHealthPlanBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_new_health_plan, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row is detached and its root layout parameters are not
     * resolved against any container.
     */
    public static ItemNewHealthPlanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemNewHealthPlanBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ItemNewHealthPlanBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_new_health_plan, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from item_new_health_plan instead of inflating a new one.
     */
    public static ItemNewHealthPlanBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemNewHealthPlanBinding bind(android.view.View view, Object bindingComponent) {
        return (ItemNewHealthPlanBinding)bind(bindingComponent, view, R.layout.item_new_health_plan);
    }
}
