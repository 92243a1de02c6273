/*
 * Abstract data-binding base for one training-task row of new_list_train_item. The subclass
 * constructor fills the final view fields from the views mapped out of the inflated layout. The
 * static inflate and bind factories all end in ViewDataBinding with a binding component, which
 * defaults to DataBindingUtil's. The bound task sits in mData: the subclass's setData writes it,
 * and getData reads it.
 */
package com.renvoto.patient.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.view.ItemTrainProgressView;

/**
 * Holds the views of the new_list_train_item row and the bound TrainTaskListItemBean; the
 * subclass turns the task into its picture, title, scores, progress and button label.
 */
public abstract class NewListTrainItemBinding extends ViewDataBinding {
  @NonNull
  public final Button processBtn;

  @NonNull
  public final ItemTrainProgressView progressView;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView title1Tv;

  @NonNull
  public final TextView title2Tv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView trainImg;

  /**
   * Written only through the subclass's setData, so it stays null until a task is set, and getData
   * then returns null.
   */
  @Bindable
  protected TrainTaskListItemBean mData;

  /**
   * The subclass passes 0 for _localFieldCount because nothing is observed. The view arguments
   * must come from the same inflated layout, in this parameter order.
   */
  protected NewListTrainItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button processBtn, ItemTrainProgressView progressView, Button startBtn, TextView title1Tv,
      TextView title2Tv, TextView titleTv, ImageView trainImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.processBtn = processBtn;
    this.progressView = progressView;
    this.startBtn = startBtn;
    this.title1Tv = title1Tv;
    this.title2Tv = title2Tv;
    this.titleTv = titleTv;
    this.trainImg = trainImg;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind.
   */
  public abstract void setData(@Nullable TrainTaskListItemBean data);

  @Nullable
  public TrainTaskListItemBean getData() {
    return mData;
  }

  /**
   * Passes the default component from DataBindingUtil to the four-argument overload, which does
   * the work.
   */
  @NonNull
  public static NewListTrainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewListTrainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.new_list_train_item. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<NewListTrainItemBinding>inflateInternal(inflater, R.layout.new_list_train_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's root gets no layout params from a parent until it is
   * added to one.
   */
  @NonNull
  public static NewListTrainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewListTrainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewListTrainItemBinding>inflateInternal(inflater, R.layout.new_list_train_item, null, false, component);
  }

  /**
   * Returns a binding for a view that was already inflated from this layout, using the default
   * component.
   */
  public static NewListTrainItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewListTrainItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a new_list_train_item layout.
    return (NewListTrainItemBinding)bind(component, view, R.layout.new_list_train_item);
  }
}
