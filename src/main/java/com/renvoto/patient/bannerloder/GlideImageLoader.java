/*
 * Loads banner images with Glide, scales them center-inside, and shows the same default mipmap
 * both while loading and when loading fails.
 */
package com.renvoto.patient.bannerloder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renvoto.patient.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        RequestOptions options = RequestOptions.centerInsideTransform()
                .placeholder(ContextCompat.getDrawable(context, R.mipmap.recommend_banner_default))
                .error(ContextCompat.getDrawable(context, R.mipmap.recommend_banner_default));
        // Using the application context ties the request to the app's lifecycle instead of the
        // hosting screen's.
        Glide.with(context.getApplicationContext())
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
