/*
 * Builds the concrete binding for activity_new_device by turning an inflated view tree into the
 * typed fields of ActivityNewDeviceBinding. A static table gives each view with an id a slot
 * number, mapBindings walks the tree once into a 24-slot array, and the constructor casts each
 * slot into its field. The class has no variables or observed fields, so its dirty-flag cycle is
 * only bookkeeping: invalidateAll sets a flag and asks for a rebind, and executeBindings clears
 * the flag without touching any view. After construction, mDirtyFlags is read and written only
 * under the instance lock.
 */
package com.renvoto.patient.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvoto.patient.R;

public class ActivityNewDeviceBindingImpl extends ActivityNewDeviceBinding {

    /**
     * Stays null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Index 0 is kept for the root, so
        // the ids take slots 1 to 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base_title_bar, 1);
        sViewsWithIds.put(R.id.empty_relative, 2);
        sViewsWithIds.put(R.id.binding_device_btn, 3);
        sViewsWithIds.put(R.id.info_tv, 4);
        sViewsWithIds.put(R.id.long_tv, 5);
        sViewsWithIds.put(R.id.long_notice_tv, 6);
        sViewsWithIds.put(R.id.long_signal, 7);
        sViewsWithIds.put(R.id.long_battery, 8);
        sViewsWithIds.put(R.id.long_device_id, 9);
        sViewsWithIds.put(R.id.long_check_tv, 10);
        sViewsWithIds.put(R.id.long_img, 11);
        sViewsWithIds.put(R.id.guideline, 12);
        sViewsWithIds.put(R.id.short_tv, 13);
        sViewsWithIds.put(R.id.short_notice_tv, 14);
        sViewsWithIds.put(R.id.short_signal, 15);
        sViewsWithIds.put(R.id.short_battery, 16);
        sViewsWithIds.put(R.id.short_device_id, 17);
        sViewsWithIds.put(R.id.short_img, 18);
        sViewsWithIds.put(R.id.short_check_tv, 19);
        sViewsWithIds.put(R.id.guideline2, 20);
        sViewsWithIds.put(R.id.re_matching_btn, 21);
        sViewsWithIds.put(R.id.text_info1, 22);
        sViewsWithIds.put(R.id.text_info2, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The 24 passed to mapBindings is the array size: slot 0 for the root plus the 23 id'd views
     * in the table above.
     */
    public ActivityNewDeviceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its field type in the parent's parameter order. For example,
     * R.id.long_battery maps to 8, so bindings[8] becomes the BatteryView longBattery. If the
     * table and the casts disagree, a ClassCastException is thrown here.
     */
    private ActivityNewDeviceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renvoto.patient.view.BaseTitleBar) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (com.renvoto.patient.view.BatteryView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (com.renvoto.patient.view.SignalView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[21]
            , (com.renvoto.patient.view.BatteryView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (com.renvoto.patient.view.SignalView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag once it has been read, before the binding is attached.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // The field initializer ran after super returned and set every flag bit. This call narrows
        // mDirtyFlags to 0x1 and schedules the first, empty pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses a single bit because nothing else can become dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist, so nothing is stored and every id reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered because the local field count is 0, so no change ever
        // needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all the pass does, which makes hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
