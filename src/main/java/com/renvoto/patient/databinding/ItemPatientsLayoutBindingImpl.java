/*
 * Fills a patient list row from a PatientsBean. It shows the name, the age followed by the age
 * string resource, and the bean's flag, which goes to PatientsAdapter.showMsg with a fourth text
 * view. setData and invalidateAll set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears the bits, then writes the three views together.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class ItemPatientsLayoutBindingImpl extends ItemPatientsLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, so mapBindings fills all four slots from the layout itself.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Held privately and not exposed on the base class; executeBindings feeds it data.flag.
     */
    private final android.widget.TextView mboundView3;

    public ItemPatientsLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four is the highest slot cast below (3) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPatientsLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.ageTv.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.nameTv.setTag(null);
        setRootTag(root);
        // The first pass runs with null data, giving age 0, flag 0 and a null name until setData
        // is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the invalidate-all bit caught by the
                // 0x3 mask.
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
        // variable id 1 is "data"
        if (1 == variableId) {
            // A value of another type under id 1 throws ClassCastException; other ids return
            // false.
            setData((com.renvoto.patient.bean.PatientsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(com.renvoto.patient.bean.PatientsBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets bits set during this pass survive for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String strPatientAge = null;
        com.renvoto.patient.bean.PatientsBean data = mData;
        int dataFlag = 0;
        int dataPatientAge = 0;
        java.lang.String dataPatientName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data the ints stay 0 and the name stays null, so the age text reads
                // "0" plus the age resource text. For example, age 30 gives "30" followed by that
                // text.
                if (data != null) {
                    // read data.patientAge
                    dataPatientAge = data.getPatientAge();
                    // read data.patientName
                    dataPatientName = data.getPatientName();
                    // read data.flag
                    dataFlag = data.getFlag();
                }


                // read data.patientAge + (@string/age)
                strPatientAge = dataPatientAge + ageTv.getResources().getString(R.string.age);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ageTv, strPatientAge);
            // The flag is passed unchanged, with mboundView3, to PatientsAdapter.showMsg.
            com.renvoto.patient.adapter.PatientsAdapter.showMsg(this.mboundView3, dataFlag);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, dataPatientName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
