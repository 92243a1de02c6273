/*
 * Declares the typed view holder for the record-videos layout: eight final view references, filled
 * in once by a subclass constructor, and static factories that either inflate
 * R.layout.activity_record_videos or bind an already inflated view of it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one layout id. Callers
 * therefore get back an instance whose view fields are already resolved and cannot change
 * afterwards.
 */
package com.renvoto.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.VideoItemView;

public abstract class ActivityRecordVideosBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitleBar baseActionar;

  @NonNull
  public final VideoItemView itemVideo;

  @NonNull
  public final TextView loadMoreTv;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView sampleTv;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RecyclerView videoListView;

  /**
   * Receives views that the subclass has already looked up and cast. The argument order must match
   * this signature: loadMoreTv, msg and sampleTv are adjacent TextView parameters, so swapping
   * them would still compile.
   */
  protected ActivityRecordVideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitleBar baseActionar, VideoItemView itemVideo, TextView loadMoreTv, TextView msg,
      TextView sampleTv, SwipeRefreshLayout swipeLayout, TextView titleTv,
      RecyclerView videoListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseActionar = baseActionar;
    this.itemVideo = itemVideo;
    this.loadMoreTv = loadMoreTv;
    this.msg = msg;
    this.sampleTv = sampleTv;
    this.swipeLayout = swipeLayout;
    this.titleTv = titleTv;
    this.videoListView = videoListView;
  }

  @NonNull
  public static ActivityRecordVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component, so both paths
    // inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecordVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecordVideosBinding>inflateInternal(inflater, R.layout.activity_record_videos, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecordVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecordVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false. The returned root has no parent, and the caller
    // must place it in a hierarchy or set it as content.
    return ViewDataBinding.<ActivityRecordVideosBinding>inflateInternal(inflater, R.layout.activity_record_videos, null, false, component);
  }

  public static ActivityRecordVideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRecordVideosBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from activity_record_videos. The generic bind result
    // is cast to this type.
    return (ActivityRecordVideosBinding)bind(component, view, R.layout.activity_record_videos);
  }
}
