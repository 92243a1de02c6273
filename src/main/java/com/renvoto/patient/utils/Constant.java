/*
 * Holds app-wide static values: upload and download locations, video snapshot query suffixes,
 * firmware update fields, and lookup tables that the static block fills once when the class loads.
 * The month and UUID helpers supply the parts of the object keys that AliOssManager builds. Most
 * fields are public and not final, so any code can replace them, and any caller can change the
 * collections.
 */
package com.renvoto.patient.utils;

import android.Manifest;
import android.os.Environment;

import com.renvoto.patient.bean.TrainTaskListItemBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Constant {

    /**
     * A new SimpleDateFormat is made on each call, because that class is not safe to share between
     * threads.
     */
    public static String today2(){
        SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date  currentTime=new Date();
        return time.format(currentTime);
    }

    /**
     * Year and month only; AliOssManager uses this as the folder part of an upload key.
     */
    public static String todays(){
        SimpleDateFormat time=new SimpleDateFormat("yyyyMM", Locale.CHINA);
        Date  currentTime=new Date();
        return time.format(currentTime);
    }

    /**
     * A random UUID in its 36-character hyphenated form, different on each call.
     */
    public static String secondTime(){
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * AliOssManager reads this both when it builds the client and as the prefix of an uploaded
     * file's URL; bucketName is the bucket that each upload goes to.
     */
    public static String ENDPOINT = "https://storage.example";
    public static String bucketName = "example-bucket";

    /**
     * APP_FOLDER is declared further down, but it is a constant string, so its value is inlined
     * here and is not null during class initialisation; the path ends with a separator.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            .getPath() + File.separator + Constant.APP_FOLDER + File.separator;



    public static int height,width;

    public static  String PUT_FILE_INFO = "http://203.0.113.1/sts.php";
    public static String NEW_PUT_FILE_URL = "";

    public static final String APP_FOLDER = "naton_video";

    /**
     * When appended to a video object's URL, these ask the storage service for a JPEG frame at
     * time 0, scaled to 450 by 900 or to 480 by 720.
     */
    public static  String VIDEO_SNAPSHOT = "?x-oss-process=video/snapshot,t_0000,f_jpg,w_450,h_900,m_fast,ar_auto";
    public static String VIDEO_SNAPSHOT2 = "?x-oss-process=video/snapshot,t_0000,f_jpg,w_480,h_720,m_fast,ar_auto";

    public static String PIC_SMALL = "?x-oss-process=style/slide_short";

    //更新固件的类型,版本，更新文件下载地址
    public static String CURRENT_DEVICE_VERSION;
    public static String DEVICE_LATEST_VERSION;
    public static String UPDATE_DEVICE_FILE_URL;
    public static String DEVICE_UPDATE_FILE_NAME;
    public static final String DEVICE_NSMART = "nSmart";


    public static float angleViewScale = 0.95f;



    /**
     * Maps part numbers 1 to 10 to body-part names, with the right side first in each pair: upper
     * arms, wrists, thighs, ankles, then backs of the feet.
     */
    public static Map<Integer, String> bodyParts = new HashMap<>();

    public static Map<String, String> pmconfig = new HashMap<>();

    /**
     * Ids are kept as strings, so lookups must pass strings; this list and farDeviceID share no
     * entry.
     */
    public static ArrayList<String> nearDeviceID = new ArrayList<>();

    public static ArrayList<String> farDeviceID = new ArrayList<>();

    public static TrainTaskListItemBean taskListItemBeanOne;

    /**
     * longSet and shortSet split the ids 1 to 10 of bodyParts with no overlap: upper arms and
     * thighs (1, 2, 5, 6) are long, and wrists, ankles and feet (3, 4, 7 to 10) are short.
     */
    public static Set<Integer> longSet = new HashSet<>();
    public static Set<Integer> shortSet = new HashSet<>();

    static {
        // Runs once, when the class is first loaded, before any of these collections can be read
        // through Constant.
        longSet.add(1);
        longSet.add(2);
        longSet.add(5);
        longSet.add(6);
        shortSet.add(3);
        shortSet.add(4);
        shortSet.add(7);
        shortSet.add(8);
        shortSet.add(9);
        shortSet.add(10);

        bodyParts.put(1, "右上臂");
        bodyParts.put(2, "左上臂");
        bodyParts.put(3, "右手腕");
        bodyParts.put(4, "左手腕");
        bodyParts.put(5, "右大腿");
        bodyParts.put(6, "左大腿");
        bodyParts.put(7, "右脚踝");
        bodyParts.put(8, "左脚踝");
        bodyParts.put(9, "右脚背");
        bodyParts.put(10, "左脚背");

        pmconfig.put("20", "timepouse");
        pmconfig.put("21", "timereset");

        nearDeviceID.add("11");
        nearDeviceID.add("12");
        nearDeviceID.add("13");
        nearDeviceID.add("313");
        nearDeviceID.add("316");
        nearDeviceID.add("319");
        nearDeviceID.add("310");
        nearDeviceID.add("511");
        nearDeviceID.add("512");
        nearDeviceID.add("513");
        nearDeviceID.add("719");


        farDeviceID.add("14");
        farDeviceID.add("15");
        farDeviceID.add("16");
        farDeviceID.add("323");
        farDeviceID.add("326");
        farDeviceID.add("329");
        farDeviceID.add("320");
        farDeviceID.add("514");
        farDeviceID.add("515");
        farDeviceID.add("516");

    }

    /**
     * 相机需要的权限
     * */
    public static final String[] CAMERA_PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };

    /**
     * 外部读写权限
     * */
    public static final String[] STORAGE_PERMISSIONS = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 相机，录音，外部读写权限
     * */
    public static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
