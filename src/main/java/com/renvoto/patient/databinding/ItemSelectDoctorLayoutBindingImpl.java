package com.renvoto.patient.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvoto.patient.R;

/**
 * Binds one CoachLisBean.Result into a doctor row: avatar, name, title, hospital, team and
 * brief. selected_tv is only located; SelectDoctorFragment shows it on the chosen row.
 */
public class ItemSelectDoctorLayoutBindingImpl extends ItemSelectDoctorLayoutBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // linear1 and selected_tv have ids but no expression, so they take slots 7 and 8 after
        // the six bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linear1, 7);
        sViewsWithIds.put(R.id.selected_tv, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSelectDoctorLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: root 0, bound views 1 to 6 and the id-only views 7 and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSelectDoctorLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.descTv.setTag(null);
        this.hosipitalTv.setTag(null);
        this.iconImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTv.setTag(null);
        this.teamTv.setTag(null);
        this.typeTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit is set, but it still passes the 0x3 mask, so every view is
                // rebound.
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
        // Variable id 1 is data (BR.data). Any other id returns false.
        if (1 == variableId) {
            setData((com.renvoto.patient.bean.CoachLisBean.Result) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.renvoto.patient.bean.CoachLisBean.Result Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (localFieldCount 0), so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a setData during this pass schedules
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataCoachAvatarURL = null;
        java.lang.String dataCoachName = null;
        java.lang.String dataCoachTitle = null;
        java.lang.String dataHospital = null;
        java.lang.String dataTeam = null;
        java.lang.String dataCoachBrief = null;
        com.renvoto.patient.bean.CoachLisBean.Result data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean every text stays null and no avatar is requested.
                if (data != null) {
                    // read data.coachAvatarURL
                    dataCoachAvatarURL = data.getCoachAvatarURL();
                    // read data.coachName
                    dataCoachName = data.getCoachName();
                    // read data.coachTitle
                    dataCoachTitle = data.getCoachTitle();
                    // read data.hospital
                    dataHospital = data.getHospital();
                    // read data.team
                    dataTeam = data.getTeam();
                    // read data.coachBrief
                    dataCoachBrief = data.getCoachBrief();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descTv, dataCoachBrief);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hosipitalTv, dataHospital);
            // The avatar goes through Util.loadCircleleImage instead of a text adapter.
            com.renvoto.patient.utils.Util.loadCircleleImage(this.iconImg, dataCoachAvatarURL);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, dataCoachName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.teamTv, dataTeam);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeTv, dataCoachTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
