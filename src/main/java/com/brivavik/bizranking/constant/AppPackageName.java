package com.brivavik.bizranking.constant;

/**
 * Android package names of other apps. A package check matches only when the string is exactly
 * equal.
 */
public interface AppPackageName {

    String jdPinGouPackage = "com.jd.pingou";
    String wechatPackage = "com.tencent.mm";
    String alipayPackage = "com.eg.android.AlipayGphone";
    String taobaoPackage = "com.taobao.taobao";
    String jdPackage = "com.jingdong.app.mall";
    String pddPackage = "com.xunmeng.pinduoduo";
    String suningPackage = "com.suning.mobile.ebuy";
    String kuaishouPackage = "com.smile.gifmaker";
    String kuaishouNebulaPackage = "com.kuaishou.nebula";
    String vipshopPackage = "com.achievo.vipshop";
    String amazonPackage = "cn.amazon.mShop.android";



}
