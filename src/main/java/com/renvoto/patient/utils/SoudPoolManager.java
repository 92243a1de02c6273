/*
 * Plays prerecorded voice prompts through one shared SoundPool. Callers get the single instance
 * from getInstance, create the pool with initSoudpool, then call loadVoice so that each raw clip
 * gets a sound ID stored in a field. playNotice maps a Chinese keyword to one of those IDs, and
 * playStartVoice maps the opening notice text from MainActivity's action data. releaseSoudPool
 * frees the pool, after which initSoudpool and loadVoice must both run again before any clip can
 * play.
 */
package com.renvoto.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.renvoto.patient.MainActivity;
import com.renvoto.patient.R;

import java.lang.ref.WeakReference;

/**
 * content: SoundPool播放语音管理类
 */
public class SoudPoolManager {
    /**
     * Null until initSoudpool runs and again after releaseSoudPool; the play methods dereference
     * it, so they need it to be non-null.
     */
    public SoundPool soundPool;
    /**
     * Each of these int fields holds a sound ID returned by SoundPool.load in loadVoice. They stay
     * 0 until then and only identify clips in the pool that loaded them.
     */
    private int startWav;
    private int backToStartWav;
    private int fiveWav;
    private int angleTooBigWav;
    private int continueWav;
    private int holdOnWav;
    private int timeNotEnoughWav;
    private int completedWav;
    private int readyWav;
    private boolean isLoaded;
    /**
     * Stream ID returned by the last play call in playNotice, kept so that the next call can stop
     * that stream; 0 means no stream is tracked, which is also what play returns when it fails.
     */
    private int currentWav;
    private int inWav;
    private int outWav;
    private int behindWav;
    private int frontWav;
    private int neixuanda;
    private int waixuanda;
    private int hold10Sec;
    private int zhili;
    private int fchuangmian;
    private int zwfh;
    private int jpqs;
    private int tszcm;
    private int zuofwh;
    private int tsz;
    private int jzdm;
    private int zbzs;
    private int cwwzb;
    private int finishOgg;

    private WeakReference<Activity> weakReference;//弱引用，防止内存泄漏
    public static SoudPoolManager instance = null;

    public static SoudPoolManager getInstance() {
        if (instance == null) {
            instance = new SoudPoolManager();
        }
        return instance;
    }

