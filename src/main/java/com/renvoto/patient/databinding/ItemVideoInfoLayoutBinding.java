package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;
import com.renvoto.patient.view.VideoItemView;

/**
 * Typed handle for the item_video_info_layout row: one VideoItemView showing a video's
 * snapshot and date. The layout has a layout-v21 variant; both variants hold the same view, so
 * this class serves ItemVideoInfoLayoutBindingImpl and ItemVideoInfoLayoutBindingV21Impl.
 */
public abstract class ItemVideoInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final VideoItemView videoItem;

  protected ItemVideoInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoItemView videoItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoItem = videoItem;
  }

  @NonNull
  public static ItemVideoInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_video_info_layout. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<ItemVideoInfoLayoutBinding>inflateInternal(inflater, R.layout.item_video_info_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach, so the caller must add the returned root view.
    return ViewDataBinding.<ItemVideoInfoLayoutBinding>inflateInternal(inflater, R.layout.item_video_info_layout, null, false, component);
  }

  public static ItemVideoInfoLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoInfoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a item_video_info_layout layout.
    return (ItemVideoInfoLayoutBinding)bind(component, view, R.layout.item_video_info_layout);
  }
}
