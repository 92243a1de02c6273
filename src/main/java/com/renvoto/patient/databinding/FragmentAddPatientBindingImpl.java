/*
 * Shows either an empty-list hint or the patient list with its next button, based on how many
 * patients a PatientBean.DataBean holds. The constructor maps the view tree into an 11-slot array,
 * passes the typed views to the superclass and calls invalidateAll, which schedules a first bind.
 * setData stores the bean, sets bit 0x1 and requests a rebind. executeBindings then takes and
 * clears the flags under the object lock and sets the three visibilities. Every read and write of
 * mDirtyFlags is made under synchronized(this), so a flag set while a bind runs waits for the next
 * pass.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class FragmentAddPatientBindingImpl extends FragmentAddPatientBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // View ids map to slots 4 to 10 of the bindings array. Slots 0 to 3 hold the views this
        // class binds itself: root (0), mboundView1 (1), recyclerView (2) and nextBtn (3), as the
        // constructor's casts show.
        sViewsWithIds.put(R.id.warning_relative, 4);
        sViewsWithIds.put(R.id.warning_img, 5);
        sViewsWithIds.put(R.id.warning_text, 6);
        sViewsWithIds.put(R.id.text1, 7);
        sViewsWithIds.put(R.id.text2, 8);
        sViewsWithIds.put(R.id.add_patient, 9);
        sViewsWithIds.put(R.id.text3, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentAddPatientBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: one slot for each index 0 to 10 used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentAddPatientBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false. The cast order must match the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Bound views get their tags cleared, and setRootTag records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nextBtn.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Because bit 0x2 is set, the first executeBindings applies the visibilities even if
        // setData is never called. With null data the size is 0, so the hint shows and the list is
        // hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR leaves only bit 0x2 set. Bit 0x1 is dropped, but both
                // bits fall under the same 0x3 test, so the bind does the same work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setData or invalidateAll until the next executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 (the data bean) is accepted. Any other id returns false, and a value
        // of the wrong type makes the cast throw ClassCastException.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.PatientBean.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.renvoto.patient.bean.PatientBean.DataBean Data) {
        // The field is written before the flag is set, so a bind that sees bit 0x1 also sees the
        // new bean.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setData arriving during the
            // bind sets bit 0x1 again and causes one more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvoto.patient.bean.PatientBean.DataBean data = mData;
        java.util.List<com.renvoto.patient.bean.PatientsBean> dataPatients = null;
        int dataPatientsSize = 0;
        int dataPatientsSize1 = 0;
        boolean dataPatientsNotEmpty = false;
        boolean dataPatientsEmpty = false;
        int emptyHintVisibility = 0;
        int listVisibility = 0;

        // 0x3 covers bit 0x1 (setData) and bit 0x2 (invalidateAll).
        if ((dirtyFlags & 0x3L) != 0) {


                if (data != null) {
                    // read data.patients
                    dataPatients = data.getPatients();
                }


                // A null bean or a null list leaves both sizes at 0, which counts as empty.
                if (dataPatients != null) {
                    // read data.patients.size()
                    dataPatientsSize = dataPatients.size();
                    // Both size variables hold the same value, so exactly one of notEmpty and
                    // empty is true. Example: 3 patients gives the hint GONE and the list and
                    // button VISIBLE, while 0 patients gives the hint VISIBLE and the list and
                    // button GONE.
                    dataPatientsSize1 = dataPatients.size();
                }


                // read data.patients.size() > 0
                dataPatientsNotEmpty = dataPatientsSize > 0;
                // read data.patients.size() == 0
                dataPatientsEmpty = dataPatientsSize1 == 0;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataPatientsNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataPatientsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }



                // hint is shown only while there are no patients
                emptyHintVisibility = ((dataPatientsNotEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // list and button are shown only when there are patients
                listVisibility = ((dataPatientsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views are touched only when bit 0x1 or 0x2 was set, so a pass with neither bit set
        // changes nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 is the LinearLayout in slot 1, shown only while the list is empty.
            this.mboundView1.setVisibility(emptyHintVisibility);
            this.nextBtn.setVisibility(listVisibility);
            this.recyclerView.setVisibility(listVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
