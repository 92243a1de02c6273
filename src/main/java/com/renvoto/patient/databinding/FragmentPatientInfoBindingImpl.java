/*
 * Shows a PatientsBean read-only in the patient info layout. The constructor maps ten view slots,
 * stores the views in the base-class fields and calls invalidateAll. setData stores the bean, and
 * executeBindings copies name, gender, age, area, history, phone and relation into the views.
 * mDirtyFlags is the shared state: bit 0x1 from setData and bit 0x2 from invalidateAll both lead
 * to the same full refresh. No listener copies anything from the views back to the bean.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class FragmentPatientInfoBindingImpl extends FragmentPatientInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // linear and tips carry no binding expression, so mapBindings finds them by id and stores
        // them at slots 8 and 9; slots 0 to 7 hold the root and the bound views.
        sViewsWithIds.put(R.id.linear, 8);
        sViewsWithIds.put(R.id.tips, 9);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public FragmentPatientInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single walk of the root tree fills the 10-slot array that the private constructor
        // uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPatientInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 4 addressTv, 3 dateTv, 2 genderTv, 8 linear, 1 nameEdit, 6 patientHistory,
        // 7 phoneEdit, 5 relationTv and 9 tips.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]

            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.addressTv.setTag(null);
        this.dateTv.setTag(null);
        this.genderTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameEdit.setTag(null);
        this.patientHistory.setTag(null);
        this.phoneEdit.setTag(null);
        this.relationTv.setTag(null);
        // Records this binding on the root view and queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Either bit passes the 0x3 tests in executeBindings, so bit 0x2 alone is enough
                // for a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable; other ids are reported as not set.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.PatientsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(com.renvoto.patient.bean.PatientsBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Marks the data bit, tells listeners about the data property and schedules
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is not observable (localFieldCount 0), so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a setData made during the pass
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String DataPatientName = null;
        int DataPatientAge = 0;
        android.content.res.Resources dateTvAndroidResourcesResources = null;
        java.lang.String DataPatientPhone = null;
        java.lang.String DataPatientRelation = null;
        java.lang.String DataPatientHistory = null;
        java.lang.String DataPatientArea = null;
        com.renvoto.patient.bean.PatientsBean Data = mData;
        java.lang.String dateTvAge = null;
        java.lang.String DataPatientGender = null;


        // The age line is the age followed by the age string resource. For example, age 42 gives
        // 42 and then that suffix, and a null bean gives 0 and then the suffix.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves every string null and the age at 0.
                if (Data != null) {
                    // read Data.patientAge
                    DataPatientAge = Data.getPatientAge();
                    // read Data.patientRelation
                    DataPatientRelation = Data.getPatientRelation();
                    // read Data.patientName
                    DataPatientName = Data.getPatientName();
                    // read Data.patientGender
                    DataPatientGender = Data.getPatientGender();
                    // read Data.patientArea
                    DataPatientArea = Data.getPatientArea();
                    // read Data.patientHistory
                    DataPatientHistory = Data.getPatientHistory();
                    // read Data.patientPhone
                    DataPatientPhone = Data.getPatientPhone();
                }


                // read dateTv.getResources()
                dateTvAndroidResourcesResources = dateTv.getResources();


                // read dateTv.getResources().getString(R.string.age)
                dateTvAge = dateTvAndroidResourcesResources.getString(R.string.age);


                // read Data.patientAge + dateTv.getResources().getString(R.string.age)
                dateTvAge = DataPatientAge + dateTvAge;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressTv, DataPatientArea);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateTv, dateTvAge);
            // Gender goes through PatientAdapter.gender with the bean's string value rather than
            // through plain setText. patientHistory and phoneEdit are EditTexts, but here they
            // only receive text, and no watcher copies edits back.
            com.renvoto.patient.adapter.PatientAdapter.gender(this.genderTv, DataPatientGender);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, DataPatientName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.patientHistory, DataPatientHistory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, DataPatientPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.relationTv, DataPatientRelation);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Data
        flag 1 (0x2L): null
    flag mapping end*/
}
