/*
 * Keeps the plan_layout views in step with a plan record through a bit-flag scheme. setData and
 * invalidateAll set bits in mDirtyFlags under this object's lock and then request a rebind.
 * executeBindings later takes and clears those bits, reads bodypart, startdate, illness and
 * surgical from the record, and writes them into four TextViews, prefixing the start date with the
 * start_date string resource. hasPendingBindings reports whether any bit is still set, and
 * setVariable accepts only the record's variable id.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class PlanLayoutBindingImpl extends PlanLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids of views that are referenced but never receive bound values, placed in slots 5 to 7
        // of the bindings array; slots 0 to 4 hold the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.title_tv, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.line2, 7);
    }

    public PlanLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 8-slot array, one slot for each view the base
        // class keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlanLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 0 is the
        // root ConstraintLayout, slot 1 is bodyPartTv, slot 3 is surgicalTv, and slots 5 to 7 come
        // from sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Tags on the bound views are cleared once the views are collected; setRootTag then ties
        // the root to this binding, and invalidateAll schedules the first full bind.
        this.bodyPartTv.setTag(null);
        this.illnessTv.setTag(null);
        this.planConstraint.setTag(null);
        this.surgicalDateTv.setTag(null);
        this.surgicalTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2 instead of OR-ing. Because executeBindings tests
                // against 0x3, this flag alone still triggers the complete update that the data
                // bit would.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled, with an unchecked cast, so a value of another type throws
        // ClassCastException; any other id returns false to tell the caller nothing was applied.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.NewPatientInfoBean.Result.PlanBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.renvoto.patient.bean.NewPatientInfoBean.Result.PlanBean Data) {
        this.mData = Data;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll; listeners of property 1 are notified
            // before the rebind is requested.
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
            // Copying and clearing under the lock means a setData arriving during this pass sets a
            // fresh bit and queues its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataBodypart = null;
        java.lang.String dataStartdate = null;
        com.renvoto.patient.bean.NewPatientInfoBean.Result.PlanBean data = mData;
        java.lang.String dataIllness = null;
        java.lang.String dataSurgical = null;
        java.lang.String surgicalDateTvResourcesGetStringStartDate = null;

        // Either bit, 0x1 for a new record or 0x2 for a full invalidate, leads to the same work,
        // since every bound value depends on the record.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null record the four strings stay null, and the views receive null text.
                if (data != null) {
                    // read data.bodypart
                    dataBodypart = data.getBodypart();
                    // read data.startdate
                    dataStartdate = data.getStartdate();
                    // read data.illness
                    dataIllness = data.getIllness();
                    // read data.surgical
                    dataSurgical = data.getSurgical();
                }


                // read surgicalDateTv.getResources().getString(R.string.start_date)
                surgicalDateTvResourcesGetStringStartDate = surgicalDateTv.getResources().getString(R.string.start_date);


                // read (surgicalDateTv.getResources().getString(R.string.start_date)) + (dataStartdate)
                surgicalDateTvResourcesGetStringStartDate = (surgicalDateTvResourcesGetStringStartDate) + (dataStartdate);
        }
        // The values are written only when a flag was taken, so a pass with no bits set leaves the
        // views untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bodyPartTv, dataBodypart);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.illnessTv, dataIllness);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.surgicalDateTv, surgicalDateTvResourcesGetStringStartDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.surgicalTv, dataSurgical);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
