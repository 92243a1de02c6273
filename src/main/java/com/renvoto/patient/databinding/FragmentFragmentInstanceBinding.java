/*
 * Gives typed access to the views of R.layout.fragment_fragment_instance: twelve public view
 * references, two bindable variables (a HealthTitleBean.ResultData and a ProcessNewBean.Result)
 * and static inflate and bind factories. Each factory without a component argument calls the
 * overload that takes DataBindingUtil.getDefaultComponent(). That overload passes the layout id to
 * ViewDataBinding.inflateInternal or bind, which return the concrete subclass. The setters are
 * abstract, so whether a change reaches the views is decided by the subclass.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.HealthTitleBean;
import com.renvoto.patient.bean.ProcessNewBean;
import com.renvoto.patient.view.ProcessSplitArc;

public abstract class FragmentFragmentInstanceBinding extends ViewDataBinding {
    @NonNull
    public final TextView bodyPartTv;
    @NonNull
    public final TextView illnessTv;
    @NonNull
    public final TextView line;
    @NonNull
    public final RelativeLayout line1;
    @NonNull
    public final TextView line2;
    @NonNull
    public final ProcessSplitArc processArcView;
    @NonNull
    public final LinearLayout processLinear;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView surgicalDateTv;
    @NonNull
    public final TextView surgicalTv;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView titleTv;
    /**
     * Protected so the subclass setter can store the bean, and returned as is by getData. It is
     * null until setData is called.
     */
    @Bindable
    protected HealthTitleBean.ResultData mData;
    /**
     * Written by setProcess in the subclass. getProcess returns the last stored value.
     */
    @Bindable
    protected ProcessNewBean.Result mProcess;

    /**
     * Stores the views the subclass cast from its bindings array. The parameter order is the
     * contract with those casts, and _localFieldCount is passed on to ViewDataBinding.
     */
    protected FragmentFragmentInstanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView bodyPartTv, TextView illnessTv, TextView line, RelativeLayout line1, TextView line2,
        ProcessSplitArc processArcView, LinearLayout processLinear, RecyclerView recyclerView,
        TextView surgicalDateTv, TextView surgicalTv, TextView text1, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyPartTv = bodyPartTv;
        this.illnessTv = illnessTv;
        this.line = line;
        this.line1 = line1;
        this.line2 = line2;
        this.processArcView = processArcView;
        this.processLinear = processLinear;
        this.recyclerView = recyclerView;
        this.surgicalDateTv = surgicalDateTv;
        this.surgicalTv = surgicalTv;
        this.text1 = text1;
        this.titleTv = titleTv;
    }

    /**
     * Abstract; the implementation decides which dirty bit to set and whether to request a rebind.
     */
    public abstract void setData(@Nullable HealthTitleBean.ResultData Data);
    @Nullable
    public HealthTitleBean.ResultData getData() {
        return mData;
    }

    /**
     * Abstract; an implementation may store the value without scheduling a bind.
     */
    public abstract void setProcess(@Nullable ProcessNewBean.Result Process);
    @Nullable
    public ProcessNewBean.Result getProcess() {
        return mProcess;
    }

    /**
     * Inflates without a parent (null root, attachToRoot false), so the caller must add the
     * returned root view to a hierarchy.
     */
    @NonNull
    public static FragmentFragmentInstanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFragmentInstanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout id fixes which binding class the library creates for this inflation.
        return ViewDataBinding.<FragmentFragmentInstanceBinding>inflateInternal(inflater, R.layout.fragment_fragment_instance, null, false, component);
    }

    /**
     * root supplies layout parameters, and attachToRoot decides whether the inflated view is also
     * added to it.
     */
    @NonNull
    public static FragmentFragmentInstanceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFragmentInstanceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentFragmentInstanceBinding>inflateInternal(inflater, R.layout.fragment_fragment_instance, root, attachToRoot, component);
    }

    /**
     * Binds a view that was already inflated from fragment_fragment_instance, using the default
     * component.
     */
    @NonNull
    public static FragmentFragmentInstanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFragmentInstanceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the library returns a binding for this layout id.
        return (FragmentFragmentInstanceBinding)bind(component, view, R.layout.fragment_fragment_instance);
    }
}
