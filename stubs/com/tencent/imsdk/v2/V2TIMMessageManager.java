package com.tencent.imsdk.v2;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessageManager: makes messages, sends them through the
 * in-process relay of {@link V2TIMManager}, and tells its listeners of the messages its client
 * receives.
 */
public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final V2TIMManager client;

    V2TIMMessageManager(V2TIMManager client) {
        this.client = client;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * An image message of the picture file at imagePath.
     */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    /**
     * Sends a message made by this manager to the user receiver. Its picture, if any, is stored
     * first (the relay keeps the sender's file and gives its file address as the image's url).
     * Group chats, priorities and offline pushes play no part in the relay. Returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            File file = new File(message.imageElem.path == null ? "" : message.imageElem.path);
            if (!file.isFile()) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_FILE_NOT_FOUND, "file not found"));
                return null;
            }
            message.imageElem.imageList.clear();
            message.imageElem.imageList.add(new V2TIMImageElem.V2TIMImage(file.toURI().toString()));
            V2TIMManager.post(() -> callback.onProgress(100));
        }
        return client.relay(message, receiver, callback);
    }
}
