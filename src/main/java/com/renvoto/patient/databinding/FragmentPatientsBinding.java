/*
 * Gives typed access to the two id views of the fragment_patients layout, an add button and a
 * RecyclerView; the layout declares no data variables. The static inflate and bind methods create
 * the concrete binding through ViewDataBinding, using DataBindingUtil's default component when
 * none is given.
 */
package com.renvoto.patient.databinding;

public abstract class FragmentPatientsBinding extends android.databinding.ViewDataBinding  {

    public final android.widget.Button addPatient;
    public final android.support.v7.widget.RecyclerView recyclerView;
    /**
     * Called by the subclass constructor with views it has already mapped; the fields are final,
     * so they are set once here.
     */
    protected FragmentPatientsBinding(java.lang.Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.Button addPatient
        , android.support.v7.widget.RecyclerView recyclerView
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.addPatient = addPatient;
        this.recyclerView = recyclerView;
    }
    /**
     * attachToRoot decides whether the inflated view is added to root or root only supplies its
     * layout parameters.
     */
    public static FragmentPatientsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPatientsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, java.lang.Object bindingComponent) {
        return (FragmentPatientsBinding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.renvoto.patient.R.layout.fragment_patients, root, attachToRoot, bindingComponent);
    }
    public static FragmentPatientsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPatientsBinding inflate(android.view.LayoutInflater inflater, java.lang.Object bindingComponent) {
        // No parent and no attaching: the caller adds the returned root view itself.
        return (FragmentPatientsBinding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.renvoto.patient.R.layout.fragment_patients, null, false, bindingComponent);
    }
    public static FragmentPatientsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPatientsBinding bind(android.view.View view, java.lang.Object bindingComponent) {
        // The view must come from fragment_patients, the layout id passed here.
        return (FragmentPatientsBinding) bind(bindingComponent, view, com.renvoto.patient.R.layout.fragment_patients);
    }
}
