package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessage: one message of a one-to-one chat. getUserID is
 * the other party of the chat (the receiver for a message one sent, the sender for one received);
 * the timestamp is in seconds.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    int elemType;
    V2TIMTextElem textElem;
    V2TIMImageElem imageElem;
    String sender;
    String userID;
    String nickName;
    String faceUrl;
    long timestamp;

    V2TIMMessage() {
    }

    /**
     * A copy as the other party receives it: its userID is the sender.
     */
    V2TIMMessage received() {
        V2TIMMessage copy = new V2TIMMessage();
        copy.elemType = elemType;
        copy.textElem = textElem;
        copy.imageElem = imageElem;
        copy.sender = sender;
        copy.userID = sender;
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        copy.timestamp = timestamp;
        return copy;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
