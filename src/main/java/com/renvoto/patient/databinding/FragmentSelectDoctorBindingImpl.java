/*
 * Binds a fragment layout to a CoachLisBean. The layout holds an image button, a swipe-refresh
 * container around a custom recycler view, a text view and a submit button. Its one bound
 * expression hides the submit button when the bean's result list is empty. The public constructor
 * maps the inflated tree into a six-slot array, the private one casts those slots into the base
 * class fields, and invalidateAll schedules the first pass. setData and invalidateAll set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings later takes and clears
 * those bits and applies them to the button.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class FragmentSelectDoctorBindingImpl extends FragmentSelectDoctorBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 and 1 (the root layout and the
        // submit button) are not listed here and are filled by mapBindings from the layout itself.
        // The slot numbers must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text1, 2);
        sViewsWithIds.put(R.id.add_coach_img_btn, 3);
        sViewsWithIds.put(R.id.swipe_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public FragmentSelectDoctorBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six is the highest slot used below (5) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSelectDoctorBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the two views mapped without an id entry have their tags cleared here; the
        // id-mapped views keep theirs.
        this.mboundView0.setTag(null);
        this.submitBtn.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the button's visibility is set even if setData is never
        // called; with null data it ends up GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value with the single
                // invalidate-all bit. 0x2 still falls inside the 0x3 mask that executeBindings
                // checks.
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
            // A value of another type under id 1 throws ClassCastException. Any other id leaves
            // the binding untouched and returns false.
            setData((com.renvoto.patient.bean.CoachLisBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(com.renvoto.patient.bean.CoachLisBean Data) {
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
            // Copying and zeroing the flags under the lock means a setData that arrives during
            // this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.renvoto.patient.bean.CoachLisBean.Result> dataResultData = null;
        int dataResultDataSize = 0;
        boolean dataResultDataSizeInt0 = false;
        int textViewAndroidVisibilityValue = 0;
        com.renvoto.patient.bean.CoachLisBean Data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean and a null list both give size 0, so either hides the button. For
                // example, three results give size 3, a false comparison and VISIBLE; an empty
                // list gives GONE.
                if (Data != null) {
                    // read data.result_data
                    dataResultData = Data.getResult_data();
                }


                // read data.result_data.size()
                dataResultDataSize = (dataResultData) != null ? dataResultData.size() : 0;
                // read (data.result_data.size()) == (0)
                dataResultDataSizeInt0 = (dataResultDataSize) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataResultDataSizeInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read data.result_data.size() == 0 ? View.GONE : View.VISIBLE
                textViewAndroidVisibilityValue = ((dataResultDataSizeInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs only when data changed or everything was invalidated; otherwise the button
            // keeps its last visibility.
            this.submitBtn.setVisibility(textViewAndroidVisibilityValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.result_data.size() == 0 ? View.GONE : View.VISIBLE
        flag 3 (0x8L): data.result_data.size() == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
