/*
 * Sends each kind of locally collected record to the research platform through BridgeManager2's
 * data provider, with one static method per record type. Every method follows the same path: it
 * gets the provider for the given appId, starts the upload with a progress listener, subscribes,
 * and adds the resulting Disposable to the caller's CompositeDisposable. Clearing that container
 * therefore cancels any upload still in flight. Results are mostly only logged. The sleep,
 * heart-rate, continuous blood-oxygen and workout-detail uploads also post a
 * synchronizationServiceTimestamp event on the default EventBus after a successful response, each
 * with its own tag string.
 */
package com.renvoto.patient.huaweiresearch;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryProgressStatus;
import com.huawei.hiresearch.bridge.model.dataupload.MetadataCompressResultInfo;
import com.huawei.hiresearch.common.model.metadata.health.ContinuousBloodOxygenSaturation;
import com.huawei.hiresearch.common.model.metadata.health.ContinuousHeartRate;
import com.huawei.hiresearch.common.model.metadata.health.DailyBloodOxygenSaturation;
import com.huawei.hiresearch.common.model.metadata.health.SleepEpisode;
import com.huawei.hiresearch.common.model.metadata.sport.DailyWorkout;
import com.huawei.hiresearch.common.model.metadata.sport.DailyWorkoutDetail;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.huaweiresearch.litebeans.BonethingUserInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadDatas {
    // 上传个人信息
    public static void uploadUserData(String appId, CompositeDisposable disposables, BonethingUserInfo bonethingUserInfo){
        // Nothing is returned, so the outcome is visible only in the log. The Disposable goes into
        // the caller's container rather than being kept here, so its lifetime follows that
        // container. Disposing it before the response arrives means neither subscribe callback
        // runs.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(bonethingUserInfo, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            // Only getSuccess() decides the outcome; message and code are read just for the log
            // line. A stream error is only logged and produces no event.
            if (response.getSuccess()) {
                // Unlike several other record types, a successful user-info upload posts no
                // EventBus event, so nothing downstream learns of it except through the log.
                Log.v("UploadDatas", "上传自定义用户数据成功");
            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传自定义用户数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            Log.e("UploadDatas", "上传自定义用户数据失败：" + throwable.getMessage(), throwable);
        }));
    }

    // 上传睡眠历史数据接口
    public static void uploadSleepData(Context context, String appId, CompositeDisposable disposables, List<SleepEpisode> sleepEpisodes) {
        // Sleep is the only upload that also takes a Context, and it needs it solely for the
        // success Toast. The subscriber lambda keeps that Context referenced until the stream ends
        // or is disposed, so passing an Activity ties it to the upload's lifetime.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(sleepEpisodes, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            // Success does two things in order: it posts the tag "2" event, then shows a long
            // Toast. A failure response or a stream error does neither, so event listeners only
            // hear about uploads the server accepted.
            if (response.getSuccess()) {
                Log.v("UploadDatas", "上传睡眠历史数据成功");
                EventBus.getDefault().post(new EventCenter.synchronizationServiceTimestamp("2"));
                Toast.makeText(context, "上传数据成功", Toast.LENGTH_LONG).show();
            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传睡眠历史数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            // A thrown error is logged at error level with its stack trace, while a failure
            // response above is logged at verbose level; check both levels when tracing a failed
            // sync.
            Log.e("UploadDatas", "上传睡眠历史数据失败：" + throwable.getMessage(), throwable);
        }));
    }

    //上传连续心率历史数据
    public static void uploaHrdData(String appId, CompositeDisposable disposables, List<ContinuousHeartRate> continuousHeartRate) {
        // Same flow as the sleep upload but without a Context, so success is reported only through
        // the log and the event.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(continuousHeartRate, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            if (response.getSuccess()) {
                // The tag "3" event is posted before the success log line. All four posting
                // methods use the same event class, so only this tag string tells subscribers
                // which upload finished.
                EventBus.getDefault().post(new EventCenter.synchronizationServiceTimestamp("3"));

                Log.v("UploadDatas", "上传心率历史数据成功");
            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传心率历史数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            Log.e("UploadDatas", "上传心率历史数据失败：" + throwable.getMessage(), throwable);
        }));
    }

    //上传血氧  历史数据
    public static void uploaSpoData(String appId, CompositeDisposable disposables, List<ContinuousBloodOxygenSaturation> continuousHeartRate) {
        // The list carries ContinuousBloodOxygenSaturation records; the parameter name does not
        // change what is sent.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(continuousHeartRate, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            if (response.getSuccess()) {
                // Posts tag "4" on success; the daily blood-oxygen method below posts no event at
                // all.
                EventBus.getDefault().post(new EventCenter.synchronizationServiceTimestamp("4"));
                Log.v("UploadDatas", "上传血氧历史数据成功");
            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传血氧历史数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            Log.e("UploadDatas", "上传血氧历史数据失败：" + throwable.getMessage(), throwable);
        }));
    }

    //上传每日血氧历史数据  历史数据
    public static void uploaSpoDayData(String appId, CompositeDisposable disposables, List<DailyBloodOxygenSaturation> continuousHeartRate) {
        // Daily blood-oxygen records follow the same flow but report success only to the log, so
        // no synchronizationServiceTimestamp event is raised for them.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(continuousHeartRate, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            if (response.getSuccess()) {
                Log.v("UploadDatas", "上传每日血氧数据成功");
            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传每日血氧数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            Log.e("UploadDatas", "上传每日血氧数据失败：" + throwable.getMessage(), throwable);
        }));
    }

    // 上传每日运动
    public static void dailyWorkoutData(String appId, CompositeDisposable disposables, List<DailyWorkout> dailyWorkouts){
        // Daily workout summaries are uploaded separately from their details. Only the detail
        // upload posts an event, so a caller waiting on that event learns nothing about this one.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(dailyWorkouts, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            if (response.getSuccess()) {
                Log.v("UploadDatas", "上传每日活动数据成功");
            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传每日活动数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            Log.e("UploadDatas", "上传每日活动数据失败：" + throwable.getMessage(), throwable);
        }));
    }


    // 上传运动详情
    public static void dailyWorkoutDetailData(String appId, CompositeDisposable disposables, List<DailyWorkoutDetail> dailyWorkouts){
        // Takes DailyWorkoutDetail records, even though the parameter name matches the one in the
        // summary method.
        disposables.add(BridgeManager2.getInstance(appId).getBridgeDataProvider().upload(dailyWorkouts, new OnMetadataUploadProgressChanged() {
            @Override
            public void onCompressProgress(BinaryProgressStatus binaryProgressStatus) {
                int maxCount = binaryProgressStatus.getMaxValue();
                int completeCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onUploadProgress(BinaryProgressStatus binaryProgressStatus) {
                int uploadMaxCount = binaryProgressStatus.getMaxValue();
                int uploadCurrentCount = binaryProgressStatus.getCurrentValue();
            }

            @Override
            public void onCompressComplete(MetadataCompressResultInfo resultInfo) {

            }
        }).subscribe(response -> {
            if (response.getSuccess()) {
                Log.v("UploadDatas", "上传运动详情数据成功");
                // Posts tag "1" after logging success, whereas the heart-rate and blood-oxygen
                // methods post before logging.
                EventBus.getDefault().post(new EventCenter.synchronizationServiceTimestamp("1"));

            } else {
                String errorMessage = response.getMessage();
                int code = response.getStatusCode();
                String errorCode = response.getCode();
                Log.v("UploadDatas", "上传运动详情数据失败：" + errorMessage + "--" + errorCode);

            }
        }, throwable -> {
            // On failure the event is not posted, so whatever waits for tag "1" is never told that
            // the detail upload failed.
            Log.e("UploadDatas", "上传运动详情数据失败：" + throwable.getMessage(), throwable);
        }));
    }
}
