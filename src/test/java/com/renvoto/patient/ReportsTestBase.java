package com.renvoto.patient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.okhttp.CommonRequest;
import com.renvoto.patient.url.Url;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers of the report tests: the seeded user's knee plan (id 11: scale task 101, straight-leg
 * raise 102 with 3 sets, knee-flexion measurement 103 with target 120, active flexion 104 with 2
 * sets, wall squat 105 with 2 sets), and results posted to the endpoints the training screens
 * call, through the app's own HTTP client.
 */
public abstract class ReportsTestBase extends TrainingTestBase {

    protected static final int PLAN = 11;
    protected static final LocalDate PLAN_START = LocalDate.of(2025, 1, 6);

    /** The plan week today falls in ("第N周"). */
    protected static int thisWeek() {
        return (int) (ChronoUnit.DAYS.between(PLAN_START, LocalDate.now()) / 7) + 1;
    }

    /** Calls an endpoint as the app does and checks the answer's code. */
    protected static String call(Request request) {
        try (Response response = CommonOkHttpClient.okHttpClient.newCall(request).execute()) {
            String body = response.body().string();
            assertEquals(body, 1, JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt());
            return body;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fetches a page the app opens in a web view, from the server the app is pointed at. */
    protected static String page(String url) {
        try (Response response = CommonOkHttpClient.okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uploads a set of a task as the training screens do (POST_WORKOUT_DETAIL_URL). */
    protected static void postSet(int task, int set, int score) {
        Map<String, String> params = new HashMap<>();
        params.put("record", "{\"tasklist_id\":" + task + ",\"set_id\":" + set + ",\"counts\":3,\"score\":" + score
                + ",\"trainDuration\":60,\"record\":[{\"count_id\":1,\"score\":" + score + ",\"values\":[30.0]}]}");
        call(CommonRequest.createPostRequest(Url.POST_WORKOUT_DETAIL_URL, params));
    }

    /** Posts a measured angle as the measurement screen does (HOME_MEASURE_URL). */
    protected static void postAngle(int angle) {
        Map<String, String> params = new HashMap<>();
        params.put("feedback", "[{\"tasklist_id\":103,\"value\":" + angle + ",\"pain\":2}]");
        call(CommonRequest.createPostRequest(Url.HOME_MEASURE_URL, params));
    }

    /**
     * Answers the knee scale of task 101 as the questionnaire does (POST_QUESTION_URL): walking
     * option (1: 40 points ... 4: 0), flexion 120 (20 points) and the week's pain (0 to 10, worth
     * 10 - pain points).
     */
    protected static void answerScale(int walking, int pain) {
        Map<String, String> params = new HashMap<>();
        params.put("scale_id", "3");
        params.put("answers", "{\"tasklist_id\":101,\"answer_questions\":[{\"question_id\":301,\"options\":[" + walking
                + "]}],\"measure\":[{\"question_id\":303,\"options\":120},{\"question_id\":304,\"options\":" + pain + "}]}");
        call(CommonRequest.createPostRequest(Url.POST_QUESTION_URL, params));
    }

    /** The row of a list at position, scrolled into view once the list has it. */
    protected static View rowAt(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row a list view shows at position. */
    protected static View rowOf(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
