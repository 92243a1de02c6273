/*
 * Concrete binding for activity_special_ankle_action. A static table maps each view id in the
 * layout to a slot in an array, and the public constructor has mapBindings fill that array from
 * the inflated root. The private constructor then casts each slot to its field type and hands the
 * views to the superclass. No variables or observed fields are declared, so the only binding work
 * is to run pending bindings on the video stub's own binding once that stub has been inflated. A
 * dirty-flag word, guarded by synchronizing on this, tracks whether a rebind is pending.
 */
package com.renvoto.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;

import com.renvoto.patient.R;

public class ActivitySpecialAnkleActionBindingImpl extends ActivitySpecialAnkleActionBinding {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keyed by view id, with the value giving a slot in the bindings array; slot 0 is reserved for
     * the root RelativeLayout, so the ids take slots 1 to 20.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.base_title_bar, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.video_stub, 3);
        sViewsWithIds.put(R.id.seek_bar, 4);
        sViewsWithIds.put(R.id.totalInfoLy, 5);
        sViewsWithIds.put(R.id.number_tv, 6);
        sViewsWithIds.put(R.id.total_tv, 7);
        sViewsWithIds.put(R.id.totalTimeTv, 8);
        sViewsWithIds.put(R.id.countDownTv1, 9);
        sViewsWithIds.put(R.id.numsTv, 10);
        sViewsWithIds.put(R.id.stateLy, 11);
        sViewsWithIds.put(R.id.stateIv, 12);
        sViewsWithIds.put(R.id.stateTv, 13);
        sViewsWithIds.put(R.id.step_linear, 14);
        sViewsWithIds.put(R.id.progress, 15);
        sViewsWithIds.put(R.id.youGoodIv, 16);
        sViewsWithIds.put(R.id.transparent_view, 17);
        sViewsWithIds.put(R.id.restLy, 18);
        sViewsWithIds.put(R.id.restMillTv, 19);
        sViewsWithIds.put(R.id.countDownTv2, 20);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    public ActivitySpecialAnkleActionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size, covering the root plus 20 mapped ids; adding a view id to the
        // table means updating this count and the constructor's casts together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivitySpecialAnkleActionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are tracked, which matches
        // onFieldChange always returning false. Slot 3 holds a ViewStub, which is wrapped here in
        // a ViewStubProxy.
        super(bindingComponent, root, 0
            , (com.renvoto.patient.view.BaseTitleBar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[17]
            , new ViewStubProxy((android.view.ViewStub) bindings[3])
            , (android.widget.ImageView) bindings[16]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the proxy to this binding, so that once the stub inflates, its binding belongs to
        // this one and executeBindings can reach it.
        this.videoStub.setContainingBinding(this);
        // Records this binding on the root view so a later bind call on the same root can find it.
        setRootTag(root);
        // Called last, after every field is set, because it schedules a rebind that reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 1 is the only flag this class ever sets; requestRebind runs after the lock is
        // released and schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any flag bit is set, which holds from construction until executeBindings
        // clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and reports true for every id; there are no variables to store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before the work starts, so an invalidation that arrives
        // while the stub's bindings run sets them again and is not lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // the stub's binding only exists once the stub has been inflated
        if (videoStub.getBinding() != null) {
            executeBindingsOn(videoStub.getBinding());
        }
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then sets it to 1; any
     * nonzero value means bindings are pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
