/*
 * Drives two patient-side features end to end against the fake backend: a phase feedback form,
 * optionally with a photo, and a gait video that is recorded, uploaded, listed and played. Each
 * test opens the training tab, presses one of its buttons, and builds the next Activity from the
 * Intent the previous screen started, so every screen gets exactly the extras the app itself sent.
 * Results and picked media are fed back with Robolectric's receiveResult, and waitUntil polls
 * until background network or upload work has reached the screen. Assertions then check both the
 * UI and what the backend's media store recorded.
 */
package com.renvoto.patient;

import static com.renvoto.patient.HomeTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.bean.PhaseAnswerBean;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.sh.shvideolibrary.VideoInputActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import backend.Media;

/**
 * Jobs 19 and 20: the phase feedback form with a photo (uploaded to the object store), its
 * history and detail; a gait video recorded, uploaded, listed and played. Both start from the
 * training tab's buttons.
 */
public class PhaseAndVideoTest extends TrainingTestBase {

    /** A tap on a VideoItemView at height y (its picture above the bottom strip plays). */
    private static void tap(View view, float y) {
        // A down followed by an up at x 10 forms one tap, and only y matters: the tests use y 10
        // to reach the picture area and the view height minus 5 to reach the bottom strip.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void aPhaseFeedbackWithAPhotoIsSentAndShownInItsHistory() throws Exception {
        HomeActivity home = openTrainingTab();
        trainTab(home).newTrainBinding.phasesReview.performClick();
        PhaseActivity form = Robolectric.buildActivity(PhaseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = form.getWindow().getDecorView();
        // The form's options come from the server and photo uploads need the storage client, so
        // both must be ready before any click is meaningful.
        waitUntil(() -> withText(root, "轻度疼痛") != null && AliOssManager.getInstance().getOss() != null);

        // Sending with questions unanswered is refused on the phone.
        root.findViewById(R.id.commit_btn).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        withText(root, "轻度疼痛").performClick();
        form.infoEdit.setText("上楼时膝盖酸");
        withText(root, "膝关节").performClick();
        // The photo slot is looked up inside the same row as the label, by going to the label's
        // parent and searching its children for the image slot.
        View slot = ((View) withText(root, "屈膝").getParent()).findViewById(R.id.three_image);
        slot.performClick();
        // Tapping the slot starts the picture picker for a result; that Intent is kept so the
        // picker's answer can be delivered to the same request.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bend.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        // putIntentResult packs the picked list the way the picker library returns it, so the form
        // reads it through its normal onActivityResult path.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        // The slot's tag holds the answer bean that the form fills in; its extra stays empty until
        // the upload finishes and then holds the stored object's key, which is why the test waits
        // on it.
        PhaseAnswerBean slotAnswer = (PhaseAnswerBean) slot.getTag(R.id.image_tag);
        waitUntil(() -> !slotAnswer.getExtra().isEmpty());

        // The second press of the commit button goes through, because every question now has an
        // answer and the photo is uploaded.
        root.findViewById(R.id.commit_btn).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("上传成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the success dialog is what closes the form, as the next wait on isFinishing
        // checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(form::isFinishing);

        // The server keeps the answers, and the photo they name is the uploaded file.
        Media.Feedback sent = backend.media.feedbacks.get(0);
        assertEquals(String.valueOf(NewTrainFragment.bodypart_id), sent.bodypartId);
        assertEquals("7202", sent.answers.get(0).options);
        assertEquals("上楼时膝盖酸", sent.answers.get(1).extra);
        // The sent value is the slot's key followed by a comma: for this one photo, key "k" is
        // sent as "k,".
        assertEquals(slotAnswer.getExtra() + ",", sent.answers.get(2).extra);
        // Reading the stored object back by that key proves the photo was uploaded whole, not only
        // named.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.media.stored(slotAnswer.getExtra()));

        // The history button is still pressed on the finishing form's view tree; the started
        // Intent is recorded all the same.
        root.findViewById(R.id.check_history).performClick();
        PhaseHistoryActivity history = Robolectric.buildActivity(PhaseHistoryActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        LinearLayout rows = history.findViewById(R.id.history_linear);
        waitUntil(() -> rows.getChildCount() == 1);
        // Each history row is titled with the date under which the backend saved the feedback.
        assertEquals(sent.date, HomeTestSupport.text(rows.getChildAt(0), R.id.item_title_tv));
        rows.getChildAt(0).performClick();
        PhaseHistoryInfoActivity detail = Robolectric.buildActivity(PhaseHistoryInfoActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        View shown = detail.getWindow().getDecorView();
        waitUntil(() -> withText(shown, "屈膝") != null);
        assertTrue(((CompoundButton) withText(shown, "轻度疼痛")).isChecked());
        assertTrue(((CompoundButton) withText(shown, "膝关节")).isChecked());
        // The detail screen puts the typed answer back into an editable field instead of a plain
        // label.
        assertTrue(withText(shown, "上楼时膝盖酸") instanceof EditText);
    }

    @Test
    public void aPhaseFeedbackFormWithoutAPhotoPartIsSent() {
        // The form is served without its second part (the body part and its photos).
        backend.seed.getAsJsonObject("media").getAsJsonArray("form").remove(1);
        HomeActivity home = openTrainingTab();
        trainTab(home).newTrainBinding.phasesReview.performClick();
        PhaseActivity form = Robolectric.buildActivity(PhaseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = form.getWindow().getDecorView();
        waitUntil(() -> withText(root, "轻度疼痛") != null && AliOssManager.getInstance().getOss() != null);

        withText(root, "轻度疼痛").performClick();
        form.infoEdit.setText("上楼时膝盖酸");
        // No photo or body part is chosen before commit, and the form still accepts it.
        root.findViewById(R.id.commit_btn).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("上传成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Media.Feedback sent = backend.media.feedbacks.get(0);
        assertEquals(2, sent.answers.size());
        assertEquals("7202", sent.answers.get(0).options);
        assertEquals("上楼时膝盖酸", sent.answers.get(1).extra);
    }

    @Test
    public void aRecordedGaitVideoIsUploadedListedAndPlayed() throws Exception {
        HomeActivity home = openTrainingTab();
        trainTab(home).newTrainBinding.trainVideoImg.performClick();
        Intent start = shadowOf(home).getNextStartedActivityForResult().intent;
        RecordVideosActivity screen = Robolectric.buildActivity(RecordVideosActivity.class, start).setup().get();
        // waitUntilLater waits for the empty-history toast, which shows that the list load has
        // finished, and for the storage client.
        waitUntilLater(() -> "暂无历史数据！".equals(ShadowToast.getTextOfLatestToast()) && AliOssManager.getInstance().getOss() != null);
        View today = screen.findViewById(R.id.item_video);

        // Nothing recorded today: there is nothing to play.
        tap(today, 10);
        assertEquals("今日未拍摄视频", ShadowToast.getTextOfLatestToast());

        // The video permissions are granted before the record tap, so that tap goes on to start
        // the recorder Activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.VIDEO_PERMISSIONS);
        tap(today, today.getHeight() - 5);
        ShadowActivity.IntentForResult recording = shadowOf(screen).getNextStartedActivityForResult();
        // The recorder is built from the Intent the screen sent, and its own result code and
        // Intent are then returned to the screen as though a recording had just ended.
        VideoInputActivity recorder = Robolectric.buildActivity(VideoInputActivity.class, recording.intent).setup().get();
        Intent recorded = shadowOf(recorder).getResultIntent();
        shadowOf(screen).receiveResult(recording.intent, shadowOf(recorder).getResultCode(), recorded);
        waitUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        Media.Video video = backend.media.videos.get(0);
        // The home screen keeps the patient id as a String while the stored video keeps a number,
        // so both are compared as text.
        assertEquals(home.patientId, String.valueOf(video.patientId));
        // The file path the recorder put in its result must be the file whose bytes ended up in
        // the store under the video's URL.
        assertArrayEquals(Files.readAllBytes(new File(recorded.getStringExtra(VideoInputActivity.INTENT_EXTRA_VIDEO_PATH)).toPath()),
                backend.media.stored(video.videoUrl));
        // The training tab hears of the new video when the screen closes.
        screen.findViewById(R.id.left_image).performClick();
        // The back button ends the screen with RESULT_OK after a successful upload, and that is
        // how the training tab learns of the new video.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Reopening with the same start Intent makes the list load again from the backend, which
        // now has one video.
        RecordVideosActivity again = Robolectric.buildActivity(RecordVideosActivity.class, start).setup().get();
        RecyclerView list = again.findViewById(R.id.video_list_view);
        waitUntilLater(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // A tap near the top of a list item plays it, and the Intent it starts carries the video
        // URL.
        tap(((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).findViewById(R.id.video_item), 10);
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals(video.videoUrl, play.getStringExtra(RecordVideosActivity.VIDEO_URL));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ViewGroup jc = player.findViewById(R.id.video_player);
        // The player lays its VideoView out as its first child; the shadow shows which URI it was
        // given and whether playback was started.
        ShadowVideoView playing = shadowOf((VideoView) jc.getChildAt(0));
        assertEquals(video.videoUrl, playing.getVideoURIString());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
    }

    @Test
    public void aVideoTheStoreRefusesIsNotRegisteredAndTheTabIsNotTold() {
        HomeActivity home = openTrainingTab();
        trainTab(home).newTrainBinding.trainVideoImg.performClick();
        RecordVideosActivity screen = Robolectric.buildActivity(RecordVideosActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        waitUntilLater(() -> AliOssManager.getInstance().getOss() != null);
        // The upload credentials have lapsed.
        backend.media.issued.clear();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.VIDEO_PERMISSIONS);
        View today = screen.findViewById(R.id.item_video);
        tap(today, today.getHeight() - 5);
        ShadowActivity.IntentForResult recording = shadowOf(screen).getNextStartedActivityForResult();
        VideoInputActivity recorder = Robolectric.buildActivity(VideoInputActivity.class, recording.intent).setup().get();
        shadowOf(screen).receiveResult(recording.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        waitUntil(() -> "视频上传失败！请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));

        // A refused upload leaves the backend with neither a registered video nor a stored object.
        assertTrue(backend.media.videos.isEmpty() && backend.media.objects.isEmpty());
        screen.findViewById(R.id.left_image).performClick();
        // Going back after a failed upload returns RESULT_CANCELED, so the tab gets no new-video
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
