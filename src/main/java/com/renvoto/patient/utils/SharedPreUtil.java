/*
 * Persists the logged-in user, paired device addresses and names, patient name and icon, a sync
 * date, a list of voice ids and a first-launch flag in the SharedPreferences file "naton_sp".
 * initSharedPreference must run once with a Context before getInstance, which returns null until
 * then. Writes use apply(), so they take effect in memory at once and reach disk asynchronously.
 * logoutUser overwrites the user fields, clears the device and patient entries, and empties the
 * device and video tables through DatabaseManager.
 */
package com.renvoto.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renvoto.patient.bean.User;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;

public class SharedPreUtil {


    private SharedPreferences msp;
    private static SharedPreUtil sharedPreUtil;

    public static synchronized void initSharedPreference(Context context){
        if (sharedPreUtil == null) {
            sharedPreUtil = new SharedPreUtil(context);
        }
    }

    public SharedPreUtil(Context context){
        // Any instance built with this public constructor reads and writes the same named file as
        // the shared one.
        msp = context.getSharedPreferences("naton_sp", Context.MODE_APPEND);
    }

    public static synchronized SharedPreUtil getInstance(){
        return sharedPreUtil;
    }


    /**
     * All seven fields go into one editor and are applied together. Passing null to putString
     * removes that key, so the reader then gets its default.
     */
    public synchronized void putUser(User user) {

        // The user id, body part id and phone are logged only while LogUtil.isDebug is set.
        LogUtil.log("存入user-userid- "+user.getUserId()+"\n bodypartid "+user.getBodypartId()+" phone    "+user.getPhone());
        LogUtil.logi("存入token");
        SharedPreferences.Editor editor = msp.edit();
        editor.putString(KEY_USERNAME, user.getUserName());
        editor.putString(KEY_PASSWORD, user.getPassWord());
        editor.putInt(KEY_USERID, user.getUserId());
        editor.putString(TOKEN, user.getToken());
        editor.putString(ACTIONS, user.getActions());
        editor.putInt(BODYPARTID, user.getBodypartId());
        editor.putString(PHONE, user.getPhone());
        editor.apply();
    }

    /**
     * This always returns a new User. Keys that are missing give "" for strings and -1 for the two
     * ids, so a user never stored has id -1.
     */
    public synchronized User getUser() {
        User user = new User();
        user.setUserName(msp.getString(KEY_USERNAME, ""));
        user.setPassWord(msp.getString(KEY_PASSWORD, ""));
        user.setUserId(msp.getInt(KEY_USERID, -1));
        user.setToken(msp.getString(TOKEN,""));
        user.setActions(msp.getString(ACTIONS,""));
        user.setBodypartId(msp.getInt(BODYPARTID,-1));
        user.setPhone(msp.getString(PHONE,""));
        return user;
    }


    public synchronized void putSyncDate(String date) {
        SharedPreferences.Editor editor = msp.edit();
        editor.putString(SYNC_DATE, date);
        editor.apply();
    }
    public synchronized String getSyncDate() {
        // Returns null until a sync date has been stored.
        return msp.getString(SYNC_DATE, null);
    }

    public synchronized String getVoiceIds() {
        return msp.getString(DOCTOR_VOICE_ID, null);
    }

    /**
     * This reads, appends and writes back without synchronization. Each id is followed by a comma
     * and duplicates are kept: after "3" and "7" the value is "3,7,".
     */
    public void putVoiceId(String id) {
        SharedPreferences.Editor editor = msp.edit();
        String voiceIds = msp.getString(DOCTOR_VOICE_ID, null);
        if (voiceIds == null) {
            voiceIds = "";
        }
        voiceIds = voiceIds + id+",";
        editor.putString(DOCTOR_VOICE_ID, voiceIds);
        editor.apply();
    }

    public String getUuid() {
        // This class never writes the UUID key, so the value is "" unless something else stores
        // it.
        return msp.getString(UUID, "");
    }

    public String getLongAddress() {
        return msp.getString(LONG_DEVICE_ADDRESS, null);
    }

    public String getShortAddress() {
        return msp.getString(SHORT_DEVICE_ADDRESS, null);
    }

    public String getShortDeviceName() {
        return msp.getString(SHORT_DEVICE_NAME, null);
    }

    public String getLongDeviceName() {
        return msp.getString(LONG_DEVICE_NAME, null);
    }

    /**
     * The address and the name are written in one apply. Passing nulls removes both keys, so the
     * getters return null.
     */
    public void setLongAddress(String address, String deviceName) {
        SharedPreferences.Editor editor = msp.edit();
        editor.putString(LONG_DEVICE_ADDRESS, address);
        editor.putString(LONG_DEVICE_NAME, deviceName);
        editor.apply();
    }

    public void setShortAddress(String address, String deviceName) {
        SharedPreferences.Editor editor = msp.edit();
        editor.putString(SHORT_DEVICE_ADDRESS, address);
        editor.putString(SHORT_DEVICE_NAME, deviceName);
        editor.apply();
    }

    /**
     * The stored user fields become those of a newly constructed User, and the device and patient
     * keys are removed by writing nulls. The database is opened before and closed after the
     * deletes, which use a null where-clause and so remove every row.
     */
    public void logoutUser() {
        putUser(new User());
        setShortAddress(null,null);
        setLongAddress(null,null);
        setPatientName(null);
        setPatientIcon(null);
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        sqLiteDatabase.delete(SQLiteHelper.TABLE_DEVICE,null,null);
        sqLiteDatabase.delete(SQLiteHelper.TABLE_VIDEO,null,null);

        DatabaseManager.getInstance().closeDatabase();

    }

    public void setPatientIcon(String icon){
        SharedPreferences.Editor edit = msp.edit();
        edit.putString(PATIENT_ICON, icon);
        edit.apply();
    }
    public String getPatientIcon(){
        return msp.getString(PATIENT_ICON,null);
    }

    public String getPatientName() {
        return msp.getString(PATIENT_NAME,null);
    }
    public void setPatientName(String patientName) {
        SharedPreferences.Editor edit = msp.edit();
        edit.putString(PATIENT_NAME, patientName);
        edit.apply();
    }

    public void putFirst(boolean bol) {
        SharedPreferences.Editor edit = msp.edit();
        edit.putBoolean(IS_FIRST, bol);
        edit.apply();
    }
    /**
     * Reports true until putFirst has stored a value.
     */
    public boolean getFirst() {
        return msp.getBoolean(IS_FIRST,true);
    }

    /**
     * These strings are the stored key names; changing one leaves any value already saved under
     * the old name unread.
     */
    private static final String SYNC_DATE = "SYNC_DATA";
    private static final String LONG_DEVICE_NAME = "long_device_name";
    private static final String SHORT_DEVICE_NAME = "short_device_name";
    private static final String LONG_DEVICE_ADDRESS = "long_device_address";
    private static final String SHORT_DEVICE_ADDRESS = "short_device_address";
    private static final String UUID = "UUID";
    private static final String DOCTOR_VOICE_ID = "DOCTOR_VOICE_ID";
    private static final String BODYPARTID = "bodypart_id";
    private static final String PHONE = "PHONE";
    private static final String KEY_USERNAME = "KEY_NAME";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_USERID = "KEY_USERID";
    private static final String TOKEN = "TOKEN";
    private static final String ACTIONS = "ACTIONS";
    private static final String PATIENT_NAME = "PATIENT_NAME";
    private static final String PATIENT_ICON = "PATIENT_ICON";
    private static final String IS_FIRST = "IS_FIRST";
}
