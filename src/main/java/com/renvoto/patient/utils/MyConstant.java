/*
 * Holds the string keys used to pass extras between screens, and the set of storage and camera
 * permissions that picking images and taking photos need.
 */
package com.renvoto.patient.utils;

/**
 * 功能：所用到的常量类
 */

public class MyConstant {

    /******************       跳转接收参数常量            ************************/
    public static final String PERSONAL_INFO_NAME = "personal_info_name";     //个人信息，姓名
    public static final String PERSONAL_INFO_PHONE = "personal_info_phone";   //个人信息，手机号
    public static final String PERSONAL_INFO_ADDRESS = "personal_info_address";   //个人信息，地址
    /**
     * EXPERT_ID and EXPERT_LIST have the same value "expert_list", so in one Intent they address
     * the same extra and one overwrites the other.
     */
    public static final String EXPERT_ID = "expert_list";  //专家列表
    public static final String EXPERT_LIST = "expert_list";  //专家列表
    public static final String EXPERT_NAME = "expert_name";  //专家姓名
    public static final String ORDER_INFO_ID = "order_info_id";  //订单ID

    /**
     * Sender and receiver must both use this constant, because the key string is matched exactly
     * as spelled.
     */
    public static final String GOODS_OREDER_BEAN = "goods_oreder_bean";  //商品订单的数据，
    public static final String GOODS_BEAN = "goods_bean";    //商品的数据
    public static final String WEB_LINK = "web_link";   //WebView的  链接

    //读写存储与相机权限（选图、拍照）
    public static final String[] PERMISSIONS_STORAGE_CAMERA = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

}
