package com.sh.shvideolibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video recorder library's recording screen (the library isn't served, and the
 * camera is a device this host doesn't have). It records nothing: it writes a video file in the
 * app's cache and returns its path under "intent_extra_video_path", as the recorder does when a
 * recording ends.
 */
public class VideoInputActivity extends Activity {

    public static final int Q480 = 480;
    private static final String EXTRA_QUALITY = "quality";
    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";

    public static void startActivityForResult(Activity activity, int requestCode, int quality) {
        activity.startActivityForResult(new Intent(activity, VideoInputActivity.class)
                .putExtra(EXTRA_QUALITY, quality), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getExternalCacheDir() == null ? getCacheDir() : getExternalCacheDir(),
                "VID_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[getIntent().getIntExtra(EXTRA_QUALITY, Q480)]);
            setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_VIDEO_PATH, video.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
