/*
 * Keeps the process_layout views in step with a process result through a bit-flag scheme. setData
 * and invalidateAll set bits in mDirtyFlags under this object's lock and request a rebind.
 * executeBindings takes and clears the bits, reads the describe counters, cure program, week score
 * and today's statistics list from the result, and turns the numbers into text by appending the
 * empty string resource. It then writes those values into text views and hands the list to
 * ProcessFragment.addLinear to fill a container. setVariable accepts only the result's variable
 * id, and hasPendingBindings reports whether any bit remains set.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class ProcessLayoutBindingImpl extends ProcessLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids of views that are only referenced, placed in slots 9 to 22 of the bindings array;
        // slots 0 to 8 are the views that receive bound values and have their tags cleared in the
        // constructor.
        sViewsWithIds.put(R.id.top_relative, 9);
        sViewsWithIds.put(R.id.text1, 10);
        sViewsWithIds.put(R.id.line1, 11);
        sViewsWithIds.put(R.id.process_arc_view, 12);
        sViewsWithIds.put(R.id.relative2, 13);
        sViewsWithIds.put(R.id.linear, 14);
        sViewsWithIds.put(R.id.image1, 15);
        sViewsWithIds.put(R.id.text, 16);
        sViewsWithIds.put(R.id.call_coach, 17);
        sViewsWithIds.put(R.id.relative3, 18);
        sViewsWithIds.put(R.id.relative4, 19);
        sViewsWithIds.put(R.id.process_tv, 20);
        sViewsWithIds.put(R.id.relative5, 21);
        sViewsWithIds.put(R.id.measure_relative, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ProcessLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 23-slot array, one slot for each view this binding keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ProcessLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: callCoach comes
        // from slot 17, descTv from slot 3, and topRelative from slot 9.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.renvoto.patient.view.ProcessSplitArc) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            );
        // Tags on the bound views are cleared after collection; setRootTag ties the root to this
        // binding, and invalidateAll queues the first full bind.
        this.descTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.processTv3.setTag(null);
        this.processTv4.setTag(null);
        this.processTv5.setTag(null);
        this.processTv6.setTag(null);
        this.scoreTv1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x2; since executeBindings masks with 0x3, this
                // still forces the full update.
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
        // Only id 1 is applied, with an unchecked cast, so a value of the wrong type throws
        // ClassCastException; any other id returns false.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.ProcessNewBean.Result) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.renvoto.patient.bean.ProcessNewBean.Result Data) {
        this.mData = Data;
        synchronized(this) {
            // OR-ing preserves a pending 0x2; property 1 listeners are notified before the rebind
            // is queued.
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
            // Taking and zeroing the flags under the lock lets a concurrent setData set a new bit
            // and queue another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataWorkoutDescribe = 0;
        java.util.List dataTodaystatisList = null;
        java.lang.String emptyAndDataMeasureDescribeEmpty = null;
        java.lang.String dataCureProgram = null;
        com.renvoto.patient.bean.ProcessNewBean.WeekScore dataWeekscore = null;
        java.lang.String emptyAndDataWorkoutDescribeEmpty = null;
        com.renvoto.patient.bean.ProcessNewBean.Result data = mData;
        java.lang.String weekscoreDate = null;
        com.renvoto.patient.bean.ProcessNewBean.TodayStatis dataTodaystatis = null;
        java.lang.String weekscoreDescribe = null;
        java.lang.String dataScaleDescribeEmpty = null;
        float weekscoreNewWeekScore = 0;
        int dataScaleDescribe = 0;
        java.lang.String weekscoreNewWeekScoreEmpty = null;
        int dataMeasureDescribe = 0;

        // Both bits lead to the same recomputation, since every bound value comes from the result.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null result the three describe ints stay 0, and the week score, cure
                // program and list stay null.
                if (data != null) {
                    // read data.scale_describe
                    dataScaleDescribe = data.getScale_describe();
                    // read data.workout_describe
                    dataWorkoutDescribe = data.getWorkout_describe();
                    // read data.todaystatis
                    dataTodaystatis = data.getTodaystatis();
                    // read data.weekscore
                    dataWeekscore = data.getWeekscore();
                    // read data.cure_program
                    dataCureProgram = data.getCure_program();
                    // read data.measure_describe
                    dataMeasureDescribe = data.getMeasure_describe();
                }


                // read (data.scale_describe) + (@string/empty)
                dataScaleDescribeEmpty = (dataScaleDescribe) + (processTv5.getResources().getString(R.string.empty));
                // read (data.workout_describe) + (@string/empty)
                emptyAndDataWorkoutDescribeEmpty = (dataWorkoutDescribe) + (processTv3.getResources().getString(R.string.empty));
                // read (data.measure_describe) + (@string/empty)
                emptyAndDataMeasureDescribeEmpty = (dataMeasureDescribe) + (processTv6.getResources().getString(R.string.empty));
                // read dataTodaystatis.list
                dataTodaystatisList = dataTodaystatis != null ? dataTodaystatis.getList() : null;

                // A missing week score leaves date and describe null and the score at 0.
                if (dataWeekscore != null) {
                    // read dataWeekscore.date
                    weekscoreDate = dataWeekscore.getDate();
                    // read dataWeekscore.newWeekScore
                    weekscoreNewWeekScore = dataWeekscore.getNewWeekScore();
                    // read dataWeekscore.describe
                    weekscoreDescribe = dataWeekscore.getDescribe();
                }


                // read (weekscoreNewWeekScore) + (@string/empty)
                weekscoreNewWeekScoreEmpty = (weekscoreNewWeekScore) + (scoreTv1.getResources().getString(R.string.empty));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descTv, weekscoreDescribe);
            // The possibly null list is passed with the slot-1 LinearLayout to
            // ProcessFragment.addLinear, which decides how the container is filled.
            com.renvoto.patient.fragment.ProcessFragment.addLinear(this.mboundView1, dataTodaystatisList);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, weekscoreDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.processTv3, emptyAndDataWorkoutDescribeEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.processTv4, dataCureProgram);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.processTv5, dataScaleDescribeEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.processTv6, emptyAndDataMeasureDescribeEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scoreTv1, weekscoreNewWeekScoreEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
