/*
 * Drives the protractor flow end to end. The history screen first asks for storage permission,
 * then starts a picker for a result. The test hands back a generated JPEG through
 * PictureSelector's result intent and follows the measuring activity that this starts. There it
 * draws an angle with synthetic touches and saves it through the body-part dialog. The measuring
 * screen must be finishing before the history list is read. The row's time and the photo URL
 * passed to the full-size viewer are compared with the first angle the backend stored, so the list
 * shows what the save produced.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.view.ProtractorView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 12: measure an angle on a photo (picked from the gallery), save it (the picture goes to
 * OSS, the record to the backend) and see it in the history.
 */
public class ProtractorTest extends AppTest {

    /**
     * Builds an event whose down time, event time and meta state are all 0 and hands it straight
     * to onTouchEvent. No dispatch through the parent or the window is involved.
     */
    private static void touch(View view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void anAngleMeasuredOnAPhotoIsSavedAndListed() throws Exception {
        logIn("13800000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProtractorHistoryActivity.class).putExtra("patientId", "1");
        ActivityController<ProtractorHistoryActivity> historyScreen = Robolectric.buildActivity(ProtractorHistoryActivity.class, start).setup();
        ProtractorHistoryActivity history = historyScreen.get();

        // Picking a photo asks for the storage permission first.
        history.findViewById(R.id.takephotosly).performClick();
        // The first click only requests permissions, because none are granted yet. Granting them
        // and clicking again is what makes the second click start the picker for a result.
        assertEquals(ProtractorHistoryActivity.SD_OK, shadowOf(history).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        history.findViewById(R.id.takephotosly).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(history).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "knee.jpg");
        // A blank 300 by 400 RGB image is written as a real JPEG file. The path carried into the
        // measuring screen therefore points at a decodable picture.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        // Handing back the picker's own intent with RESULT_OK and a one-item list delivers the
        // selection to the history screen. The next started activity is then the measuring screen,
        // with the photo path as its "path" extra.
        shadowOf(history).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        Intent measure = shadowOf(history).getNextStartedActivity();
        assertEquals(photo.getPath(), measure.getStringExtra("path"));

        ActivityController<ProtractorActivity> measuring = Robolectric.buildActivity(ProtractorActivity.class, measure).setup();
        ProtractorActivity screen = measuring.get();
        View root = screen.getWindow().getDecorView();
        // Saving before measuring is refused.
        root.findViewById(R.id.submit_btn).performClick();
        assertEquals("请先测量角度", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.startProBtn).performClick();
        ProtractorView view = screen.findViewById(R.id.proView);
        // Touches sent before layout would land on a zero-size view, so the test waits until the
        // view has a measured width.
        waitUntil("the photo's layout", () -> view.getWidth() > 0);
        // The stroke goes down at (50,50), passes (100,100) and (150,150), and ends at (200,100).
        // The two segments meeting at (150,150), toward (100,100) and toward (200,100), have dot
        // product (-50)(50) + (-50)(-50) = 0. They are at right angles, matching the 90 asserted
        // below.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        touch(view, MotionEvent.ACTION_UP, 200, 100);
        // The view is drawn once into an offscreen ARGB_8888 bitmap of its own size before the
        // angle label is read. Nothing else in the test draws it.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("90度", text(root, R.id.protractorNum));

        // Saving uploads the picture, so the save button is clicked only once the OSS client
        // singleton exists.
        waitUntil("the upload client", () -> AliOssManager.getInstance().getOss() != null);
        root.findViewById(R.id.submit_btn).performClick();
        Dialog positions = ShadowDialog.getLatestDialog();
        positions.findViewById(R.id.save).performClick();
        // Saving with no body part chosen only raises a toast and leaves the dialog open, so the
        // same dialog's views are clicked again.
        assertEquals("请选择部位", ShadowToast.getTextOfLatestToast());
        positions.findViewById(R.id.select_tv1).performClick();
        positions.findViewById(R.id.save).performClick();
        // The measuring activity finishing marks the end of the save. The success toast is checked
        // only after it.
        waitUntil("the saved measurement", screen::isFinishing);
        assertEquals("上传图片成功", ShadowToast.getTextOfLatestToast());

        RecyclerView list = history.findViewById(R.id.historyRecycleView);
        waitUntil("the history row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("膝关节屈曲", text(row, R.id.title));
        // The row's time text must equal, character for character, the createdAt of the backend's
        // first stored angle.
        assertEquals(backend.home.angles.get(0).createdAt, text(row, R.id.time));
        row.findViewById(R.id.onclicl_ly).performClick();
        Intent full = shadowOf(history).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(backend.home.angles.get(0).photoUrl, full.getStringExtra("photoUrl"));
        measuring.destroy();
        historyScreen.destroy();
    }
}
