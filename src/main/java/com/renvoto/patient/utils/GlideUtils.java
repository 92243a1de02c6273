package com.renvoto.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads shared by the lists and screens: round avatars, plain pictures and pictures with
 * rounded corners. The url may be a web address or a local file path. A load for an activity that
 * is finishing or destroyed is skipped, since Glide refuses to start one there.
 */
public class GlideUtils {

    /**
     * Corner radius of course pictures, in dp.
     */
    private static final float CORNER_DP = 5f;
    /**
     * Corner radius of the banner pictures, in px.
     */
    private static final int CORNER_20 = 20;

    /**
     * Round avatar, cropped to a circle.
     */
    public static void loadCircleHeader(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * Picture as it is; the ImageView's scale type decides how it fits.
     */
    public static void loadCourseImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Center-cropped picture with all four corners rounded by 5dp.
     */
    public static void loadCourseCornerImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        int radius = Util.dp2px_int(CORNER_DP, context);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * Center-cropped picture with all four corners rounded by 20px (banner pages).
     */
    public static void loadCourseCornerImage20(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(CORNER_20)))
                .into(imageView);
    }

    /**
     * Center-cropped picture with only the two top corners rounded by 5dp, for a card whose text
     * sits below the picture.
     */
    public static void loadCourseTopCornerImg(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        float radius = Util.dp2px(CORNER_DP, context);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(),
                        new GranularRoundedCorners(radius, radius, 0, 0)))
                .into(imageView);
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return true;
    }
}
