/*
 * Holds the app's start-up configuration, almost all of it as raw strings that are converted only
 * when a getter is called. Switch getters report on only for the exact text "1". Most numeric
 * getters parse the text and fall back to a fixed value such as 0, -1 or 72 when it is empty or
 * unparsable. Two time-window checks compare stored timestamps with the current clock. JSON-valued
 * settings are decoded with a fresh Gson instance on every call, so each call returns a new
 * object. No getter caches what it converts.
 */
package com.brivavik.bizranking.network.response;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.network.bean.AdScopeConfig;
import com.brivavik.bizranking.network.bean.BaichuanPidFlRates;
import com.brivavik.bizranking.network.bean.BookFlagShipStores;
import com.brivavik.bizranking.network.bean.EvaluationOtherCategoriesIconConfigView;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingConfig;
import com.brivavik.bizranking.network.bean.Guide90EvaluationConfigView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetInitDataResponse {

    private String defaultPage;
    private String kfTel;
    private String ShareLink;
    private String defaultComparisonAgentId;
    private String TbkUserInfoIdNoSwitch;
    private String ShowPopupIntervalSecond;
    //单位：s
    private String ReceiveShopRewardInterval;
    private String CashbackVideoUrl;
    private String CashbackVideoPhoto;
    private String CheckPersonalCashbackSwitch;
    private String EvaluationVideoSwitch;
    private String EvaluationVideoUrlPrefix;
    private String EvaluationFreshDuration;
    private String FaceAnalyzeSwitch;
    private String SplashAdIntervalMinute;
    private String BaiChuanMediaCartPath;
    /**
     * JSON text that getBaichuanPagePidFlRate decodes into a BaichuanPidFlRates object.
     */
    private String baiChuanPageToPidAndCashbackRateMap;
    private String EventSearchCondition;
    private String FilterSearchHint;
    private String CarInquiryMinPriceSwitch;
    private String DoubleElevenRewardPopupPhoto;
    private String DoubleElevenRewardStartTime;
    private String DoubleElevenRewardEndTime;
    private String FreeToPayPopUpPhoto;
    private String FreeToPayPopUpStartTime;
    private String FreeToPayPopUpEndTime;
    private String AndroidReviewVersion;
    private String Event20220618GoodsRankingConfig;
    private String SubRankingGlobalStatement;
    private String MedicineRankingAlert;
    private String MedicineRankingExplain;
    private String EvaluationOtherCategoriesIconConfig;
    private String Guide90EvaluationConfig;
    private String InsuranceRankingPlan;
    private String InsuranceConversationExpirationTime;
    private String RefreshRecommendedExternalCategoryInterval;
    private String BookFlagShipStores;
    /**
     * The only setting not held as a string; it is a boxed Long, so it is null when unset and is
     * handed out without conversion.
     */
    private Long LastPrivacyPolicyChangeTime;
    private String Flash253Switch;
    private String AdManagePriorityHomePageAndroid;

    /**
     * JSON text decoded into AdScopeConfig by getAdScopeConfig.
     */
    private String ADSCOPEConfig;
    private String TaobaoTpwdRegex;
    private String AutoComparisonEnable;
    private String OldGuideShoppingCartSwitch;
    private String SpecialPriceSuffixEnable;

    //淘宝用户实名信息全控开关
    public boolean isTbkUserInfoIdNoSwitchOn() {
       // Only the exact text "1" turns this on; null, empty or any other value such as "true"
       // leaves it off.
       return !TextUtils.isEmpty(TbkUserInfoIdNoSwitch) && TbkUserInfoIdNoSwitch.equals("1");
    }

    public int getDefaultPage() {
        // Empty or null text gives 0; any other text is parsed as an int.
        return TextUtils.isEmpty(defaultPage) ? 0 : Integer.parseInt(defaultPage);
    }

    public String getKfTel() {
        return kfTel;
    }

    public String getShareLink() {
        // Falls back to a fixed default host when the server sends no share link.
        return TextUtils.isEmpty(ShareLink) ? "guiderank-app.com" : ShareLink;
    }

    public int getComparisonAgentId() {
        // -1 means no agent id. It is returned both for empty text and for text that is not an
        // integer, such as "12a".
        if (TextUtils.isEmpty(defaultComparisonAgentId)) {
            return -1;
        }

        int id = -1;
        try {
            id = Integer.parseInt(defaultComparisonAgentId);
        } catch (NumberFormatException e) {
            id = -1;
        }

        return id;
    }

    public int getShowPopupIntervalSecond() {
        // Returns 0 for empty text and for any exception thrown while parsing.
        if (TextUtils.isEmpty(ShowPopupIntervalSecond)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(ShowPopupIntervalSecond);
            }catch (Exception e) {
                return 0;
            }
        }
    }

    public long getReceiveShopRewardInterval() {
        long result = 0;
        try {
            // Null text also ends in the catch, because Long.parseLong(null) throws
            // NumberFormatException, so an unset interval yields 0.
            result = Long.parseLong(ReceiveShopRewardInterval);
        } catch (NumberFormatException e) {
            result = 0;
        }

        // Converts the configured seconds to milliseconds; for example "30" becomes 30000.
        return result * 1000;
    }

    public String getCashbackVideoUrl() {
        return CashbackVideoUrl;
    }

    public String getCashbackVideoPhoto() {
        return CashbackVideoPhoto;
    }

    public boolean isCheckPersonalCashbackSwitchOn() {
        return !TextUtils.isEmpty(CheckPersonalCashbackSwitch) && CheckPersonalCashbackSwitch.equals("1");
    }

    public boolean isEvaluationVideoSwitchOn() {
        // Objects.equals handles null, so an unset switch reads as off without a separate empty
        // check.
        return Objects.equals(EvaluationVideoSwitch, "1");
    }

    public String getEvaluationVideoUrlPrefix() {
        return EvaluationVideoUrlPrefix;
    }

    public int getEvaluationFreshDuration() {
        if(TextUtils.isEmpty(EvaluationFreshDuration)) {
            return 0;
        }
        try {
            return Integer.parseInt(EvaluationFreshDuration);
        }catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isFaceAnalyzeSwitchOn() {
        return FaceAnalyzeSwitch != null && FaceAnalyzeSwitch.equals("1");
    }

    public int getSplashAdIntervalMinute() {
        if(TextUtils.isEmpty(SplashAdIntervalMinute)) {
            // -1 marks an unset interval and is also used for text that fails to parse. A parsed
            // value, including 0 or a negative number, is returned unchanged.
            return -1;
        }

        int result = 0;
        try {
            result = Integer.parseInt(SplashAdIntervalMinute);
        }catch (NumberFormatException e) {
            result = -1;
        }

        return result;
    }

    public List<Integer> getBaiChuanMediaCartPath() {
        // Returns a new empty list when the path is unset, when PlatformUtil reports HarmonyOS, or
        // on Android API level 31 or newer. Otherwise it decodes the JSON array of integers.
        if(TextUtils.isEmpty(BaiChuanMediaCartPath) || PlatformUtil.isHarmonyOs() || Build.VERSION.SDK_INT >= 31){
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(BaiChuanMediaCartPath, new TypeToken<List<Integer>>(){}.getType());
        }
    }

    public BaichuanPidFlRates getBaichuanPagePidFlRate() {
        // Returns null rather than an empty object, unlike getBaiChuanMediaCartPath, so callers
        // must check for null.
        if (TextUtils.isEmpty(baiChuanPageToPidAndCashbackRateMap)) {
            return null;
        }

        return new Gson().fromJson(baiChuanPageToPidAndCashbackRateMap, new TypeToken<BaichuanPidFlRates>(){}.getType());
    }

    public String getEventSearchCondition() {
        return EventSearchCondition;
    }

    public String getFilterSearchHint() {
        return FilterSearchHint;
    }

    public boolean getCarInquiryMinPriceSwitch() {
        return !TextUtils.isEmpty(CarInquiryMinPriceSwitch) && CarInquiryMinPriceSwitch.equals("1");
    }

    public String getDoubleElevenRewardPopupPhoto() {
        return DoubleElevenRewardPopupPhoto;
    }

    //双11红包活动是否在进行中
    public boolean isDoubleElevenRewardOnGoing() {
        long now = System.currentTimeMillis();

        // Both bounds must be present. The stored values are compared with
        // System.currentTimeMillis(), so they are treated as epoch milliseconds, and both ends of
        // the window are inclusive.
        if (TextUtils.isEmpty(DoubleElevenRewardStartTime)
            || TextUtils.isEmpty(DoubleElevenRewardEndTime)) {
            return false;
        }

        return now >= Long.parseLong(DoubleElevenRewardStartTime) && now <= Long.parseLong(DoubleElevenRewardEndTime);
    }

    //免费开通弹框是否处于显示状态
    public boolean isFreePayDialogOn() {
        long now = System.currentTimeMillis();

        if (TextUtils.isEmpty(FreeToPayPopUpStartTime)
            || TextUtils.isEmpty(FreeToPayPopUpEndTime)) {
            return false;
        }

        // Outside the inclusive start–end window the dialog is off, whatever the photo setting.
        if (now < Long.parseLong(FreeToPayPopUpStartTime) || now > Long.parseLong(FreeToPayPopUpEndTime)) {
            return false;
        }

        // Inside the window the dialog still needs a non-empty photo to be shown.
        return !TextUtils.isEmpty(FreeToPayPopUpPhoto);
    }

    public String getFreeToPayPopUpPhoto() {
        return FreeToPayPopUpPhoto;
    }

    public boolean isReviewing() {
        // True only when the configured review version equals the running app's version code; an
        // unset value is never reviewing.
        return !TextUtils.isEmpty(AndroidReviewVersion) && PlatformUtil.getCurrentVersionCode() == Integer.parseInt(AndroidReviewVersion);
    }

    public Event220618GoodsRankingConfig getEvent220618GoodsRankingConfig() {
        if (TextUtils.isEmpty(Event20220618GoodsRankingConfig)) {
            return null;
        }
        // Decoded with Gson on every call, so each call returns a new config object.
        return new Gson().fromJson(Event20220618GoodsRankingConfig, Event220618GoodsRankingConfig.class);
    }

    public String getSubRankingGlobalStatement(){
        return SubRankingGlobalStatement;
    }

    public String getMedicineRankingAlert(){
        return  MedicineRankingAlert;
    }

    public String getMedicineRankingExplain(){
        return MedicineRankingExplain;
    }

    public EvaluationOtherCategoriesIconConfigView getEvaluationOtherCategoriesIconConfig() {
        if (TextUtils.isEmpty(EvaluationOtherCategoriesIconConfig)) {
            return null;
        }
        return new Gson().fromJson(EvaluationOtherCategoriesIconConfig, EvaluationOtherCategoriesIconConfigView.class);
    }

    public Guide90EvaluationConfigView getGuide90EvaluationConfig() {
        if (TextUtils.isEmpty(Guide90EvaluationConfig)) {
            return null;
        }
        return new Gson().fromJson(Guide90EvaluationConfig, Guide90EvaluationConfigView.class);
    }

    public String getInsuranceRankingPlan() {
        // Maps "1" to plan "A" and "2" to plan "B". Null or any other text gives "undefined".
        if(Objects.equals(InsuranceRankingPlan, "1")) {
            return "A";
        }

        if(Objects.equals(InsuranceRankingPlan, "2")) {
            return "B";
        }
        return "undefined";
    }

    public int getInsuranceConversationExpirationTime() {
        if (InsuranceConversationExpirationTime == null) {
            // Defaults to 72 when unset. Empty or non-numeric text reaches the catch and also
            // gives 72.
            return 72;
        }

        try {
            return Integer.parseInt(InsuranceConversationExpirationTime);
        } catch (NumberFormatException e) {
            return 72;
        }
    }

    public String getRefreshRecommendedExternalCategoryInterval() {
        // Returned as raw text; callers must do any parsing or unit conversion.
        return RefreshRecommendedExternalCategoryInterval;
    }

    public List<BookFlagShipStores> getBookFlagShipStores() {
        // Null when unset; otherwise the JSON array is decoded into a new list of
        // BookFlagShipStores.
        if (TextUtils.isEmpty(BookFlagShipStores)) {
            return null;
        }

        return new Gson().fromJson(BookFlagShipStores, new TypeToken<List<BookFlagShipStores>>(){}.getType());
    }

    public Long getLastPrivacyPolicyChangeTime() {
        return LastPrivacyPolicyChangeTime;
    }

    public boolean isUseShanYanLogin() {
        // Enabled only by the exact text "1"; null or any other value keeps it off.
        return Flash253Switch != null && Flash253Switch.equals("1");
    }

    public AdScopeConfig getAdScopeConfig() {
        if(TextUtils.isEmpty(ADSCOPEConfig)) {
            return null;
        }

        return new Gson().fromJson(ADSCOPEConfig, AdScopeConfig.class);
    }

    public List<Integer> getAdManagePriorityHomePageAndroid() {
        if (TextUtils.isEmpty(AdManagePriorityHomePageAndroid)) {
            // When unset, the default is a list of ten priorities, each equal to 1.
            String adDefaultPriority = "[1,1,1,1,1,1,1,1,1,1]";
            return new Gson().fromJson(adDefaultPriority, new TypeToken<List<Integer>>(){}.getType());
        } else {
            // The server value must be a JSON array of integers, and it is decoded into a new list
            // on every call.
            return new Gson().fromJson(AdManagePriorityHomePageAndroid, new TypeToken<List<Integer>>(){}.getType());
        }
    }

    public String getAndroidReviewVersion() {
        return AndroidReviewVersion;
    }

    //淘口令的匹配规则
    public String getTaobaoTpwdRegex() {
        return TaobaoTpwdRegex;
    }

    //比价是否自动发起
    public boolean isAutoComparisonEnable() {
        return !TextUtils.isEmpty(AutoComparisonEnable) && AutoComparisonEnable.equals("1");
    }

    //旧版导购购物车开关
    public boolean isOldGuideShoppingCartSwitchOn() {
        return !TextUtils.isEmpty(OldGuideShoppingCartSwitch) && OldGuideShoppingCartSwitch.equals("1");
    }

    //特价后缀是否显示
    public boolean isSpecialPriceSuffixEnable() {
        return !TextUtils.isEmpty(SpecialPriceSuffixEnable) && SpecialPriceSuffixEnable.equals("1");
    }
}
