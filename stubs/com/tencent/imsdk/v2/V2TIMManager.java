package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager (the real SDK needs Android native libraries and
 * Tencent's servers). It keeps Tencent's server in-process: a relay between the clients logged in
 * here. A one-to-one message sent by one user reaches the listeners of the client logged in as the
 * receiver; one sent to a user who is not logged in waits and reaches that user's client when it
 * logs in. Callbacks and deliveries arrive on the main thread, as the SDK's do.
 * <p>
 * getInstance() is the app's client. newClient() gives another one, as another device would be
 * (a test plays the doctor with it). The relay checks that a user id and a signature are given,
 * not the signature itself (that needs the app's secret key on Tencent's side); nor does it ask
 * for initSDK first, which the app's code never calls. unInitSDK() logs every client out and
 * forgets waiting messages.
 */
public class V2TIMManager {
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static V2TIMManager instance;
    private static final Map<String, V2TIMManager> online = new HashMap<>();
    private static final Map<String, List<V2TIMMessage>> waiting = new HashMap<>();

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private String loginUser;

    V2TIMManager() {
    }

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messageManager;
    }

    /**
     * A further client of the relay, as another device would be. Not part of the real SDK.
     */
    public static V2TIMManager newClient() {
        return new V2TIMManager();
    }

    /**
     * This client's message manager (getMessageManager() is the app's). Not part of the real SDK.
     */
    public V2TIMMessageManager messages() {
        return messageManager;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty"));
            return;
        }
        List<V2TIMMessage> pending;
        synchronized (V2TIMManager.class) {
            if (loginUser != null) {
                online.remove(loginUser);
            }
            loginUser = userID;
            online.put(userID, this);
            pending = waiting.remove(userID);
        }
        post(callback::onSuccess);
        if (pending != null) {
            for (V2TIMMessage message : pending) {
                deliver(message);
            }
        }
    }

    /**
     * Sends text to the user userID. Returns the message id.
     */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem(text);
        return relay(message, userID, callback);
    }

    public void unInitSDK() {
        synchronized (V2TIMManager.class) {
            online.clear();
            waiting.clear();
            instance = null;
        }
    }

    String relay(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        if (receiver == null || receiver.isEmpty()) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "receiver is empty"));
            return null;
        }
        message.sender = loginUser;
        message.userID = receiver;
        message.timestamp = System.currentTimeMillis() / 1000;
        V2TIMMessage received = message.received();
        V2TIMManager target;
        synchronized (V2TIMManager.class) {
            target = online.get(receiver);
            if (target == null) {
                waiting.computeIfAbsent(receiver, k -> new ArrayList<>()).add(received);
            }
        }
        post(() -> callback.onSuccess(message));
        if (target != null) {
            target.deliver(received);
        }
        return UUID.randomUUID().toString();
    }

    private void deliver(V2TIMMessage message) {
        post(() -> {
            for (V2TIMAdvancedMsgListener listener : messageManager.listeners) {
                listener.onRecvNewMessage(message);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
