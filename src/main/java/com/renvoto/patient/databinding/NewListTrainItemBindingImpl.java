package com.renvoto.patient.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvoto.patient.R;

/**
 * Binds one training task into its row through the static helpers of NewTrainAdapter. The
 * start button's helper also shows or hides process_btn and progress_view, which is why they
 * share the root ConstraintLayout with it.
 */
public class NewListTrainItemBindingImpl extends NewListTrainItemBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // process_btn has an id but no expression, so it takes slot 7 after the six bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.process_btn, 7);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public NewListTrainItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: root 0, bound views 1 to 6 and process_btn 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NewListTrainItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (com.renvoto.patient.view.ItemTrainProgressView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressView.setTag(null);
        this.startBtn.setTag(null);
        this.title1Tv.setTag(null);
        this.title2Tv.setTag(null);
        this.titleTv.setTag(null);
        this.trainImg.setTag(null);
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
            setData((com.renvoto.patient.bean.TrainTaskListItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.renvoto.patient.bean.TrainTaskListItemBean Data) {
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
        com.renvoto.patient.bean.TrainTaskListItemBean data = mData;
        java.lang.String dataPhotoUrl = null;
        java.lang.String dataWorkout = null;
        java.lang.String dataMeasure = null;
        java.lang.String dataLevel = null;
        int dataType = 0;
        int dataCompleted = 0;
        int dataSets = 0;
        float dataScore = 0;
        float dataTarget = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null task the type is 0, which leaves the button label as it is, and the
                // counts are 0.
                if (data != null) {
                    // read data.photo_url
                    dataPhotoUrl = data.getPhoto_url();
                    // read data.workout
                    dataWorkout = data.getWorkout();
                    // read data.measure
                    dataMeasure = data.getMeasure();
                    // read data.level
                    dataLevel = data.getLevel();
                    // read data.type
                    dataType = data.getType();
                    // read data.completed
                    dataCompleted = data.getCompleted();
                    // read data.sets
                    dataSets = data.getSets();
                    // read data.score
                    dataScore = (float) data.getScore();
                    // read data.target
                    dataTarget = (float) data.getTarget();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The workout name is shown with its level; a measurement task has no workout name
            // and shows its measurement, a scale shows the plain rating label.
            com.renvoto.patient.adapter.NewTrainAdapter.loadTrainImg(this.trainImg, dataPhotoUrl);
            com.renvoto.patient.adapter.NewTrainAdapter.setTitleName(this.titleTv, dataWorkout, dataMeasure, dataLevel);
            com.renvoto.patient.adapter.NewTrainAdapter.title1(this.title1Tv, dataType, dataCompleted, dataScore);
            com.renvoto.patient.adapter.NewTrainAdapter.title2(this.title2Tv, dataType, dataCompleted, dataSets, dataTarget);
            com.renvoto.patient.adapter.NewTrainAdapter.setProgress(this.progressView, dataCompleted, dataSets);
            // Sets the label and the visibility of process_btn and progress_view, so it runs
            // last.
            com.renvoto.patient.adapter.NewTrainAdapter.trainTypes(this.startBtn, dataType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
