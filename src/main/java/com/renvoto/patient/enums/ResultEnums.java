/*
 * Maps each result state to an integer code and a display message, for example SUCCESS to 1 and
 * FAILED to 0.
 */
package com.renvoto.patient.enums;

public enum ResultEnums {

    USER_NONE(504,"用户尚未注册"),
    SUCCESS(1,"成功"),
    FAILED(0,"失败"),
    ERROR_401(401,"授权错误"),
    REPEAT_ERROR(409,"重复"),
    EMPTY_DATA(404,"无数据"),
    EMPTY_COACH(301,"无关注的医生"),
    NONE_TRAIN(5003,"今日无训练任务"),
    NO_TRAIN(5001,"用户无康复方案"),
    HAVE_TRAIN(5002,"康复方案申请中");

 ResultEnums(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    private int code;
  private String msg;

    public int getCode() {
        return code;
    }

    /**
     * The setters change the single shared enum constant, so every later reader of that constant
     * sees the new value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
