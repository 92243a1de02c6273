/*
 * Fills a patient row from a PatientsBean. It shows the age followed by the empty string resource,
 * passes the gender to PatientAdapter.gender and sets the name as plain text. The root
 * RelativeLayout is also the relative field, so no separate root field is kept. setData and
 * invalidateAll set bits in mDirtyFlags under the lock and request a rebind. executeBindings then
 * clears the bits and writes the three texts.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class ItemPatientLayoutBindingImpl extends ItemPatientLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both images are found by id, in slots 4 and 5, and neither is written by
        // executeBindings. Slots 0 to 3 come from the layout itself.
        sViewsWithIds.put(R.id.icon_img, 4);
        sViewsWithIds.put(R.id.add_img, 5);
    }

    public ItemPatientLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemPatientLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.ageTv.setTag(null);
        this.genderTv.setTag(null);
        this.nameTv.setTag(null);
        // relative is slot 0, the root view, so its tag is cleared before setRootTag marks the
        // root.
        this.relative.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the invalidate-all bit, which the 0x3
                // mask still catches.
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
            // Taking and zeroing the flags inside the lock keeps bits set by a concurrent setData
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String strPatientAge = null;
        int dataPatientAge = 0;
        java.lang.String dataPatientGender = null;
        com.renvoto.patient.bean.PatientsBean data = mData;
        java.lang.String dataPatientName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data the age stays 0, and name and gender stay null. The age text then
                // becomes "0" followed by the resource text. For example, age 42 gives "42" plus
                // that text.
                if (data != null) {
                    // read data.patientAge
                    dataPatientAge = data.getPatientAge();
                    // read data.patientName
                    dataPatientName = data.getPatientName();
                    // read data.patientGender
                    dataPatientGender = data.getPatientGender();
                }


                // read data.patientAge + (@string/empty)
                strPatientAge = dataPatientAge + ageTv.getResources().getString(R.string.empty);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ageTv, strPatientAge);
            // The gender string goes unchanged, possibly null, to PatientAdapter.gender along with
            // genderTv.
            com.renvoto.patient.adapter.PatientAdapter.gender(this.genderTv, dataPatientGender);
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
