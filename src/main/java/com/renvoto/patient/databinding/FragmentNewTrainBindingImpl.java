/*
 * Maps the fragment_new_train view tree into a 21-slot array and passes the typed views to the
 * superclass, but binds no expressions. setData only stores the TrainBean without setting a flag
 * or requesting a rebind, and executeBindings only clears mDirtyFlags. The data therefore never
 * reaches a view through this class, and callers work with the views through the public fields.
 * hasPendingBindings is true from construction until the first executeBindings.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class FragmentNewTrainBindingImpl extends FragmentNewTrainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 20 are found by view id. Slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.empty_train_linear, 1);
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.select_tv, 4);
        sViewsWithIds.put(R.id.process_bar, 5);
        sViewsWithIds.put(R.id.long_tv, 6);
        sViewsWithIds.put(R.id.short_tv, 7);
        sViewsWithIds.put(R.id.device_flipper, 8);
        sViewsWithIds.put(R.id.short_status_tv, 9);
        sViewsWithIds.put(R.id.long_status_tv, 10);
        sViewsWithIds.put(R.id.check_device, 11);
        sViewsWithIds.put(R.id.phases_review, 12);
        sViewsWithIds.put(R.id.train_video_img, 13);
        sViewsWithIds.put(R.id.recovery_plan_img, 14);
        sViewsWithIds.put(R.id.use_faq_img, 15);
        sViewsWithIds.put(R.id.recovery_consult_img, 16);
        sViewsWithIds.put(R.id.epidemic_questionnaire_tv, 17);
        sViewsWithIds.put(R.id.title_text_linear, 18);
        sViewsWithIds.put(R.id.swipe_layout, 19);
        sViewsWithIds.put(R.id.train_recycler_view, 20);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNewTrainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover index 0 (root) and indices 1 to 20 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentNewTrainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order. For
        // example, slot 2 (the app bar) comes first, then slot 11 (checkDevice).
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ViewFlipper) bindings[8]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root is bound by this class, so it is the only tag cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind. The resulting executeBindings clears the flag and
        // changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until the next bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next executeBindings, because setData sets
            // no flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 carries the TrainBean. Other ids return false, and a value of the wrong
        // type throws ClassCastException.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.TrainBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.renvoto.patient.bean.TrainBean Data) {
        // No dirty bit, notifyPropertyChanged call or rebind follows, so observers and views are
        // not told of the change.
        this.mData = Data;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; only clear the dirty flags
        synchronized(this) {
            // Clearing under the lock is what makes hasPendingBindings return false after a bind.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can report a change.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
