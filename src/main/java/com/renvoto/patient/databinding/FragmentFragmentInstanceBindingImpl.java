/*
 * Fills four TextViews from a HealthTitleBean.ResultData: body part, illness, surgical text, and a
 * start-date label joined with the first ten characters of the surgical date. setData stores the
 * bean, sets bit 0x2 and requests a rebind. invalidateAll sets bit 0x4. executeBindings acts when
 * either bit is in mask 0x6, so the first bind after construction writes the texts even with no
 * data. setProcess only stores its value and sets no flag, and executeBindings never reads
 * mProcess, so changing it alone leaves the views unchanged.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class FragmentFragmentInstanceBindingImpl extends FragmentFragmentInstanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 5 to 12 are found by view id. Slots 0 to 4 are the root, bodyPartTv (1), illnessTv
        // (2), surgicalTv (3) and surgicalDateTv (4), which this class writes to.
        sViewsWithIds.put(R.id.title_tv, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.line2, 7);
        sViewsWithIds.put(R.id.text1, 8);
        sViewsWithIds.put(R.id.line1, 9);
        sViewsWithIds.put(R.id.process_linear, 10);
        sViewsWithIds.put(R.id.process_arc_view, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFragmentInstanceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 array slots cover indices 0 through 12 used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentFragmentInstanceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (com.renvoto.patient.view.ProcessSplitArc) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.support.v7.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        // Views that receive bound text have their tags cleared after mapping.
        this.bodyPartTv.setTag(null);
        this.illnessTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.surgicalDateTv.setTag(null);
        this.surgicalTv.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces all pending bits with 0x4, which the 0x6 mask in
                // executeBindings accepts.
                mDirtyFlags = 0x4L;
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
        // Id 2 routes to setProcess and id 1 to setData. Any other id returns false, and a value
        // of the wrong type throws ClassCastException at the cast.
        if (2 == variableId) {
            setProcess((com.renvoto.patient.bean.ProcessNewBean.Result) variable);
        }
        else if (1 == variableId) {
            setData((com.renvoto.patient.bean.HealthTitleBean.ResultData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProcess(@Nullable com.renvoto.patient.bean.ProcessNewBean.Result Process) {
        // No dirty bit is set and no rebind is requested, so the views keep their current text.
        this.mProcess = Process;
    }

    @Override
    public void setData(@Nullable com.renvoto.patient.bean.HealthTitleBean.ResultData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 marks the data as changed, and the 0x6 test in executeBindings picks it up.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then cleared under the lock, so a setData during this pass
            // sets bit 0x2 again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvoto.patient.bean.HealthTitleBean.ResultData data = mData;
        java.lang.String startDateText = null;
        java.lang.String dataGetSurgicalDate = null;
        java.lang.String surgical = null;
        // Starts as "" rather than null, so a null surgical date yields just the start-date label
        // with nothing after it.
        java.lang.String dataGetSurgicalDateSubstring0102 = "";
        java.lang.String dataGetBodypart = null;
        java.lang.String illness = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With null data all four strings stay null and are passed as null to the adapter.
                if (data != null) {
                    // read data.getBodypart()
                    dataGetBodypart = data.getBodypart();
                    // read data.getSurgicalDate()
                    dataGetSurgicalDate = data.getSurgicalDate();
                    // read data.getIllness()
                    illness = data.getIllness();
                    // read data.getSurgical()
                    surgical = data.getSurgical();
                }


                // substring(0, 10) keeps characters 0 to 9. Example: a 19-character value gives
                // its first 10 characters. A value shorter than 10 characters makes substring
                // throw StringIndexOutOfBoundsException inside the bind.
                if (dataGetSurgicalDate != null) {
                    // read data.getSurgicalDate().substring(0, 10)
                    dataGetSurgicalDateSubstring0102 = dataGetSurgicalDate.substring(0, 10);
                }


                // start date label followed by the date part of the surgical date
                startDateText = ((surgicalDateTv.getResources().getString(R.string.start_date)) + (dataGetSurgicalDateSubstring0102));
        }
        // The label is read from surgicalDateTv's resources, and all four texts are written only
        // when bit 0x2 or 0x4 was set.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bodyPartTv, dataGetBodypart);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.illnessTv, illness);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.surgicalDateTv, startDateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.surgicalTv, surgical);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a field
        // change to react to.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
