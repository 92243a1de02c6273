/*
 * Shows one photo at full size, with an optional doctor reply below it. The "photoUrl" extra is
 * decoded with Bimp when it names an existing local file, and loaded through Glide when it starts
 * with "http"; otherwise no image is set. The reply section is shown only when the "content" extra
 * is not empty, headed by the coach name.
 */
package com.renvoto.patient;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.renvoto.patient.utils.Bimp;
import com.renvoto.patient.utils.GlideUtils;
import com.renvoto.patient.view.BaseTitleBar;

import java.io.File;

public class PhotoViewActivity extends BaseFragmentActivity {
    private PhotoView iv_photo;
    private String photoUrl;
    private BaseTitleBar titleBar;
    private String content,coachName;
    private LinearLayout leaveLy;
    private TextView coachNameTv,contentTv;
    @Override
    public int setViewID() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initView() {
        photoUrl = getIntent().getStringExtra("photoUrl");
        content = getIntent().getStringExtra("content");
        coachName = getIntent().getStringExtra("coachName");
        titleBar = findViewById(R.id.base_actionar);
        leaveLy = findViewById(R.id.leaveLy);
        coachNameTv = findViewById(R.id.coachNameTv);
        contentTv = findViewById(R.id.contentTv);
        titleBar.setLeftImageIsShow(true);
        titleBar.setLeftImageListener(view -> finish(),R.mipmap.top_back);
        iv_photo = findViewById(R.id.iv_photo);
        // A local file takes priority, so a path that exists on the device is never loaded through
        // Glide.
        File file = new File(photoUrl);
        if (file.exists()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The "shareView" transition name is set only on the local-file branch, and only
                // on Lollipop or later.
                ViewCompat.setTransitionName(iv_photo, "shareView");
            }
            iv_photo.setImageBitmap(Bimp.getLoacalBitmap(photoUrl));
        }else {
            // A value that is neither an existing file nor starts with "http" leaves the PhotoView
            // empty.
            if (photoUrl.startsWith("http")){
                GlideUtils.loadCourseImage(PhotoViewActivity.this,photoUrl,iv_photo);

            }
        }
        // An empty or missing "content" hides the whole reply block, coach name included.
        if (!TextUtils.isEmpty(content)){
            leaveLy.setVisibility(View.VISIBLE);
            coachNameTv.setText(coachName+"医生的回复：");
            contentTv.setText(content);
        }else {
            leaveLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
    }
}
