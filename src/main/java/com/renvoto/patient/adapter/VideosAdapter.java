/*
 * Lists patient videos in a RecyclerView. For each video it shows a snapshot bitmap with the
 * video's date and passes the video URL to ItemClickListener when play is tapped. The snapshot
 * loads asynchronously through Glide, and currentTargets remembers the latest load target for each
 * holder. A bitmap that arrives after its row has been rebound to another video is therefore
 * dropped instead of drawn.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.VideosBean;
import com.renvoto.patient.databinding.ItemVideoInfoLayoutBinding;
import com.renvoto.patient.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosAdapter extends RecyclerView.Adapter<BindingHolder> {
    private List<VideosBean.PatientVideo> datasList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Maps each holder to the target of its most recent bind; putting a new target replaces the
     * old one, which is what marks earlier loads for that holder as stale.
     */
    private Map<BindingHolder, SimpleTarget<Bitmap>> currentTargets = new HashMap<>();

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public VideosAdapter(Context context) {
        layoutInflater=LayoutInflater.from(context);
        this.context=context;
        datasList=new ArrayList<>();
    }

    public void setDatasList(List<VideosBean.PatientVideo> datasList) {
        this.datasList = datasList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, which after setDatasList is the caller's own list
     * object.
     */
    public void addDataList(List<VideosBean.PatientVideo> list) {
        datasList.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding= DataBindingUtil.inflate(layoutInflater, R.layout.item_video_info_layout,viewGroup,false);
        return new BindingHolder<ViewDataBinding>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int i) {
        VideosBean.PatientVideo patientVideo=datasList.get(i);
        ItemVideoInfoLayoutBinding binding= (ItemVideoInfoLayoutBinding) holder.getBinding();
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // If a holder is bound to video A and then rebound to video B before A's
                        // snapshot arrives, the map already holds B's target, so A's bitmap
                        // returns here without touching the view.
                        if (currentTargets.get(holder) != this) {
                            return;
                        }
                        binding.videoItem.setBitmapAndDate(bitmap,patientVideo.getDate());
                    }
                };
        currentTargets.put(holder, target);
        // The snapshot is requested from the video URL with the Constant.VIDEO_SNAPSHOT2 suffix
        // appended.
        Glide.with(context).asBitmap().load(patientVideo.getVideoUrl()+Constant.VIDEO_SNAPSHOT2)
                .into(target);
        // itemClickListener must be set before play is tapped; the lambda captures this bind's
        // video, so the URL always matches the row's current data.
        binding.videoItem.setPlayVideoListener(view -> {
            itemClickListener.onItemClickListener(patientVideo.getVideoUrl());
        });
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return datasList.size();
    }

    public interface ItemClickListener{
        void onItemClickListener(String url);
    }
}
