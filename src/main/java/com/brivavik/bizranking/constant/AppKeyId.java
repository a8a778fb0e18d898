package com.brivavik.bizranking.constant;

/**
 * Third-party app keys and ids. qqAppId is read once, when QqShareManager creates its Tencent
 * instance.
 */
public interface AppKeyId {

    String wxAppId = "YOUR_WX_APP_ID";
    String wxAppSecret = "YOUR_WX_APP_SECRET";

    String appKeyC = "YOUR_APP_KEY_C";

    /** QQAppId */
    String qqAppId = "YOUR_QQ_APP_ID";

    String appKeyE = "YOUR_APP_KEY_E";
    String appKeyF = "YOUR_APP_KEY_F";
    String appKeyG = "YOUR_APP_KEY_G";

    String appKeyH = "YOUR_APP_KEY_H";
    String appKeyI = "YOUR_APP_KEY_I";
    /** 微博回调地址 */
    String sinaCallbackUrl = "http://sns.whalecloud.com/sina2/callback";

    /**
     * This entry is a flag name, not a key, although it sits among them.
     */
    String followOfficialMicroblogFlag = "follow_app_official_microblog";

    String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";

    String pushAppId = "YOUR_PUSH_APP_ID";

    String appKeyJ = "YOUR_APP_KEY_J";
    String appKeyK = "YOUR_APP_KEY_K";

}
