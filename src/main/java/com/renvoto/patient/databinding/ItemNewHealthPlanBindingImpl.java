/*
 * Fills a health plan row from one HealthTitleBean.Week. The week number and workout count are
 * wrapped in string resources, the period becomes the date text, and the status goes to
 * NewHealthPlanAdapter.type along with the right-hand image. Construction maps six view slots,
 * clears tags and calls invalidateAll. setData and invalidateAll then set bits in mDirtyFlags
 * under the lock and request a rebind. executeBindings reads and clears those bits, then writes
 * all four bound views together.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class ItemNewHealthPlanBindingImpl extends ItemNewHealthPlanBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only right_arrows is found by id, in slot 5. Slots 0 to 4 are filled by mapBindings from
        // the layout, and the casts in the private constructor depend on this numbering.
        sViewsWithIds.put(R.id.right_arrows, 5);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemNewHealthPlanBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemNewHealthPlanBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // rightArrows, the one view mapped by id, is the only child whose tag is left as it is.
        this.bottomTv.setTag(null);
        this.dateTv.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightImg.setTag(null);
        this.weekTv.setTag(null);
        setRootTag(root);
        // The first pass uses whatever mData holds, which is null before setData, so the row
        // starts with zero counts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the invalidate-all bit, which the 0x3
                // mask in executeBindings still catches.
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
            // A value of another type under id 1 throws ClassCastException; other ids return false
            // with nothing changed.
            setData((com.renvoto.patient.bean.HealthTitleBean.Week) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(com.renvoto.patient.bean.HealthTitleBean.Week Data) {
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
            // Snapshotting and clearing under the lock lets a concurrent setData schedule another
            // pass rather than have its bit wiped after this read.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvoto.patient.bean.HealthTitleBean.Week data = mData;
        int dataStatus = 0;
        int dataWorkout_num = 0;
        int dataWeekorder = 0;
        java.lang.String dataPeriod = null;
        java.lang.String bottomTvText = null;
        java.lang.String weekTvText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data the ints stay 0 and the period stays null. The texts then read
                // week1, "0", week2 and part1, "0", part2, and the date text is set to null. For
                // example, workout_num 3 yields part1 + "3" + part2 through ordinary string
                // concatenation.
                if (data != null) {
                    // read data.status
                    dataStatus = data.getStatus();
                    // read data.workout_num
                    dataWorkout_num = data.getWorkout_num();
                    // read data.weekorder
                    dataWeekorder = data.getWeekorder();
                    // read data.period
                    dataPeriod = data.getPeriod();
                }


                // item_health_plan_part1 + data.workout_num + item_health_plan_part2
                bottomTvText = bottomTv.getResources().getString(R.string.item_health_plan_part1) + dataWorkout_num + bottomTv.getResources().getString(R.string.item_health_plan_part2);
                // week1 + data.weekorder + week2
                weekTvText = weekTv.getResources().getString(R.string.week1) + dataWeekorder + weekTv.getResources().getString(R.string.week2);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four setters run together when either bit is set. The status is passed unchanged
            // to NewHealthPlanAdapter.type together with rightImg.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bottomTv, bottomTvText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateTv, dataPeriod);
            com.renvoto.patient.adapter.NewHealthPlanAdapter.type(this.rightImg, dataStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weekTv, weekTvText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