    /**
     * content: 初始化SoundPool 
     */
    public void initSoudpool() {
        // A pool is built only when none exists, so repeated calls keep the current pool and the
        // clips already loaded into it.
        if (soundPool == null) {
            // SoundPool.Builder only exists from API 21, so older releases fall back to the
            // constructor below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With 25 streams, up to 25 clips can sound at once; past that, SoundPool stops a
                // lower-priority stream to start the new one.
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(25);
                //AudioAttributes是一个封装音频各种属性的类
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //用途为媒体播放
                attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                //内容类型为音乐
                attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                // Before Lollipop the pool plays on the music stream, so its volume follows the
                // media volume, as above.
                soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
            }
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                }
            });
        }
    }


    /**
     * content: 加载语音 
     */
    public void loadVoice(Activity activity) {
        // Loading needs a Context to open the raw resources, and the activity is read back from
        // the weak reference for each load right away.
        weakReference = new WeakReference<>(activity);
        // Without a pool, because initSoudpool was never called or the pool was released, nothing
        // loads and every ID field keeps its previous value.
        if (soundPool != null) {

            // load returns an ID at once but decodes asynchronously, so a play call made before a
            // clip finishes loading produces no sound.
            startWav = soundPool.load(weakReference.get(), R.raw.start, 1);
            fiveWav = soundPool.load(weakReference.get(), R.raw.five_second, 1);
            backToStartWav = soundPool.load(weakReference.get(), R.raw.back_to_start, 1);
            angleTooBigWav = soundPool.load(weakReference.get(), R.raw.angle_too_big, 1);
            continueWav = soundPool.load(weakReference.get(), R.raw.continue_, 1);
            holdOnWav = soundPool.load(weakReference.get(), R.raw.holdon, 1);
            timeNotEnoughWav = soundPool.load(weakReference.get(), R.raw.time_not_enough, 1);
            completedWav = soundPool.load(weakReference.get(), R.raw.completed, 1);
            readyWav = soundPool.load(weakReference.get(), R.raw.ready, 1);
            inWav = soundPool.load(weakReference.get(), R.raw.in, 1);
            outWav = soundPool.load(weakReference.get(), R.raw.out, 1);
            behindWav = soundPool.load(weakReference.get(), R.raw.behind, 1);
            frontWav = soundPool.load(weakReference.get(), R.raw.front, 1);
            neixuanda = soundPool.load(weakReference.get(), R.raw.neixuanda, 1);
            waixuanda = soundPool.load(weakReference.get(), R.raw.waixuanda, 1);
            hold10Sec = soundPool.load(weakReference.get(), R.raw.hold_ten_sec, 1);
            zhili = soundPool.load(weakReference.get(), R.raw.liangtuizhili, 1);
            fchuangmian = soundPool.load(weakReference.get(), R.raw.pingfangchuangmian, 1);
            zbzs = soundPool.load(weakReference.get(), R.raw.zhunbeizishi, 1);
            cwwzb = soundPool.load(weakReference.get(), R.raw.cewoweizhunbei, 1);
            zwfh = soundPool.load(weakReference.get(), R.raw.zhanwenfuhao, 1);
            jpqs = soundPool.load(weakReference.get(), R.raw.jiaopingqianshen, 1);
            tszcm = soundPool.load(weakReference.get(), R.raw.tuishenzhichuangmian, 1);
            zuofwh = soundPool.load(weakReference.get(), R.raw.zuowenfuhao, 1);
            tsz = soundPool.load(weakReference.get(), R.raw.tuishenzhi, 1);
            jzdm = soundPool.load(weakReference.get(), R.raw.jiaozhangdimian, 1);
            finishOgg = soundPool.load(weakReference.get(), R.raw.finish, 1);
        }
    }

    public void playStartVoice() {
        LogUtil.logi(" 开局提示音 " + MainActivity.detailActionInfo.getResult_data().getNotice());
        // A clip plays only when the notice text exactly matches one of the ten phrases below; an
        // empty or unmatched notice stays silent.
        if (!TextUtils.isEmpty(MainActivity.detailActionInfo.getResult_data().getNotice())) {
            // These clips are neither stopped first nor recorded in currentWav, so playNotice does
            // not cut them off and they can overlap a notice clip.
            switch (MainActivity.detailActionInfo.getResult_data().getNotice()) {
                case "请保持两腿直立":
                    // The arguments are left and right volume 1.0, priority 1, loop 0 (play once)
                    // and rate 1.0 (normal speed).
                    soundPool.play(zhili, 1, 1, 1, 0, 1);
                    break;
                case "请将腿平放在床面上":
                    soundPool.play(fchuangmian, 1, 1, 1, 0, 1);
                    break;
                case "请保持准备姿势":
                    soundPool.play(zbzs, 1, 1, 1, 0, 1);
                    break;
                case "请侧卧位准备":
                    soundPool.play(cwwzb, 1, 1, 1, 0, 1);
                    break;
                case "请站稳扶好":
                    soundPool.play(zwfh, 1, 1, 1, 0, 1);
                    break;
                case "请将脚平放于地面尽量向前伸":
                    soundPool.play(jpqs, 1, 1, 1, 0, 1);
                    break;
                case "腿伸直平放在床面上":
                    soundPool.play(tszcm, 1, 1, 1, 0, 1);
                    break;
                case "请坐稳扶好":
                    soundPool.play(zuofwh, 1, 1, 1, 0, 1);
                    break;
                case "请将腿尽量伸直":
                    soundPool.play(tsz, 1, 1, 1, 0, 1);
                    break;
                case "请全脚掌平放于地面":
                    soundPool.play(jzdm, 1, 1, 1, 0, 1);
                    break;
            }
        }
    }

    /**
     * name must be non-null, because equals is called on it.
     */
    public void playNotice(String name) {//将关键字枚举至对应的变量上

        // Stopping the previous stream first keeps at most one playNotice clip sounding: calling
        // with 开始 and then 继续 cuts off the start clip at the moment the continue clip begins.
        if (currentWav != 0) {//如果当前音频文件不为0
            soundPool.stop(currentWav);//停止播放音频
        }
        // A name that matches none of the keywords still stops the previous clip but leaves
        // currentWav holding that old stream ID.
        if (name.equals("开始")) {//如果参数为开局语音提示，则播放
            currentWav = soundPool.play(startWav, 1, 1, 1, 0, 1);
        } else if (name.equals("回到原位")) {
            currentWav = soundPool.play(backToStartWav, 1, 1, 1, 0, 1);
        } else if (name.equals("保持5秒")) {
            currentWav = soundPool.play(fiveWav, 1, 1, 1, 0, 1);
        } else if (name.equals("保持10秒")) {
            currentWav = soundPool.play(hold10Sec, 1, 1, 1, 0, 1);
        } else if (name.equals("时间不足")) {
            currentWav = soundPool.play(timeNotEnoughWav, 1, 1, 1, 0, 1);
        } else if (name.equals("坚持一下")) {
            currentWav = soundPool.play(holdOnWav, 1, 1, 1, 0, 1);
        } else if (name.equals("角度过大")) {
            currentWav = soundPool.play(angleTooBigWav, 1, 1, 1, 0, 1);
        } else if (name.equals("继续")) {
            currentWav = soundPool.play(continueWav, 1, 1, 1, 0, 1);
        } else if (name.equals("完成")) {
            currentWav = soundPool.play(completedWav, 1, 1, 1, 0, 1);
        } else if (name.equals("准备")) {
            currentWav = soundPool.play(readyWav, 1, 1, 1, 0, 1);
        } else if (name.equals("向内旋")) {
            currentWav = soundPool.play(inWav, 1, 1, 1, 0, 1);
        } else if (name.equals("向外旋")) {
            currentWav = soundPool.play(outWav, 1, 1, 1, 0, 1);
        } else if (name.equals("向前旋")) {
            currentWav = soundPool.play(frontWav, 1, 1, 1, 0, 1);
        } else if (name.equals("向后旋")) {
            currentWav = soundPool.play(behindWav, 1, 1, 1, 0, 1);
        } else if (name.equals("内旋过大")) {
            currentWav = soundPool.play(neixuanda, 1, 1, 1, 0, 1);
        } else if (name.equals("外旋过大")) {
            currentWav = soundPool.play(waixuanda, 1, 1, 1, 0, 1);
        } else if (name.equals("滴")) {
            // The keyword 滴 maps to the R.raw.finish clip.
            currentWav = soundPool.play(finishOgg, 1, 1, 1, 0, 1);
        }
    }


    // 释放SoundPool资源
    public void releaseSoudPool() {
        // Calling this twice does nothing the second time, because the pool is set to null after
        // release.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            // Clearing the stream ID keeps the next playNotice from calling stop on a stream of
            // the freed pool. The sound ID fields are not cleared and still refer to the old pool
            // until loadVoice runs again.
            currentWav = 0;
        }
    }


}
