/*
 * Feeds a banner with image URL strings. Each page is an ImageView inflated from
 * home_jy_banner_image and filled by GlideUtils.loadCourseImage. The BannerAdapter superclass
 * holds the data list; this class only creates and binds holders.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeJyImageNetAdapter extends BannerAdapter<String, HomeJyImageNetAdapter.ImageHolder> {

    private final Context context;

    public HomeJyImageNetAdapter(List<String> mData, Context context) {
        super(mData);
        this.context = context;
    }

    @Override
    public HomeJyImageNetAdapter.ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The layout's root view must itself be an ImageView, because both this line and
        // ImageHolder cast it to one.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.home_jy_banner_image);
        return new HomeJyImageNetAdapter.ImageHolder(imageView);
    }

    @Override
    public void onBindView(HomeJyImageNetAdapter.ImageHolder holder, String data, int position, int size) {
        // The position and size arguments are ignored, so each page depends only on its URL.
        GlideUtils.loadCourseImage(context, data, holder.imageView);
    }

    /**
     * The holder stores the root view itself as its image view, with no child lookup.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view;
        }
    }
}
