/*
 * Declares the views and the bindable data of the fragment_patient_info layout as a base type
 * whose concrete subclass fills the fields and binds them. The static inflate and bind methods
 * create that subclass through ViewDataBinding. The overloads without a component pass
 * DataBindingUtil's default component, so callers normally use those and then call setData.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;

import com.renvoto.patient.bean.PatientsBean;

public abstract class FragmentPatientInfoBinding extends android.databinding.ViewDataBinding  {

    @Bindable
    protected PatientsBean mData;

    public final android.widget.TextView addressTv;
    public final android.widget.TextView dateTv;
    public final android.widget.TextView genderTv;
    public final android.widget.LinearLayout linear;
    public final android.widget.TextView nameEdit;
    public final android.widget.EditText patientHistory;
    public final android.widget.EditText phoneEdit;
    public final android.widget.TextView relationTv;
    public final android.widget.TextView tips;
    /**
     * Receives views already mapped by the subclass constructor and keeps them as public final
     * fields, so fragment code can reach them directly.
     */
    protected FragmentPatientInfoBinding(java.lang.Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.TextView addressTv
        , android.widget.TextView dateTv
        , android.widget.TextView genderTv
        , android.widget.LinearLayout linear
        , android.widget.TextView nameEdit
        , android.widget.EditText patientHistory
        , android.widget.EditText phoneEdit
        , android.widget.TextView relationTv
        , android.widget.TextView tips
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.addressTv = addressTv;
        this.dateTv = dateTv;
        this.genderTv = genderTv;
        this.linear = linear;
        this.nameEdit = nameEdit;
        this.patientHistory = patientHistory;
        this.phoneEdit = phoneEdit;
        this.relationTv = relationTv;
        this.tips = tips;
    }
    /**
     * The concrete subclass implements this, and getData returns whatever that implementation last
     * stored in mData.
     */
    public abstract void setData(com.renvoto.patient.bean.PatientsBean Data);
    public com.renvoto.patient.bean.PatientsBean getData() {
        return mData;
    }
    /**
     * Delegates with the default component; attachToRoot decides whether the inflated view is
     * added to root.
     */
    public static FragmentPatientInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPatientInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, java.lang.Object bindingComponent) {
        return (FragmentPatientInfoBinding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.renvoto.patient.R.layout.fragment_patient_info, root, attachToRoot, bindingComponent);
    }
    public static FragmentPatientInfoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPatientInfoBinding inflate(android.view.LayoutInflater inflater, java.lang.Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return (FragmentPatientInfoBinding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.renvoto.patient.R.layout.fragment_patient_info, null, false, bindingComponent);
    }
    public static FragmentPatientInfoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPatientInfoBinding bind(android.view.View view, java.lang.Object bindingComponent) {
        // Wraps a view that is already inflated; the view must come from fragment_patient_info,
        // the layout id passed here.
        return (FragmentPatientInfoBinding) bind(bindingComponent, view, com.renvoto.patient.R.layout.fragment_patient_info);
    }
}
