/*
 * Declares the views and the bindable CoachLisBean of the fragment_select_doctor layout as a base
 * type for the concrete binding. It holds an add-coach button, a GloriousRecyclerView, a
 * SwipeRefreshLayout, a submit button and a label. Its static inflate and bind methods create the
 * concrete binding through ViewDataBinding, using the default component when none is given.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;

import com.renvoto.patient.bean.CoachLisBean;

public abstract class FragmentSelectDoctorBinding extends android.databinding.ViewDataBinding  {

    @Bindable
    protected CoachLisBean mData;

    public final android.widget.ImageButton addCoachImgBtn;
    public final com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView recyclerView;
    public final android.widget.Button submitBtn;
    public final android.support.v4.widget.SwipeRefreshLayout swipeLayout;
    public final android.widget.TextView text1;
    /**
     * The subclass passes the views it has mapped from the layout, and each view is kept once in a
     * final field.
     */
    protected FragmentSelectDoctorBinding(java.lang.Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.ImageButton addCoachImgBtn
        , com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView recyclerView
        , android.widget.Button submitBtn
        , android.support.v4.widget.SwipeRefreshLayout swipeLayout
        , android.widget.TextView text1
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.addCoachImgBtn = addCoachImgBtn;
        this.recyclerView = recyclerView;
        this.submitBtn = submitBtn;
        this.swipeLayout = swipeLayout;
        this.text1 = text1;
    }
    /**
     * The concrete binding implements this, and getData returns mData as it was last set there.
     */
    public abstract void setData(com.renvoto.patient.bean.CoachLisBean Data);
    public com.renvoto.patient.bean.CoachLisBean getData() {
        return mData;
    }
    public static FragmentSelectDoctorBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; attachToRoot decides whether the new root view
        // is added to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSelectDoctorBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, java.lang.Object bindingComponent) {
        return (FragmentSelectDoctorBinding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.renvoto.patient.R.layout.fragment_select_doctor, root, attachToRoot, bindingComponent);
    }
    public static FragmentSelectDoctorBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSelectDoctorBinding inflate(android.view.LayoutInflater inflater, java.lang.Object bindingComponent) {
        // Inflates without a parent, so the caller attaches the returned root view.
        return (FragmentSelectDoctorBinding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.renvoto.patient.R.layout.fragment_select_doctor, null, false, bindingComponent);
    }
    public static FragmentSelectDoctorBinding bind(android.view.View view) {
        // Binds a view already inflated from fragment_select_doctor, the layout id passed in the
        // overload below.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSelectDoctorBinding bind(android.view.View view, java.lang.Object bindingComponent) {
        return (FragmentSelectDoctorBinding) bind(bindingComponent, view, com.renvoto.patient.R.layout.fragment_select_doctor);
    }
}
