package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for com.youth.banner.loader.ImageLoader of the banner library's 1.4 API, which the
 * served banner (2.2.3) no longer has; written from the app's calls. The app subclasses it and
 * fills each page's ImageView in displayImage; the stand-in Banner calls it for every page shown
 * through setImages/setImageLoader.
 */
public abstract class ImageLoader {

    /** Loads the image given by path (a URL, file, resource id... as passed to setImages). */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
