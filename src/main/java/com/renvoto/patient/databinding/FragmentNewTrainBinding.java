/*
 * Gives typed access to R.layout.fragment_new_train: twenty public view references, one bindable
 * TrainBean, and static inflate and bind factories. The constructor only stores the views it
 * receives, in the order the subclass passes them. Each factory without a component argument calls
 * the one that takes DataBindingUtil.getDefaultComponent(), which passes the layout id to
 * ViewDataBinding.inflateInternal or bind. The data setter is abstract, so whether a new TrainBean
 * reaches any view depends on the subclass.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.TrainBean;

public abstract class FragmentNewTrainBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final TextView checkDevice;
    @NonNull
    public final ViewFlipper deviceFlipper;
    /**
     * Typed as plain View rather than a layout class, so callers get only View methods without a
     * cast.
     */
    @NonNull
    public final View emptyTrainLinear;
    @NonNull
    public final TextView epidemicQuestionnaireTv;
    @NonNull
    public final TextView longStatusTv;
    @NonNull
    public final TextView longTv;
    @NonNull
    public final TextView phasesReview;
    /**
     * ProgressBar from the layout; this class sets no progress value on it.
     */
    @NonNull
    public final ProgressBar processBar;
    @NonNull
    public final TextView recoveryConsultImg;
    @NonNull
    public final TextView recoveryPlanImg;
    @NonNull
    public final TextView selectTv;
    @NonNull
    public final TextView shortStatusTv;
    @NonNull
    public final TextView shortTv;
    /**
     * SwipeRefreshLayout reference; refresh listeners must be attached by the code that holds the
     * binding.
     */
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    @NonNull
    public final LinearLayout titleTextLinear;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final RecyclerView trainRecyclerView;
    @NonNull
    public final TextView trainVideoImg;
    @NonNull
    public final TextView useFaqImg;
    /**
     * Bindable TrainBean, protected so the subclass setter can store it. It is null until setData
     * runs.
     */
    @Bindable
    protected TrainBean mData;

    /**
     * Parameters are stored in the order given. The subclass must cast its bindings array slots in
     * exactly this order, or views end up under the wrong field.
     */
    protected FragmentNewTrainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBarLayout, TextView checkDevice, ViewFlipper deviceFlipper, View emptyTrainLinear,
        TextView epidemicQuestionnaireTv, TextView longStatusTv, TextView longTv, TextView phasesReview,
        ProgressBar processBar, TextView recoveryConsultImg, TextView recoveryPlanImg, TextView selectTv,
        TextView shortStatusTv, TextView shortTv, SwipeRefreshLayout swipeLayout, LinearLayout titleTextLinear,
        TextView titleTv, RecyclerView trainRecyclerView, TextView trainVideoImg, TextView useFaqImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.checkDevice = checkDevice;
        this.deviceFlipper = deviceFlipper;
        this.emptyTrainLinear = emptyTrainLinear;
        this.epidemicQuestionnaireTv = epidemicQuestionnaireTv;
        this.longStatusTv = longStatusTv;
        this.longTv = longTv;
        this.phasesReview = phasesReview;
        this.processBar = processBar;
        this.recoveryConsultImg = recoveryConsultImg;
        this.recoveryPlanImg = recoveryPlanImg;
        this.selectTv = selectTv;
        this.shortStatusTv = shortStatusTv;
        this.shortTv = shortTv;
        this.swipeLayout = swipeLayout;
        this.titleTextLinear = titleTextLinear;
        this.titleTv = titleTv;
        this.trainRecyclerView = trainRecyclerView;
        this.trainVideoImg = trainVideoImg;
        this.useFaqImg = useFaqImg;
    }

    /**
     * Abstract; getData below returns whatever the last call stored.
     */
    public abstract void setData(@Nullable TrainBean Data);
    @Nullable
    public TrainBean getData() {
        return mData;
    }

    /**
     * Inflates without a parent (null root, attachToRoot false), using the default component.
     */
    @NonNull
    public static FragmentNewTrainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewTrainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout id passed here selects which binding class the library builds.
        return ViewDataBinding.<FragmentNewTrainBinding>inflateInternal(inflater, R.layout.fragment_new_train, null, false, component);
    }

    /**
     * root supplies layout parameters, and attachToRoot also adds the inflated view to it.
     */
    @NonNull
    public static FragmentNewTrainBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewTrainBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Same as the component-free overload, with a caller-supplied component.
        return ViewDataBinding.<FragmentNewTrainBinding>inflateInternal(inflater, R.layout.fragment_new_train, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from fragment_new_train.
     */
    @NonNull
    public static FragmentNewTrainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewTrainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the library returns a binding for this layout id.
        return (FragmentNewTrainBinding)bind(component, view, R.layout.fragment_new_train);
    }
}
