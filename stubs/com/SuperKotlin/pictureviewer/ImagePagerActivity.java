package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for com.SuperKotlin.pictureviewer.ImagePagerActivity (the PictureViewer library), which
 * isn't served; written from the app's calls: startActivity(Context, PictureConfig). Shows the
 * configured images in a ViewPager of ImageViews loaded with Glide, starting at the configured
 * position, with "n/total" above them when asked and a Save button when download is asked (it copies
 * the image shown into the download folder under external storage). Tapping an image closes it.
 */
public class ImagePagerActivity extends Activity {

    private static final String EXTRA_LIST = "pictureviewer.list";
    private static final String EXTRA_POSITION = "pictureviewer.position";
    private static final String EXTRA_NEED_DOWNLOAD = "pictureviewer.need_download";
    private static final String EXTRA_DOWNLOAD_PATH = "pictureviewer.download_path";
    private static final String EXTRA_SHOW_NUMBER = "pictureviewer.show_number";

    private ArrayList<String> images;
    private ViewPager viewPager;

    /** Opens the viewer on the images and position of config. */
    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class)
                .putStringArrayListExtra(EXTRA_LIST, config.listData)
                .putExtra(EXTRA_POSITION, config.position)
                .putExtra(EXTRA_NEED_DOWNLOAD, config.needDownload)
                .putExtra(EXTRA_DOWNLOAD_PATH, config.downloadPath)
                .putExtra(EXTRA_SHOW_NUMBER, config.isShowNumber);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = intent.getStringArrayListExtra(EXTRA_LIST);
        if (images == null) {
            images = new ArrayList<>();
        }
        final boolean showNumber = intent.getBooleanExtra(EXTRA_SHOW_NUMBER, true);
        final String downloadPath = intent.getStringExtra(EXTRA_DOWNLOAD_PATH);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(this);
        viewPager.setAdapter(new ImageAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView numberView = new TextView(this);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(16);
        numberView.setPadding(24, 24, 24, 24);
        numberView.setVisibility(showNumber ? View.VISIBLE : View.GONE);
        root.addView(numberView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        if (intent.getBooleanExtra(EXTRA_NEED_DOWNLOAD, false)) {
            TextView saveView = new TextView(this);
            saveView.setText("Save");
            saveView.setTextColor(Color.WHITE);
            saveView.setTextSize(16);
            saveView.setPadding(32, 24, 32, 24);
            saveView.setOnClickListener(v -> save(downloadPath));
            root.addView(saveView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                numberView.setText((position + 1) + "/" + images.size());
            }
        });
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        position = Math.max(0, Math.min(position, images.size() - 1));
        viewPager.setCurrentItem(position, false);
        numberView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());

        setContentView(root);
    }

    /** Copies the image shown (through Glide's download) into folder under external storage. */
    private void save(final String folder) {
        if (images.isEmpty()) {
            return;
        }
        final String url = images.get(viewPager.getCurrentItem());
        final Context appContext = getApplicationContext();
        new Thread(() -> {
            String message;
            try {
                File source = Glide.with(appContext).downloadOnly().load(url).submit().get();
                File dir = new File(Environment.getExternalStorageDirectory(),
                        TextUtils.isEmpty(folder) ? "pictureviewer" : folder);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new java.io.IOException("cannot create " + dir);
                }
                String name = Uri.parse(url).getLastPathSegment();
                if (TextUtils.isEmpty(name)) {
                    name = System.currentTimeMillis() + ".jpg";
                }
                File target = new File(dir, name);
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                message = "Saved to " + target.getPath();
            } catch (Exception e) {
                message = "Save failed";
            }
            final String shown = message;
            runOnUiThread(() -> Toast.makeText(appContext, shown, Toast.LENGTH_SHORT).show());
        }).start();
    }

    private final class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(ImagePagerActivity.this).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
