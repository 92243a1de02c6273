/*
 * Shows each PhotoBean in a banner as a rounded-corner image with a caption. The caption comes
 * from photo_profile: if that text contains the sequence "," it is split there and the piece at
 * the banner position is used, otherwise the whole text is used. Quote characters are stripped in
 * both cases, and a null profile gives an empty caption.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PhotoBean;
import com.renvoto.patient.utils.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class MainTrainBannerAdapter extends BannerAdapter<PhotoBean, MainTrainBannerAdapter.MyHolder> {

    private Context context;
    private List<PhotoBean> photos;

    public MainTrainBannerAdapter(List<PhotoBean> mDataList,Context context) {
        super(mDataList);
        this.context = context;
        // Keeps a reference to the same list handed to the banner base class.
        photos = mDataList;
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = BannerUtils.getView(parent, R.layout.main_train_banner_item);
        return new MyHolder(view);
    }

    @Override
    public void onBindView(MyHolder holder, PhotoBean data, int position, int size) {
        //图片加载自己实现
        GlideUtils.loadCourseCornerImage20(context,data.getPhoto_url(),holder.bannerIv);
        String content = data.getPhoto_profile();
        if (!TextUtils.isEmpty(content) && content.contains("\",\"")){
            String[] s = content.split("\",\"");
            // Example: a profile of "a","b","c" splits into "a, b and c"; position 0 gives a once
            // quotes are removed, and position 3, past the end, gives an empty caption.
            String text = position < s.length ? s[position].replace("\"", "") : "";
            holder.bannerTv.setText(text);
        }else {
            // Setting empty text for null clears any caption left from a reused holder.
            String text = content == null ? "" : content.replace("\"", "");
            holder.bannerTv.setText(text);
        }
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        ImageView bannerIv;
        TextView bannerTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            bannerIv = itemView.findViewById(R.id.bannerIv);
            bannerTv = itemView.findViewById(R.id.bannerTv);
        }
    }
}
