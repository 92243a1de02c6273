/*
 * Binds a NewPatientInfoBean.Result to the patient edit layout in both directions. The constructor
 * maps the inflated views into fields and calls invalidateAll. executeBindings later copies the
 * bean's name, gender, birthday, area, avatar, hospital, coach name and plan count into those
 * views. The three InverseBindingListeners run the other way, writing edited text from addressTv,
 * dateTv and nameEdit back into the bean. mDirtyFlags ties the calls together: setData sets bit
 * 0x1, invalidateAll sets bit 0x2, and executeBindings takes and clears both under the object's
 * lock, refreshing the views on either bit but attaching the text watchers only on 0x2.
 */
package com.renvoto.patient.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.R;

public class FragmentPatientEditBindingImpl extends FragmentPatientEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * plan_linear carries no binding expression, so mapBindings finds it by id and puts it at
     * index 9 of the array it returns; slots 0 to 8 hold the views used by the bindings, with the
     * root at 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.plan_linear, 9);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * These views have no id and are reachable only from this class: mboundView6 shows the
     * hospital, mboundView7 the plan count line and mboundView8 the coach line.
     */
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener addressTvandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.patientArea
            //         is mData.setPatientArea((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(addressTv);
            // The bean is read when the callback fires, so text edited while no bean is set is
            // dropped rather than stored.
            com.renvoto.patient.bean.NewPatientInfoBean.Result mData = FragmentPatientEditBindingImpl.this.mData;
            boolean mDataJavaLangObjectNull = false;


            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {


                mData.setPatientArea(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the address listener: it copies dateTv's text into the bean's birthday when
     * a bean is present.
     */
    private android.databinding.InverseBindingListener dateTvandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.birthday
            //         is mData.setBirthday((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(dateTv);
            com.renvoto.patient.bean.NewPatientInfoBean.Result mData = FragmentPatientEditBindingImpl.this.mData;
            boolean mDataJavaLangObjectNull = false;


            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {


                mData.setBirthday(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies nameEdit's text into patientName when a bean is present; executeBindings attaches it
     * to nameEdit.
     */
    private android.databinding.InverseBindingListener nameEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mData.patientName
            //         is mData.setPatientName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            com.renvoto.patient.bean.NewPatientInfoBean.Result mData = FragmentPatientEditBindingImpl.this.mData;
            boolean mDataJavaLangObjectNull = false;


            mDataJavaLangObjectNull = (mData) != (null);
            if (mDataJavaLangObjectNull) {


                mData.setPatientName(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public FragmentPatientEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view tree once and fills a 10-slot array, which the private
        // constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPatientEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are tracked. The public views come
        // from slots 5 addressTv, 4 dateTv, 3 genderTv, 1 iconImg, 2 nameEdit and 9 plan_linear.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]

            , (android.widget.EditText) bindings[2]

            , (android.widget.LinearLayout) bindings[9]
            );
        // The tags are cleared after mapBindings has read them to locate the views.
        this.addressTv.setTag(null);
        this.dateTv.setTag(null);
        this.genderTv.setTag(null);
        this.iconImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.nameEdit.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll queues the first full
        // pass, which is the pass that attaches the text watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: bit 0x2 alone already passes every 0x3 test in
                // executeBindings and also enables the watcher step, so keeping 0x1 adds nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or any setData until executeBindings has cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the data variable; any other id returns false, so the caller knows
        // nothing was stored.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.NewPatientInfoBean.Result) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(com.renvoto.patient.bean.NewPatientInfoBean.Result Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 refreshes the view texts on the next pass without re-attaching the watchers.
            // notifyPropertyChanged(1) tells listeners about the data property, and requestRebind
            // schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is not observable (localFieldCount 0), so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setData that arrives while
            // views are being updated sets its bit again and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mboundView8DoctorCoachName = null;
        java.lang.String DataPatientName = null;
        int DataPlanSize = 0;
        com.renvoto.patient.bean.NewPatientInfoBean.Result Data = mData;
        java.util.List<com.renvoto.patient.bean.NewPatientInfoBean.Result.PlanBean> DataPlan = null;
        java.lang.String DataAvatar = null;
        java.lang.String DataPatientArea = null;
        java.lang.String DataBirthday = null;
        java.lang.String mboundView7PlanItem = null;
        boolean DataPatientGender1 = false;
        java.lang.String DataBelongHospital = null;
        int DataPatientGender = 0;
        java.lang.String DataCoachName = null;
        java.lang.String genderTvGender = null;


        // Example: gender 1 picks R.string.man, and any other value, including the 0 left by a
        // null bean, picks R.string.woman. A plan of three entries yields the plan label, then 3,
        // then the item label; a null plan counts as 0.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean every local keeps its default: the strings stay null, gender
                // stays 0 and the plan stays null.
                if (Data != null) {
                    // read Data.patientName
                    DataPatientName = Data.getPatientName();
                    // read Data.patientGender
                    DataPatientGender = Data.getPatientGender();
                    // read Data.birthday
                    DataBirthday = Data.getBirthday();
                    // read Data.coachName
                    DataCoachName = Data.getCoachName();
                    // read Data.patientArea
                    DataPatientArea = Data.getPatientArea();
                    // read Data.plan
                    DataPlan = Data.getPlan();
                    // read Data.avatar
                    DataAvatar = Data.getAvatar();
                    // read Data.belongHospital
                    DataBelongHospital = Data.getBelongHospital();
                }


                // read Data.patientGender == 1
                DataPatientGender1 = (DataPatientGender) == (1);
                // read mboundView8.getResources().getString(R.string.doctor) + Data.coachName
                mboundView8DoctorCoachName = mboundView8.getResources().getString(R.string.doctor) + DataCoachName;
            if((dirtyFlags & 0x3L) != 0) {
                if(DataPatientGender1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Data.plan.size(), 0 when there is no plan
                DataPlanSize = DataPlan != null ? DataPlan.size() : 0;
                // read genderTv.getResources().getString(man or woman)
                genderTvGender = genderTv.getResources().getString(DataPatientGender1 ? R.string.man : R.string.woman);
                // read plan label + plan count + item label
                mboundView7PlanItem = mboundView7.getResources().getString(R.string.plan) + DataPlanSize
                        + mboundView7.getResources().getString(R.string.item);
        }
        // Text is pushed on either dirty bit; loadCircleleImage receives the avatar value, which
        // is null when no bean is set.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressTv, DataPatientArea);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateTv, DataBirthday);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.genderTv, genderTvGender);
            com.renvoto.patient.utils.Util.loadCircleleImage(this.iconImg, DataAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, DataBelongHospital);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, mboundView7PlanItem);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, mboundView8DoctorCoachName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, DataPatientName);
        }
        // Watchers are attached only in a pass with bit 0x2, which invalidateAll sets, so repeated
        // setData calls do not re-register them. On the first pass the texts above are set before
        // the watchers exist.
        if ((dirtyFlags & 0x2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressTv,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
                    addressTvandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateTv,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
                    dateTvandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
                    nameEditandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Data
        flag 1 (0x2L): null
        flag 2 (0x4L): (Data.patientGender == 1) ? R.string.man : R.string.woman
        flag 3 (0x8L): (Data.patientGender == 1) ? R.string.man : R.string.woman
    flag mapping end*/
}
