/*
 * Builds the concrete binding for activity_re_match with a ConstraintLayout at the root. A static
 * table gives eleven id'd views slots 1 to 11, mapBindings gathers them from the inflated tree
 * into a 12-slot array, and the constructor casts each slot into the matching
 * ActivityReMatchBinding field. No variables or observed fields exist, so invalidateAll and
 * executeBindings only set and clear a dirty flag under the instance lock.
 */
package com.renvoto.patient.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvoto.patient.R;

public class ActivityReMatchBindingImpl extends ActivityReMatchBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the order of the views in the table, while the parent constructor
        // wants them in field order, so the casts below read the array out of sequence.
        sViewsWithIds.put(R.id.base_title_bar, 1);
        sViewsWithIds.put(R.id.top_bg, 2);
        sViewsWithIds.put(R.id.top_one, 3);
        sViewsWithIds.put(R.id.top_text_one, 4);
        sViewsWithIds.put(R.id.top_two, 5);
        sViewsWithIds.put(R.id.top_text_two, 6);
        sViewsWithIds.put(R.id.tie_tv, 7);
        sViewsWithIds.put(R.id.tie_info_tv, 8);
        sViewsWithIds.put(R.id.tie_img, 9);
        sViewsWithIds.put(R.id.change_device_btn, 10);
        sViewsWithIds.put(R.id.binding_device_btn, 11);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ActivityReMatchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at index 0 plus the eleven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityReMatchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.binding_device_btn maps to 11, so bindings[11] comes first after the
        // title bar and becomes bindingDeviceBtn, while bindings[10] becomes changeDeviceBtn. A
        // mismatched cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.renvoto.patient.view.BaseTitleBar) bindings[1]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag on the root view, and the next line attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value set by the field initializer with 0x1 and requests the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variable fields exist, so nothing is stored and any id reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no local fields are observed, so no change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all this pass does, and hasPendingBindings then reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
