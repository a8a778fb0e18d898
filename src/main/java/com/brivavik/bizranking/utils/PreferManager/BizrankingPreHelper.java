/*
 * Maps named preference keys to typed values on top of the static getters and putters inherited
 * from PreferHelper, so callers never handle raw key strings. Booleans, ints, longs and plain
 * strings are stored directly, and each getter supplies its own default for a key that was never
 * written. Lists, maps and response objects are turned into JSON with Gson on write and parsed
 * back on read, and an absent or empty string gives back an empty collection or null, depending on
 * the method. Methods that add to a stored collection run one sequence: read and parse the whole
 * value through the matching getter, change it in memory, then write the whole serialized value
 * back under the same key.
 */
package com.brivavik.bizranking.utils.PreferManager;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.network.bean.CarEditionCacheBean;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.network.bean.CityServiceSearchHistoryBean;
import com.brivavik.bizranking.network.bean.Editor;
import com.brivavik.bizranking.network.bean.PlatformShiftInstructionView;
import com.brivavik.bizranking.network.bean.UserLocationCollectBean;
import com.brivavik.bizranking.network.response.CategoryIdListResponse;
import com.brivavik.bizranking.network.response.GetEventInitDataResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.utils.ShareParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BizrankingPreHelper extends PreferHelper {

    /**
     * Each constant's value is the key actually written to storage, so changing a value makes
     * entries saved under the old string unreachable even though the constant name stays the same.
     */
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String FIRST_LAUNCH_APP_TIME_MS = "first_launch_app_time_ms";
    private static final String LAST_LAUNCH_APP_TIME_MS = "last_launch_app_time_ms";
    private static final String IS_BACK_FROM_HOME = "is_back_from_home";
    private static final String IS_ALWAYS_LAUNCH_APP = "is_always_launch_app";
    private static final String LAST_PRIVACY_POLICY_UPDATE_TIME = "last_privacy_policy_update_time";
    private static final String CURRENT_USER_TBK_MEMBER_STATUS = "current_user_tbk_member_status";
    private static final String TOKEN = "token";
    private static final String FONT_SIZE = "font_size";
    private static final String FONT_SIZE_PROMPT = "font_size_prompt";
    private static final String RECENT_USED_AGENT = "recent_used_agent";
    private static final String PHONE_IDENTIFY_CODE = "phone_identify_code";
    private static final String INIT_DATA = "init_data";
    private static final String IMEI = "imei";
    private static final String OAID = "oaid";
    private static final String DEFAULT_RANKING_VERSION = "default_ranking_version";
    private static final String PUSH_ID = "push_id";
    private static final String NEW_USER_POPUP = "new_user_popup";
    private static final String SHOW_WIZARD = "show_wizard";
    private static final String ANDROID_ID = "android_id";
    private static final String LAST_LOCATED_CITY_ADCODE = "last_located_city_adcode";
    private static final String COMPRESS_IN_MOBILE_NETWORK = "compress_in_mobile_network";
    private static final String TOAST_MOBILE_NETWORK = "toast_mobile_network";
    private static final String NOTIFICATION_DIALOG_DISPLAY_COUNT = "nodification_dialog_display_count";
    private static final String LAST_DISPLAY_NOTIFICATION_DIALOG_TIME = "last_display_notification_dialog_time";
    private static final String ENC_SESSION_KEY = "enc_session_key";
    private static final String GOODS_LINK_PLATFORMS = "goods_link_platforms";
    private static final String DISPLAY_STAFFS = "display_staffs";
    private static final String EVENT_INIT_DATA = "event_init_data";
    private static final String EVENT_SESSION_ID = "event_session_id";
    private static final String HAVE_BEEN_INVITED = "have_been_invited";
    private static final String LAST_DOUBLE_ELEVEN_LOGIN_GUIDE = "last_double_eleven_login_guide";
    private static final String IS_USED_DECORATION_SEARCH = "is_use_decoration_search";
    private static final String CATEGORY_INFO_LIST = "category_info_list";
    private static final String IS_SAME_AS_LOCATION_CITY = "is_same_as_location_city";
    private static final String SEARCH_RECREATION_HISTORY = "search_recreation_history_bean";
    private static final String SEARCH_RESTAURANT_HISTORY = "search_restaurant_history_bean";
    private static final String SEARCH_SCENIC_AREA_HISTORY = "search_scenic_area_history_bean";
    private static final String SEARCH_DECORATION_HISTORY = "search_decoration_history";
    private static final String MY_SHOPPING_CART_ITEM_COUNT = "my_shopping_cart_item_count";
    private static final String LAST_BOOT_TIME = "last_boot_time";
    private static final String FIRST_IN_FEEDACK_TIME = "first_in_feedback_time";
    private static final String ROLE_SELECTED = "role_selected";
    private static final String LAUNCH_ADS = "launch_ads";
    private static final String LAST_VERSION_CODE = "last_version_code";
    private static final String MAIN_PAGE_RECOMMEND_CONSUME_COUNT = "main_page_recommend_consume_count";
    private static final String FROMAPP = "fromApp";
    private static final String CITY_RANKING_NOTICE = "city_ranking_notice";
    private static final String CITY_RANKING_NOT_NOTICE_RANKINGS = "city_ranking_not_notice_rankings";
    private static final String RANKING_LONG_PRESS_SEARCH_TIP_TIMES = "ranking_long_press_search_tip_times";
    private static final String USER_LOCATION_INFO_LIST = "user_location_info_list";
    private static final String CITY_SERVICE_BOOKING_PAGE_COUNT = "city_service_booking_page_count";
    private static final String DECORATION_HOUSE_INSPECTION_ITEM_IDS = "decoration_house_inspection_item_ids";

    private static final String PDD_AUTH_USER_IDS = "pdd_auth_user_ids";
    private static final String LAST_SHOW_SPLASH_AD_TIME = "last_show_splash_ad_time";

    private static final String VERSION_DIALOG_FIRST_SHOWED = "version_dialog_first_showed";

    private static final String SUPER_REWARD = "super_reward";

    private static final String FIRST_OPEN_FACE_ANALYZE_PAGE = "first_open_face_analyze_page";

    private static final String CALENDAR_PERMISSION_TRIGGERED = "calendar_permission_triggered";

    /**
     * These keys are public, so other classes can name the same entries, for example to pass one
     * of them to clean.
     */
    public static final String MY_LOCATION = "my_location";

    public static final String RANKING_ALERTS = "ranking_alerts";

    public static final String PROMOTION_ALERTS = "promotion_alerts";

    private static final String SHOW_SALE_PAGE_TUTORIAL_VIDEO = "show_sale_page_tutorial_video";
    private static final String LAST_INTELLIGENT_POPUP_TIME = "last_intelligent_popup_time";
    private static final String POP_EVENT = "pop_event";
    private static final String SEEN_POPUP_ID_SET = "seen_popup_id_set";

    public static final String FIRST_CHECK_CLIP_BOARD = "first_check_clip_board";

    /**
     * Caps the hotel, recreation, restaurant, scenic-area and decoration search histories; the
     * recent-agent list and the recently viewed ranking list use a literal 10 of their own.
     */
    private static final int SEARCH_HISTORY_MAX_SIZE = 10;
    private static final String JD_SHOPPING_CART_ORDER_COUNT = "jd_cart_order_count";
    private static final String JD_API_SECRET = "jd_api_secret";
    public static final String VIDEO_SEEK_TIME = "video_seek_time";

    private static final String PLATFORM_SHIFT_INSTRUCTION_HISTORY_IDS = "platform_shift_instruction_history_ids";
    private static final String PLATFORM_SHIFT_INSTRUCTION = "platform_shift_instruction";

    /**
     * Every page has a pair of keys: a plan id string and an integer index. The new-user keys
     * below form a separate set of pairs, so the two sets never overwrite each other.
     */
    private static final String BUYER_PAGE_AD_PLAN_ID = "buyer_page_ad_plan_id";
    private static final String BUYER_PAGE_AD_PLAN_INDEX = "buyer_page_ad_plan_index";
    private static final String MAIN_PAGE_AD_PLAN_ID = "main_page_ad_plan_id";
    private static final String MAIN_PAGE_AD_PLAN_INDEX = "main_page_ad_plan_index";
    private static final String SALE_PAGE_AD_PLAN_ID = "sale_page_ad_plan_id";
    private static final String SALE_PAGE_AD_PLAN_INDEX = "sale_page_ad_plan_index";
    private static final String RECOMMEND_PAGE_AD_PLAN_ID = "recommend_page_ad_plan_id";
    private static final String RECOMMEND_PAGE_AD_PLAN_INDEX = "recommend_page_ad_plan_index";
    private static final String CATEGORY_PAGE_AD_PLAN_ID = "category_page_ad_plan_id";
    private static final String CATEGORY_PAGE_AD_PLAN_INDEX = "category_page_ad_plan_index";

    private static final String BUYER_PAGE_NEW_USER_AD_PLAN_ID = "buyer_page_new_user_ad_plan_id";
    private static final String BUYER_PAGE_NEW_USER_AD_PLAN_INDEX = "buyer_page_new_user_ad_plan_index";
    private static final String MAIN_PAGE_NEW_USER_AD_PLAN_ID = "main_page_new_user_ad_plan_id";
    private static final String MAIN_PAGE_NEW_USER_AD_PLAN_INDEX = "main_page_new_user_ad_plan_index";
    private static final String SALE_PAGE_NEW_USER_AD_PLAN_ID = "sale_page_new_user_ad_plan_id";
    private static final String SALE_PAGE_NEW_USER_AD_PLAN_INDEX = "sale_page_new_user_ad_plan_index";
    private static final String RECOMMEND_PAGE_NEW_USER_AD_PLAN_ID = "recommend_new_user_page_ad_plan_id";
    private static final String RECOMMEND_PAGE_NEW_USER_AD_PLAN_INDEX = "recommend_page_new_user_ad_plan_index";
    private static final String CATEGORY_PAGE_NEW_USER_AD_PLAN_ID = "category_page_new_user_ad_plan_id";
    private static final String CATEGORY_PAGE_NEW_USER_AD_PLAN_INDEX = "category_page_new_user_ad_plan_index";
    private static final String PERSONAL_PAGE_AD_PLAN_ID = "personal_page_ad_plan_id";
    private static final String PERSONAL_PAGE_AD_PLAN_INDEX = "personal_page_ad_plan_index";
    private static final String CUSTOM_CONTENT_SWITCH = "custom_content_switch";

    private static final String PERSONAL_PAGE_NEW_USER_AD_PLAN_ID = "personal_page_new_user_ad_plan_id";
    private static final String PERSONAL_PAGE_NEW_USER_AD_PLAN_INDEX = "personal_page_new_user_ad_plan_index";

    private static final String NEED_POP_PRIVACY_DIALOG = "need_pop_privacy_dialog";

    private static final String READ_EVALUATION_IDS = "read_evaluation_ids";

    private static final String BAICHUAN_DETAIL_SHARE_PARAMS = "baichuan_detail_share_params";

    private static final String INSURANCE_RANKING_SCHEME_B_DIALOG = "insurance_ranking_scheme_b_dialog_int";

    private static final String FEED_TYPE_OFFSET = "feed_type_offset";
    private static final String INSURANCE_RANKING_PLAN_B_TIPS = "insurance_ranking_plan_b_tips";
    private static final String INSURANCE_RANKING_SCHEME = "insurance_ranking_scheme";
    private static final String INSURANCE_CUSTOM_SERVICE_ENABLE_NOTIFICATION_SHOW = "insurance_custom_service_enable_notification_show";
    private static final String LAST_SHOP_RED_ENVELOPE_DIALOG_TIME = "last_shop_red_envelope_dialog_time";
    private static final String TOP_50_FAVORITE_GOODS_ID = "top_50_favorite_goods_id";
    private static final String LAST_GET_TOP_50_FAVORITE_GOODS_ID = "last_get_top_50_favorite_goods_id";

    private static final String RECENTLY_VIEWED_COMMODITY_RANKING = "recently_viewed_commodity_ranking";
    private static final String WEWORK_PROMOTION_INFLATION_RATE = "wework_promotion_inflation_rate";
    private static final String WECOM_PRIVILEGE_LAST_NOT_REMIND_TIME = "wecom_privilege_last_not_remind_time";
    private static final String WECOM_PRIVILEGE_VALID = "wecom_privilege_valid";

    private static final String CAR_COMPARISION_MODELS_CACHE = "car_comparision_models_cache";

    private static final String SCREEN_WIDTH = "screen_width";
    private static final String SCREEN_HEIGHT = "screen_height";

    /**
     * Holds a single int with no checks, and any later call replaces the earlier value.
     */
    public static void putFromAPP(int fromApp) {
        PreferHelper.putInt(FROMAPP, fromApp);
    }

    public static int getFromApp() {
        // -1 is returned until putFromAPP has been called, which lets callers tell an unset value
        // from any real one they store.
        return PreferHelper.getInt(FROMAPP, -1);
    }

    /**
     * Returns a fresh empty list when nothing is stored; otherwise Gson rebuilds the LinkedList of
     * Integers from the JSON written by putPopEventId.
     */
    public static LinkedList<Integer> getPopEventIds() {
        String popEvnetIdsString = PreferHelper.getString(POP_EVENT, "");
        if (TextUtils.isEmpty(popEvnetIdsString)) {
            return new LinkedList();
        } else {
            LinkedList popEventIds = new Gson().fromJson(popEvnetIdsString, new TypeToken<LinkedList<Integer>>() {
            }.getType());
            return popEventIds;
        }
    }

    public static void putPopEventId(final LinkedList<Integer> popEventIds) {
        // Writes the whole list as JSON and replaces whatever was stored, so to add one id, call
        // getPopEventIds, change that list and pass it back here.
        PreferHelper.putString(POP_EVENT, new Gson().toJson(popEventIds));
    }

    /**
     * A page's index starts at 0 and its plan id at the empty string until the matching update
     * method runs; each update method writes only its own key and never resets the other key in
     * the pair.
     */
    public static int getSalePageAdIndex() {
        return PreferHelper.getInt(SALE_PAGE_AD_PLAN_INDEX, 0);
    }

    public static void updateSalePageADIndex(int index) {
        PreferHelper.putInt(SALE_PAGE_AD_PLAN_INDEX, index);
    }

    public static String getSalePageADPlanId() {
        return PreferHelper.getString(SALE_PAGE_AD_PLAN_ID, "");
    }

    public static void updateSalePageADPlanId(String salePageAdId) {
        PreferHelper.putString(SALE_PAGE_AD_PLAN_ID, salePageAdId);
    }


    public static int getBuyerPageAdIndex() {
        return PreferHelper.getInt(BUYER_PAGE_AD_PLAN_INDEX, 0);
    }

    public static void updateBuyerPageADIndex(int index) {
        PreferHelper.putInt(BUYER_PAGE_AD_PLAN_INDEX, index);
    }

    public static String getBuyerPageADPlanId() {
        return PreferHelper.getString(BUYER_PAGE_AD_PLAN_ID, "");
    }

    public static void updateBuyerPageADPlanId(String buyerPageAdId) {
        PreferHelper.putString(BUYER_PAGE_AD_PLAN_ID, buyerPageAdId);
    }

    public static int getMainPageAdIndex() {
        return PreferHelper.getInt(MAIN_PAGE_AD_PLAN_INDEX, 0);
    }

    public static void updateMainPageADIndex(int index) {
        PreferHelper.putInt(MAIN_PAGE_AD_PLAN_INDEX, index);
    }

    public static String getMainPageADPlanId() {
        return PreferHelper.getString(MAIN_PAGE_AD_PLAN_ID, "");
    }

    public static void updateMainPageADPlanId(String mainPageAdId) {
        PreferHelper.putString(MAIN_PAGE_AD_PLAN_ID, mainPageAdId);
    }

    public static int getRecommendPageAdIndex() {
        return PreferHelper.getInt(RECOMMEND_PAGE_AD_PLAN_INDEX, 0);
    }

    public static void updateRecommendPageADIndex(int index) {
        PreferHelper.putInt(RECOMMEND_PAGE_AD_PLAN_INDEX, index);
    }

    public static String getRecommendPageAdPlanId() {
        return PreferHelper.getString(RECOMMEND_PAGE_AD_PLAN_ID, "");
    }

    public static void updateRecommendPageADPlanId(String recommendPageAdId) {
        PreferHelper.putString(RECOMMEND_PAGE_AD_PLAN_ID, recommendPageAdId);
    }

    public static int getCategoryPageAdIndex() {
        return PreferHelper.getInt(CATEGORY_PAGE_AD_PLAN_INDEX, 0);
    }

    public static void updateCategoryPageADIndex(int index) {
        PreferHelper.putInt(CATEGORY_PAGE_AD_PLAN_INDEX, index);
    }

    public static String getCategoryPageADPlanId() {
        return PreferHelper.getString(CATEGORY_PAGE_AD_PLAN_ID, "");
    }

    public static void updateCategoryPageADPlanId(String categoryPageAdId) {
        PreferHelper.putString(CATEGORY_PAGE_AD_PLAN_ID, categoryPageAdId);
    }

    //personal page ad start
    public static int getPersonalPageAdIndex() {
        // The personal page uses the same id and index pair as the pages above, under its own
        // keys.
        return PreferHelper.getInt(PERSONAL_PAGE_AD_PLAN_INDEX, 0);
    }

    public static void updatePersonalPageADIndex(int index) {
        PreferHelper.putInt(PERSONAL_PAGE_AD_PLAN_INDEX, index);
    }

    public static String getPersonalPageADPlanId() {
        return PreferHelper.getString(PERSONAL_PAGE_AD_PLAN_ID, "");
    }

    public static void updatePersonalPageADPlanId(String categoryPageAdId) {
        PreferHelper.putString(PERSONAL_PAGE_AD_PLAN_ID, categoryPageAdId);
    }
    //personal page ad end

    //new user buyer page ad start
    public static int getBuyerPageNewUserAdIndex() {
        // The new-user methods mirror the regular ad methods, but they read and write the separate
        // NEW_USER keys, so one index can advance without changing the other.
        return PreferHelper.getInt(BUYER_PAGE_NEW_USER_AD_PLAN_INDEX, 0);
    }

    public static void updateBuyerPageNewUserADIndex(int index) {
        PreferHelper.putInt(BUYER_PAGE_NEW_USER_AD_PLAN_INDEX, index);
    }

    public static String getBuyerPageNewUserADPlanId() {
        return PreferHelper.getString(BUYER_PAGE_NEW_USER_AD_PLAN_ID, "");
    }

    public static void updateBuyerPageNewUserADPlanId(String buyerPageNewUserAdId) {
        PreferHelper.putString(BUYER_PAGE_NEW_USER_AD_PLAN_ID, buyerPageNewUserAdId);
    }
    //end

    //new user main page ad start
    public static int getMainPageNewUserAdIndex() {
        return PreferHelper.getInt(MAIN_PAGE_NEW_USER_AD_PLAN_INDEX, 0);
    }

    public static void updateMainPageNewUserADIndex(int index) {
        PreferHelper.putInt(MAIN_PAGE_NEW_USER_AD_PLAN_INDEX, index);
    }

    public static String getMainPageNewUserADPlanId() {
        return PreferHelper.getString(MAIN_PAGE_NEW_USER_AD_PLAN_ID, "");
    }

    public static void updateMainPageNewUserADPlanId(String mainPageNewUserAdId) {
        PreferHelper.putString(MAIN_PAGE_NEW_USER_AD_PLAN_ID, mainPageNewUserAdId);
    }
    //end

    //new user sale page ad start
    public static int getSalePageNewUserAdIndex() {
        return PreferHelper.getInt(SALE_PAGE_NEW_USER_AD_PLAN_INDEX, 0);
    }

    public static void updateSalePageNewUserADIndex(int index) {
        PreferHelper.putInt(SALE_PAGE_NEW_USER_AD_PLAN_INDEX, index);
    }

    public static String getSalePageNewUserADPlanId() {
        return PreferHelper.getString(SALE_PAGE_NEW_USER_AD_PLAN_ID, "");
    }

    public static void updateSalePageNewUserADPlanId(String salePageNewUserId) {
        PreferHelper.putString(SALE_PAGE_NEW_USER_AD_PLAN_ID, salePageNewUserId);
    }
    //end

    //new user recommend page ad start
    public static int getRecommendPageNewUserAdIndex() {
        return PreferHelper.getInt(RECOMMEND_PAGE_NEW_USER_AD_PLAN_INDEX, 0);
    }

    public static void updateRecommendPageNewUserADIndex(int index) {
        PreferHelper.putInt(RECOMMEND_PAGE_NEW_USER_AD_PLAN_INDEX, index);
    }

    public static String getRecommendPageNewUserAdPlanId() {
        return PreferHelper.getString(RECOMMEND_PAGE_NEW_USER_AD_PLAN_ID, "");
    }

    public static void updateRecommendPageNewUserADPlanId(String recommendPageNewUserAdId) {
        PreferHelper.putString(RECOMMEND_PAGE_NEW_USER_AD_PLAN_ID, recommendPageNewUserAdId);
    }
    //end

    // new user category page ad start
    public static int getCategoryPageNewUserAdIndex() {
        return PreferHelper.getInt(CATEGORY_PAGE_NEW_USER_AD_PLAN_INDEX, 0);
    }

    public static void updateCategoryPageNewUserADIndex(int index) {
        PreferHelper.putInt(CATEGORY_PAGE_NEW_USER_AD_PLAN_INDEX, index);
    }

    public static String getCategoryPageNewUserADPlanId() {
        return PreferHelper.getString(CATEGORY_PAGE_NEW_USER_AD_PLAN_ID, "");
    }

    public static void updateCategoryPageNewUserADPlanId(String categoryNewUserPageAdId) {
        PreferHelper.putString(CATEGORY_PAGE_NEW_USER_AD_PLAN_ID, categoryNewUserPageAdId);
    }
    //end

    // new user personal page ad start
    public static int getPersonalPageNewUserAdIndex() {
        return PreferHelper.getInt(PERSONAL_PAGE_NEW_USER_AD_PLAN_INDEX, 0);
    }

    public static void updatePersonalPageNewUserADIndex(int index) {
        PreferHelper.putInt(PERSONAL_PAGE_NEW_USER_AD_PLAN_INDEX, index);
    }

    public static String getPersonalPageNewUserADPlanId() {
        return PreferHelper.getString(PERSONAL_PAGE_NEW_USER_AD_PLAN_ID, "");
    }

    public static void updatePersonalPageNewUserADPlanId(String personalNewUserPageAdId) {
        PreferHelper.putString(PERSONAL_PAGE_NEW_USER_AD_PLAN_ID, personalNewUserPageAdId);
    }
    //end

    public static void setCustomContentSwitch(boolean customContentSwitchOn) {
        // The unqualified putBoolean is the method inherited from PreferHelper, so it writes to
        // the same store that isCustomContentSwitchOn reads.
        putBoolean(CUSTOM_CONTENT_SWITCH, customContentSwitchOn);
    }

    public static boolean isCustomContentSwitchOn() {
        // Defaults to true, so the switch counts as on until setCustomContentSwitch(false) has
        // been stored.
        return PreferHelper.getBoolean(CUSTOM_CONTENT_SWITCH, true);
    }

    public static void setNeedPopPrivacyDialog(boolean needPopPrivacyDialog) {
        PreferHelper.putBoolean(NEED_POP_PRIVACY_DIALOG, needPopPrivacyDialog);
    }

    public static boolean getNeedPopPrivacyDialog() {
        // Defaults to true, so the dialog counts as pending on a fresh install until
        // setNeedPopPrivacyDialog(false) is saved.
        return PreferHelper.getBoolean(NEED_POP_PRIVACY_DIALOG, true);
    }

    /**
     * Deletes the key entirely, after which getCarModelCache returns null instead of an empty
     * list.
     */
    public static void clearCarModelCache() {
        PreferHelper.remove(CAR_COMPARISION_MODELS_CACHE);
    }

    /**
     * Loads the cached list (null when nothing is stored), adds the bean only if no cached entry
     * has the same edition id, and writes the list only when something was added. Adding a bean
     * whose id is already present leaves storage as it is.
     */
    public static void addCarModelCache(CarEditionCacheBean carEditionCacheBean) {
        List<CarEditionCacheBean> carEditionCacheBeans = getCarModelCache();
        if (carEditionCacheBeans == null) {
            carEditionCacheBeans = new ArrayList<>();
        }
        // Edition ids are gathered first, so the duplicate check compares ids through
        // Integer.equals instead of comparing whole beans.
        List<Integer> idList = new ArrayList<>();
        for (CarEditionCacheBean cacheBean : carEditionCacheBeans) {
            idList.add(cacheBean.getEditionId());
        }
        if (idList.isEmpty() || !idList.contains(carEditionCacheBean.getEditionId())) {
            carEditionCacheBeans.add(carEditionCacheBean);
            PreferHelper.putString(CAR_COMPARISION_MODELS_CACHE, new Gson().toJson(carEditionCacheBeans));
        }
    }

    /**
     * 从sp 清除掉入参车型
     *
     * @param needRemove 待删除的车型
     */
    public static void removeCarModelCache(CarEditionCacheBean needRemove) {
        List<CarEditionCacheBean> carEditionCacheBeans = getCarModelCache();
        // A null or empty cache returns at once without writing, so storage keeps whatever it
        // holds, including no key at all.
        if (carEditionCacheBeans == null || carEditionCacheBeans.isEmpty()) {
            return;
        }
        // Scans from the end and stops after the first match, so when ids repeat, only the last
        // matching entry is removed. needRemove's edition id must be non-null, because equals is
        // called on it.
        for (int index = carEditionCacheBeans.size() - 1; index >= 0; index--) {
            if (needRemove.getEditionId().equals(carEditionCacheBeans.get(index).getEditionId())) {
                carEditionCacheBeans.remove(index);
                break;
            }
        }
        // The list is written back even when no entry matched, which rewrites the same JSON.
        PreferHelper.putString(CAR_COMPARISION_MODELS_CACHE, new Gson().toJson(carEditionCacheBeans));
    }

    /**
     * 从sp 批量清除待删除车型
     *
     * @param needRemove 待删除的车型的集合
     */
    public static void removeCarModelCacheList(List<CarEditionCacheBean> needRemove) {
        // Like removeCarModelCache, an empty or missing cache leaves storage untouched.
        List<CarEditionCacheBean> carEditionCacheBeans = getCarModelCache();
        if (carEditionCacheBeans == null || carEditionCacheBeans.isEmpty()) {
            return;
        }
        List<Integer> idList = new ArrayList<>();
        for (CarEditionCacheBean cacheBean : carEditionCacheBeans) {
            idList.add(cacheBean.getEditionId());
        }
        for (CarEditionCacheBean bean : needRemove) {
            if (idList.contains(bean.getEditionId())) {
                // 说明有相同id的车型，那么移除其在缓存中的对应项
                carEditionCacheBeans.remove(bean);
            }
        }
        PreferHelper.putString(CAR_COMPARISION_MODELS_CACHE, new Gson().toJson(carEditionCacheBeans));
    }

    /**
     * Returns null, not an empty list, when nothing is cached or the cache was cleared, so every
     * caller must check for null, as addCarModelCache does.
     */
    public static List<CarEditionCacheBean> getCarModelCache() {
        String carEditionCacheStr = PreferHelper.getString(CAR_COMPARISION_MODELS_CACHE, null);
        if (TextUtils.isEmpty(carEditionCacheStr)) {
            return null;
        }
        return new Gson().fromJson(carEditionCacheStr, new TypeToken<List<CarEditionCacheBean>>() {
        }.getType());
    }

    /**
     * Keeps at most one record per user id. A matching record has its latitude, longitude and last
     * collect time overwritten in place, and an unknown user is appended. For example, saving user
     * "a" twice leaves one record holding the second coordinates.
     */
    public static void saveUserLocationInfo(UserLocationCollectBean userLocationInfo) {
        Gson gson = new Gson();
        String userLocationInfoList = PreferHelper.getString(USER_LOCATION_INFO_LIST, "");
        boolean needAdd = true;
        List<UserLocationCollectBean> userLocationInfos;
        if (!TextUtils.isEmpty(userLocationInfoList)) {
            userLocationInfos = gson.fromJson(userLocationInfoList, new TypeToken<List<UserLocationCollectBean>>() {
            }.getType());
            for (UserLocationCollectBean locationInfo : userLocationInfos) {
                // Objects.equals lets a null user id match a stored record whose id is also null,
                // instead of throwing.
                if (Objects.equals(locationInfo.getUserId(), userLocationInfo.getUserId())) {
                    needAdd = false;
                    locationInfo.setLatitude(userLocationInfo.getLatitude());
                    locationInfo.setLongitude(userLocationInfo.getLongitude());
                    locationInfo.setLastCollectTime(userLocationInfo.getLastCollectTime());
                    break;
                }
            }
            if (needAdd) {
                userLocationInfos.add(userLocationInfo);
            }
        } else {
            userLocationInfos = new ArrayList<>();
            userLocationInfos.add(userLocationInfo);
        }
        // The full list is written back in every case, whether a record was updated or added.
        PreferHelper.putString(USER_LOCATION_INFO_LIST, gson.toJson(userLocationInfos));
    }

    /**
     * Parses the stored list and scans it in order, returning the first record whose user id
     * equals the argument, or null when the list is missing or has no match.
     */
    public static UserLocationCollectBean getUserLocationInfoByUserId(String userId) {
        String userLocationInfoList = PreferHelper.getString(USER_LOCATION_INFO_LIST, "");
        if (!TextUtils.isEmpty(userLocationInfoList)) {
            List<UserLocationCollectBean> userLocationInfos = new Gson().fromJson(userLocationInfoList, new TypeToken<List<UserLocationCollectBean>>() {
            }.getType());
            for (UserLocationCollectBean locationInfo : userLocationInfos) {
                if (Objects.equals(locationInfo.getUserId(), userId)) {
                    return locationInfo;
                }
            }
        }
        return null;
    }

    public static void putCityServiceBookingCount(int count) {
        PreferHelper.putInt(CITY_SERVICE_BOOKING_PAGE_COUNT, count);
    }

    public static int getCityServiceBookingCount() {
        // The count starts at 1 rather than 0 when nothing has been stored.
        return PreferHelper.getInt(CITY_SERVICE_BOOKING_PAGE_COUNT, 1);
    }

    public static void hideRankingLongPressSearchTip() {
        // Writes the fixed value 4 to the tip-times key; this class has no method that reads that
        // key back.
        PreferHelper.putInt(RANKING_LONG_PRESS_SEARCH_TIP_TIMES, 4);
    }

    public static boolean isNeedDisplayNotificationDialog() {
        long lastDisplayTime = PreferHelper.getLong(LAST_DISPLAY_NOTIFICATION_DIALOG_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // Elapsed time divided by the period is at least 1 only once 15 full days have passed.
        // With no stored time the default 0 makes the gap the whole epoch time, so the result is
        // true; after 14 days the quotient is 0 and the result is false; if the clock moves back,
        // the gap is negative and the result is false.
        long time = currentTime - lastDisplayTime;
        // 1296000000 ms is a 15-day period
        return time / 1296000000L >= 1;
    }

    public static void updateNotificationDialogDisplayTime() {
        PreferHelper.putLong(LAST_DISPLAY_NOTIFICATION_DIALOG_TIME, System.currentTimeMillis());
    }

    public static void resetNotificationDialogDisplayCount() {
        PreferHelper.putInt(NOTIFICATION_DIALOG_DISPLAY_COUNT, 0);
    }

    /**
     * Increments by reading and then writing, so the count starts from 0 on the first call and
     * resetNotificationDialogDisplayCount sets it back to 0.
     */
    public static void updateNotificationDialogDisplayCount() {
        int count = PreferHelper.getInt(NOTIFICATION_DIALOG_DISPLAY_COUNT, 0);
        PreferHelper.putInt(NOTIFICATION_DIALOG_DISPLAY_COUNT, count + 1);
    }

    public static int getNotificationDialogDisplayCount() {
        return PreferHelper.getInt(NOTIFICATION_DIALOG_DISPLAY_COUNT, 0);
    }

    public static boolean getCityRankingNotice() {
        // Defaults to true, so the notice counts as on until putCityRankingNotice(false) is
        // stored.
        return PreferHelper.getBoolean(CITY_RANKING_NOTICE, true);
    }

    public static void putCityRankingNotice(boolean needNotice) {
        PreferHelper.putBoolean(CITY_RANKING_NOTICE, needNotice);
    }

    /**
     * Appends to the stored list without checking for duplicates, so adding the same id twice
     * keeps both entries.
     */
    public static void putCityRankingNotNoticeRankings(String notNoticeRankingId) {
        List<String> notNoticeRankings = getCityRankingNotNoticeRankings();
        notNoticeRankings.add(notNoticeRankingId);
        PreferHelper.putString(CITY_RANKING_NOT_NOTICE_RANKINGS, new Gson().toJson(notNoticeRankings));
    }

    public static List<String> getCityRankingNotNoticeRankings() {
        List<String> notNoticeRankings = new ArrayList<>();
        String rankingsParams = PreferHelper.getString(CITY_RANKING_NOT_NOTICE_RANKINGS, null);
        // Only a missing key gives the fresh empty list; any stored string is handed to Gson.
        if (rankingsParams == null) {
            return notNoticeRankings;
        }
        return new Gson().fromJson(rankingsParams, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void putMainPageRecommendConsumeCount(int count) {
        PreferHelper.putInt(MAIN_PAGE_RECOMMEND_CONSUME_COUNT, count);
    }

    public static void putRole(final int role) {
        PreferHelper.putInt(ROLE_SELECTED, role);
    }

    public static int getRole() {
        // Defaults to 1 when no role has been saved.
        return PreferHelper.getInt(ROLE_SELECTED, 1);
    }


    public static void savePlatformShiftInstruction (PlatformShiftInstructionView instructionPage) {
        // Stores the whole view as one JSON object, replacing any earlier one;
        // getPlatformShiftInstruction returns null until this has run.
        PreferHelper.putString(PLATFORM_SHIFT_INSTRUCTION, new Gson().toJson(instructionPage));
    }

    public static PlatformShiftInstructionView getPlatformShiftInstruction() {
        String platformShiftInstruction = PreferHelper.getString(PLATFORM_SHIFT_INSTRUCTION, "");
        if (TextUtils.isEmpty(platformShiftInstruction)) {
            return null;
        }
        return new Gson().fromJson(platformShiftInstruction, PlatformShiftInstructionView.class);
    }

    public static void savePlatformShiftInstructionId(Integer id) {
        Gson gson = new Gson();
        List<Integer> needSavedIds = getPlatformShiftInstructionIds();
        // An id is stored only once, and storage is written only when a new id is added, so
        // repeated calls with the same id do nothing.
        if (!needSavedIds.contains(id)) {
            // 不存在就加进来并且存
            needSavedIds.add(id);
            PreferHelper.putString(PLATFORM_SHIFT_INSTRUCTION_HISTORY_IDS, gson.toJson(needSavedIds));
        }
    }

    /**
     * Returns a new modifiable list when nothing is stored, so savePlatformShiftInstructionId can
     * add to it right away.
     */
    public static List<Integer> getPlatformShiftInstructionIds() {
        Gson gson = new Gson();
        String idString = PreferHelper.getString(PLATFORM_SHIFT_INSTRUCTION_HISTORY_IDS, null);
        if (!TextUtils.isEmpty(idString)) {
            return gson.fromJson(idString, new TypeToken<List<Integer>>(){}.getType());
        }
        return new ArrayList<>();
    }

    public static boolean isUseDecorationSearch() {
        return PreferHelper.getBoolean(IS_USED_DECORATION_SEARCH, false);
    }

    public static void setUsedDecorationSearch(boolean use) {
        PreferHelper.putBoolean(IS_USED_DECORATION_SEARCH, use);
    }

    public static boolean isHaveShowEnableNotification() {
        // Defaults to false; setEnableNotificationShown sets it to true, and this class has no
        // method that sets it back.
        return PreferHelper.getBoolean(INSURANCE_CUSTOM_SERVICE_ENABLE_NOTIFICATION_SHOW, false);
    }

    public static void setEnableNotificationShown() {
        PreferHelper.putBoolean(INSURANCE_CUSTOM_SERVICE_ENABLE_NOTIFICATION_SHOW, true);
    }

    /**
     * Adds the id only when it is absent, but writes the list back on every call, including when
     * the id was already there.
     */
    public static void addPddAuthUserId(String userId) {
        List<String> pddAuthUserIds = getPddAuthUserIds();
        if (!pddAuthUserIds.contains(userId)) {
            pddAuthUserIds.add(userId);
        }
        PreferHelper.putString(PDD_AUTH_USER_IDS, new Gson().toJson(pddAuthUserIds));
    }

    public static List<String> getPddAuthUserIds() {
        List<String> list = new ArrayList<>();
        String pddAuthUserIdsString = PreferHelper.getString(PDD_AUTH_USER_IDS, null);
        if (TextUtils.isEmpty(pddAuthUserIdsString)) {
            return list;
        } else {
            return new Gson().fromJson(pddAuthUserIdsString, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public static boolean isHaveBeenInvited() {
        return PreferHelper.getBoolean(HAVE_BEEN_INVITED, false);
    }

    public static void putHaveBeenInvited(boolean haveBeenInvited) {
        PreferHelper.putBoolean(HAVE_BEEN_INVITED, haveBeenInvited);
    }

    public static String getLastDoubleElevenLoginGuide() {
        return PreferHelper.getString(LAST_DOUBLE_ELEVEN_LOGIN_GUIDE, "");
    }

    public static void putLastDoubleElevenLoginGuide(String doubleElevenLoginGuide) {
        PreferHelper.putString(LAST_DOUBLE_ELEVEN_LOGIN_GUIDE, doubleElevenLoginGuide);
    }

    public static void putFeedTypeOffset(int type, int offset) {
        Gson gson = new Gson();
        String localOffsetMapJson = PreferHelper.getString(FEED_TYPE_OFFSET, null);
        // Gson returns null for a null JSON string, which happens before any offset has been
        // stored, and a new empty SparseIntArray is used in that case.
        SparseIntArray feedTypeOffset = gson.fromJson(localOffsetMapJson, new TypeToken<SparseIntArray>() {
        }.getType());
        if (feedTypeOffset == null) {
            feedTypeOffset = new SparseIntArray();
        }
        // put replaces any offset already stored for the same type, so each type keeps exactly one
        // offset.
        feedTypeOffset.put(type, offset);
        PreferHelper.putString(FEED_TYPE_OFFSET, gson.toJson(feedTypeOffset));
    }

    /**
     * Returns 0 when nothing is stored, and SparseIntArray.get also returns 0 for a type that has
     * no entry, so callers cannot tell an unset type from an offset of 0.
     */
    public static int getFeedTypeOffset(int type) {
        String localOffsetMapJson = PreferHelper.getString(FEED_TYPE_OFFSET, null);
        SparseIntArray feedTypeOffset = new Gson().fromJson(localOffsetMapJson, new TypeToken<SparseIntArray>(){}.getType());
        if (feedTypeOffset == null) {
            return 0;
        }
        return feedTypeOffset.get(type);
    }

    public static String getInsuranceRankingPlanBTips() {
        return PreferHelper.getString(INSURANCE_RANKING_PLAN_B_TIPS, "");
    }

    public static void putInsuranceRankingPlanBTips(String tips) {
        PreferHelper.putString(INSURANCE_RANKING_PLAN_B_TIPS, tips);
    }

    public static String getInsuranceRankingScheme() {
        // Returns the string "undefined" until a scheme is stored, not the empty string.
        return PreferHelper.getString(INSURANCE_RANKING_SCHEME, "undefined");
    }

    public static void putInsuranceRankingScheme(String insuranceRankingScheme) {
        PreferHelper.putString(INSURANCE_RANKING_SCHEME, insuranceRankingScheme);
    }

    public static boolean isNeedInsuranceRankingDialog() {
        // True while fewer than two displays have been counted: counts 0 and 1 give true, and
        // after updateInsuranceRankingDialogCount has run twice the count is 2 and the result is
        // false.
        return PreferHelper.getInt(INSURANCE_RANKING_SCHEME_B_DIALOG, 0) < 2;
    }

    public static void updateInsuranceRankingDialogCount() {
        int count = PreferHelper.getInt(INSURANCE_RANKING_SCHEME_B_DIALOG, 0);
        PreferHelper.putInt(INSURANCE_RANKING_SCHEME_B_DIALOG, count + 1);
    }

    public static void clean(String cleanKey) {
        // Removes any key passed in, including the public key constants above; a later getter then
        // returns its own default.
        PreferHelper.remove(cleanKey);
    }

    public static int getLastVersionCode() {
        return PreferHelper.getInt(LAST_VERSION_CODE, 0);
    }

    public static void putLastVersionCode(int versionCode) {
        PreferHelper.putInt(LAST_VERSION_CODE, versionCode);
    }

    public static void putLastShopRedEnvelopeDialogTime(long time) {
        PreferHelper.putLong(LAST_SHOP_RED_ENVELOPE_DIALOG_TIME, time);
    }

    public static long getLastShopRedEnvelopeDialogTime() {
        return PreferHelper.getLong(LAST_SHOP_RED_ENVELOPE_DIALOG_TIME, 0);
    }

    public static List<AD> getLaunchAds() {
        String adIds = PreferHelper.getString(LAUNCH_ADS, "");
        if (!TextUtils.isEmpty(adIds)) {
            return new Gson().fromJson(adIds, new TypeToken<List<AD>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    public static void putLaunchAds(List<AD> ads) {
        // A null or empty list is stored as the empty string, which getLaunchAds turns back into
        // an empty list.
        if (ads == null || ads.isEmpty()) {
            PreferHelper.putString(LAUNCH_ADS, "");
            return;
        }
        // The explicit List<AD> type token makes Gson serialize by the declared element type,
        // matching the token that getLaunchAds uses to parse.
        PreferHelper.putString(LAUNCH_ADS, new Gson().toJson(ads, new TypeToken<List<AD>>() {
        }.getType()));
    }

    public static long getFirstInFeedBackTime() {
        return PreferHelper.getLong(FIRST_IN_FEEDACK_TIME, 0L);
    }

    public static void putFirstInFeedBackTime(long feedBackTime) {
        PreferHelper.putLong(FIRST_IN_FEEDACK_TIME, feedBackTime);
    }


    public static String getLastBootTime() {
        return PreferHelper.getString(LAST_BOOT_TIME, "");
    }

    public static void putLastBootTime(String bootTime) {
        PreferHelper.putString(LAST_BOOT_TIME, bootTime);
    }

    public static String getToken() {
        return PreferHelper.getString(TOKEN, "");
    }

    public static void putToken(String token) {
        PreferHelper.putString(TOKEN, token);
    }

    public static int getFontSize() {
        // The font size defaults to 16 when nothing is stored.
        return PreferHelper.getInt(FONT_SIZE, 16);
    }

    public static void putFontSize(int size) {
        PreferHelper.putInt(FONT_SIZE, size);
    }

    public static void putFontSizePrompt(boolean bool) {
        PreferHelper.putBoolean(FONT_SIZE_PROMPT, bool);
    }

    /**
     * Returns the most-recent-first list of agent ids, or a new empty list when none are stored.
     */
    public static LinkedList<Integer> getRecentUsedAgentIds() {
        String uesdAgentIdsString = PreferHelper.getString(RECENT_USED_AGENT, "");
        if (TextUtils.isEmpty(uesdAgentIdsString)) {
            return new LinkedList<>();
        } else {
            LinkedList<Integer> usedAgentIds = new Gson().fromJson(uesdAgentIdsString, new TypeToken<LinkedList<Integer>>() {
            }.getType());
            return usedAgentIds;
        }
    }

    public static void putRecentUsedAgentId(int agentID) {
        LinkedList<Integer> usedAgentIds = getRecentUsedAgentIds();
        // A matching id is removed before it is added again, so each id appears at most once; the
        // loop breaks right after the removal, so the iterator is not advanced over the changed
        // list.
        if (!usedAgentIds.isEmpty()) {
            for (int id : usedAgentIds) {
                if (id == agentID) {
                    usedAgentIds.remove(Integer.valueOf(id));
                    break;
                }
            }
        }
        // The id goes to the front and the oldest entry is dropped past 10. For example, [5, 3, 9]
        // with 3 becomes [3, 5, 9]; a full list of 10 ids given a new id grows to 11 and then
        // loses its last element.
        usedAgentIds.addFirst(agentID);
        if (usedAgentIds.size() > 10) {
            usedAgentIds.removeLast();
        }
        PreferHelper.putString(RECENT_USED_AGENT, new Gson().toJson(usedAgentIds));
    }

    public static void putPhoneIdentifyCode(String phone, String identifyCode) {
        // The phone number and code are joined with the separator "@@@" into one string, which
        // getPhoneIdentifyCode splits again.
        PreferHelper.putString(PHONE_IDENTIFY_CODE, phone + "@@@" + identifyCode);
    }

    public static String[] getPhoneIdentifyCode() {
        String code = PreferHelper.getString(PHONE_IDENTIFY_CODE, "");
        if (!TextUtils.isEmpty(code)) {
            // split gives the parts around "@@@", normally [phone, code]; a phone number or code
            // containing "@@@" would produce more parts.
            return code.split("@@@");
        } else {
            // When nothing is stored, the result is a two-element array holding nulls, so callers
            // can index 0 and 1 without a length check but must handle null values.
            return new String[2];
        }
    }

    public static void putInitData(String initData) {
        PreferHelper.putString(INIT_DATA, initData);
    }

    /**
     * Parses the raw JSON saved by putInitData each time it is called, and returns null when
     * nothing is stored.
     */
    public static GetInitDataResponse getInitData() {
        String initDataString = PreferHelper.getString(INIT_DATA, null);
        if (!TextUtils.isEmpty(initDataString)) {
            return new Gson().fromJson(initDataString, GetInitDataResponse.class);
        }
        return null;
    }

    public static String getShareLink() {
        // Falls back to a fixed string when there is no init data; otherwise the stored JSON is
        // parsed a second time to read the share link.
        if (getInitData() == null) {
            return "app-share.example";
        }
        return getInitData().getShareLink();
    }

    public static String getIMEI() {
        return PreferHelper.getString(IMEI, "");
    }

    /**
     * "1" new ranking layout, "2" old one; empty lets the ranking page choose.
     */
    public static String getDefaultRankingVersion() {
        return PreferHelper.getString(DEFAULT_RANKING_VERSION, "");
    }

    public static String getOaid() {
        return PreferHelper.getString(OAID, "");
    }

    public static void putOaid(String oaid) {
        PreferHelper.putString(OAID, oaid);
    }

    public static void putPushId(String pushId) {
        PreferHelper.putString(PUSH_ID, pushId);
    }

    /**
     * Set once the new-user gift popup has been shown to a logged-in user.
     */
    public static void putNewUserPopup(boolean shown) {
        PreferHelper.putBoolean(NEW_USER_POPUP, shown);
    }

    public static void putShowWizard(boolean show) {
        PreferHelper.putBoolean(SHOW_WIZARD, show);
    }

    public static String getAndroidId() {
        return PreferHelper.getString(ANDROID_ID, "");
    }

    public static void putAndroidId(String androidId) {
        PreferHelper.putString(ANDROID_ID, androidId);
    }

    public static long getFirstLaunchAppTimeMs() {
        return PreferHelper.getLong(FIRST_LAUNCH_APP_TIME_MS, 0);
    }

    public static boolean getFirstLaunch() {
        return PreferHelper.getBoolean(FIRST_LAUNCH, true);
    }

    public static void putFirstLaunch(boolean bool) {
        PreferHelper.putBoolean(FIRST_LAUNCH, bool);
    }

    public static int getCurrentUserTbkMemberStatus() {
        return PreferHelper.getInt(CURRENT_USER_TBK_MEMBER_STATUS, 0);
    }

    public static void putCurrentUserTbkMemberStatus(int status) {
        PreferHelper.putInt(CURRENT_USER_TBK_MEMBER_STATUS, status);
    }

    public static long getLashLaunchAppTimeMs() {
        return PreferHelper.getLong(LAST_LAUNCH_APP_TIME_MS, 0);
    }

    public static void putLastLaunchAppTimeMs(long time) {
        PreferHelper.putLong(LAST_LAUNCH_APP_TIME_MS, time);
    }

    public static boolean isBackFromHome() {
        return PreferHelper.getBoolean(IS_BACK_FROM_HOME, false);
    }

    public static void setBackFromHome(boolean bool) {
        PreferHelper.putBoolean(IS_BACK_FROM_HOME, bool);
    }

    public static boolean isAlwaysLaunchApp() {
        return PreferHelper.getBoolean(IS_ALWAYS_LAUNCH_APP, false);
    }

    public static void setAlwaysLaunchApp(boolean bool) {
        PreferHelper.putBoolean(IS_ALWAYS_LAUNCH_APP, bool);
    }

    public static void putMyLocation(String location) {
        PreferHelper.putString(MY_LOCATION, location);
    }

    public static String getMyLocation() {
        return PreferHelper.getString(MY_LOCATION, null);
    }

    public static String getLastLocatedCityAdcode(boolean returnDefaultAdcode) {
        if (returnDefaultAdcode) {
            // With the flag set, a fixed default code is returned when no city has been stored;
            // without it, the result is null, so callers can tell "never located" apart.
            return PreferHelper.getString(LAST_LOCATED_CITY_ADCODE, "440100");
        } else {
            return PreferHelper.getString(LAST_LOCATED_CITY_ADCODE, null);
        }
    }

    public static void putLastLocatedCityAdcode(String locatedCityId) {
        PreferHelper.putString(LAST_LOCATED_CITY_ADCODE, locatedCityId);
    }

    public static boolean getCompressInMobileNetwork() {
        return PreferHelper.getBoolean(COMPRESS_IN_MOBILE_NETWORK, true);
    }

    public static void putCompressInMobileNetwork(boolean compress) {
        PreferHelper.putBoolean(COMPRESS_IN_MOBILE_NETWORK, compress);
    }

    public static boolean getToastMobileNetwork() {
        return PreferHelper.getBoolean(TOAST_MOBILE_NETWORK, false);
    }

    public static void putToastMobileNetwork(boolean toastMobileNetwork) {
        PreferHelper.putBoolean(TOAST_MOBILE_NETWORK, toastMobileNetwork);
    }

    public static void saveEncSessionKey(String encSessionKey) {
        PreferHelper.putString(ENC_SESSION_KEY, encSessionKey);
    }

    public static String getEncSessionKey() {
        return PreferHelper.getString(ENC_SESSION_KEY, "");
    }

    public static void putGoodsLinkPlatforms(String goodsLinkPlatforms) {
        PreferHelper.putString(GOODS_LINK_PLATFORMS, goodsLinkPlatforms);
    }

    /**
     * When nothing is stored, Gson gets a null string and returns null, so callers must handle
     * null.
     */
    public static ListGoodsLinkPatternsResponse getGoodsLinkPlatforms() {
        String linkPlatformsString = PreferHelper.getString(GOODS_LINK_PLATFORMS, null);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.fromJson(linkPlatformsString, ListGoodsLinkPatternsResponse.class);
    }

    /**
     * 展示的买手头像；未存过时返回 null。
     */
    public static List<Editor> getDisplayStaffs() {
        return new Gson().fromJson(PreferHelper.getString(DISPLAY_STAFFS, null), new TypeToken<List<Editor>>() {
        }.getType());
    }

    public static void putEventInitData(GetEventInitDataResponse response) {
        PreferHelper.putString(EVENT_INIT_DATA, new Gson().toJson(response));
    }

    public static GetEventInitDataResponse getEventInitDataResponse() {
        String responseJson = PreferHelper.getString(EVENT_INIT_DATA, null);
        if (!TextUtils.isEmpty(responseJson)) {
            return new Gson().fromJson(responseJson, GetEventInitDataResponse.class);
        }
        return null;
    }

    public static long getEventSessionId() {
        long sessionId = PreferHelper.getLong(EVENT_SESSION_ID, 0);
        // 0 means no id yet: the current time in milliseconds becomes the id and is saved, so
        // later calls return the same value until putEventSessionId replaces it.
        if (sessionId == 0) {
            sessionId = System.currentTimeMillis();
            PreferHelper.putLong(EVENT_SESSION_ID, sessionId);
        }
        return sessionId;
    }

    public static void putEventSessionId(long sessionId) {
        PreferHelper.putLong(EVENT_SESSION_ID, sessionId);
    }

    /**
     * A null or empty list is stored as the empty string, which makes getCategoryInfoList build
     * its default list.
     */
    public static void saveCategoryInfoList(List<CategoryPageIconInfo> categoryPageIconInfoList) {
        if (categoryPageIconInfoList != null && !categoryPageIconInfoList.isEmpty()) {
            PreferHelper.putString(CATEGORY_INFO_LIST, new Gson().toJson(categoryPageIconInfoList));
        } else {
            PreferHelper.putString(CATEGORY_INFO_LIST, "");
        }
    }

    public static List<CategoryPageIconInfo> getCategoryInfoList() {
        List<CategoryPageIconInfo> list = new ArrayList<>();
        String getStringList = PreferHelper.getString(CATEGORY_INFO_LIST, "");
        if (!TextUtils.isEmpty(getStringList)) {
            list = new Gson().fromJson(getStringList, new TypeToken<List<CategoryPageIconInfo>>() {
            }.getType());
            // category type 3 is no longer shown
            for (CategoryPageIconInfo categoryPageIconInfo : list) {
                // Only the first entry of type 3 is removed; the loop breaks right after the
                // removal, so the for-each iterator never continues over the changed list.
                if (Objects.equals(categoryPageIconInfo.getCategoryType(), 3)) {
                    list.remove(categoryPageIconInfo);
                    break;
                }
            }
        } else {
            // Default entries when nothing is stored: types 0, 1, 2 and 4 through 12, which is 12
            // entries, or 11 when isBaiduOrXiaomiChannel returns true and type 2 is left out. Type
            // 3 is not part of the defaults.
            list.add(new CategoryPageIconInfo(0));
            list.add(new CategoryPageIconInfo(1));
            if (!BizrankingApp.getInstance().isBaiduOrXiaomiChannel()) {
                list.add(new CategoryPageIconInfo(2));
            }
            list.add(new CategoryPageIconInfo(4));
            list.add(new CategoryPageIconInfo(5));
            list.add(new CategoryPageIconInfo(6));
            list.add(new CategoryPageIconInfo(7));
            list.add(new CategoryPageIconInfo(8));
            list.add(new CategoryPageIconInfo(9));
            list.add(new CategoryPageIconInfo(10));
            list.add(new CategoryPageIconInfo(11));
            list.add(new CategoryPageIconInfo(12));
        }
        return list;
    }

    public static boolean getIsSameAsLocationCity() {
        return PreferHelper.getBoolean(IS_SAME_AS_LOCATION_CITY, false);
    }

    /**
     * 我的购物车商品件数
     */
    public static void putMyShoppingCartItemCount(int myShoppingCartItemCount) {
        PreferHelper.putInt(MY_SHOPPING_CART_ITEM_COUNT, myShoppingCartItemCount);
    }

    public static int getMyShoppingCartItemCount() {
        return PreferHelper.getInt(MY_SHOPPING_CART_ITEM_COUNT, 0);
    }

    public static void putRankingAlerts(Map<String, String> rankingAlertStr) {
        // Replaces the whole stored map; getRankingAlerts reads the same key back.
        String rankingAlerts = new Gson().toJson(rankingAlertStr);
        PreferHelper.putString(RANKING_ALERTS, rankingAlerts);
    }

    public static void putPromotionAlerts(Map<String, String> promotionAlerts) {
        String promotionAlertsStr = new Gson().toJson(promotionAlerts);
        PreferHelper.putString(PROMOTION_ALERTS, promotionAlertsStr);
    }

    /**
     * Returns a new empty list when nothing is stored, otherwise the parsed list of ids.
     */
    public static List<String> getReadEvaluationIds() {
        List<String> evaluationIds = new ArrayList<>();
        String readEvaluationIds = PreferHelper.getString(READ_EVALUATION_IDS, null);
        if (!TextUtils.isEmpty(readEvaluationIds)) {
            return new Gson().fromJson(readEvaluationIds, new TypeToken<List<String>>() {}.getType());
        }
        return evaluationIds;
    }

    public static void addReadEvaluationId(String id) {
        List<String> evaluationIds = getReadEvaluationIds();
        if (!evaluationIds.contains(id)) {
            // Empty or null ids and ids already present are skipped, and storage is written only
            // when an id is actually added.
            if (!TextUtils.isEmpty(id)) {
                evaluationIds.add(id);
                putString(READ_EVALUATION_IDS, new Gson().toJson(evaluationIds));
            }
        }
    }

    public static void saveLastPrivacyPolicyUpdateTime(long lastUpdateTime) {
        PreferHelper.putLong(LAST_PRIVACY_POLICY_UPDATE_TIME, lastUpdateTime);
    }

    public static long getLastPrivacyPolicyUpdateTime() {
        return PreferHelper.getLong(LAST_PRIVACY_POLICY_UPDATE_TIME, 0);
    }

    public static void saveScreenSize(Rect frame) {
        // A null frame leaves both stored values unchanged; otherwise width and height are saved
        // from the rectangle's edges.
        if (frame != null) {
            PreferHelper.putInt(SCREEN_WIDTH, frame.width());
            PreferHelper.putInt(SCREEN_HEIGHT, frame.height());
        }
    }

    public static int[] getScreenSize() {
        // Returns [width, height], both 0 until saveScreenSize has stored a frame.
        return new int[]{PreferHelper.getInt(SCREEN_WIDTH, 0), PreferHelper.getInt(SCREEN_HEIGHT, 0)};
    }

    /**
     * Key for the hotel search history, serialized as a most-recent-first JSON list of search
     * beans.
     */
    private static final String SEARCH_HOTEL_HISTORY = "search_hotel_history_bean";

    public static void putSearchHotelHistory(final CityServiceSearchHistoryBean bean) {
        // Beans that are null or have empty search content are ignored. Otherwise an entry equal
        // to the bean, as judged by CityServiceSearchHistoryBean.equals, is removed, the bean is
        // put first, and the list is trimmed to SEARCH_HISTORY_MAX_SIZE.
        if (bean != null && !TextUtils.isEmpty(bean.getSearchContent())) {
            LinkedList<CityServiceSearchHistoryBean> searchHotelHistories = getSearchHotelHistory();
            if (!searchHotelHistories.isEmpty()) {
                Iterator<CityServiceSearchHistoryBean> iterator = searchHotelHistories.iterator();
                while (iterator.hasNext()) {
                    CityServiceSearchHistoryBean history = iterator.next();
                    if (history != null && history.equals(bean)) {
                        // The removal is followed right away by break, so the iterator is not
                        // advanced over the changed list.
                        searchHotelHistories.remove(history);
                        break;
                    }
                }
            }
            searchHotelHistories.addFirst(bean);
            // Because one bean is added per call, trimming once is enough. For example, 10 entries
            // plus a new search give 11, and removeLast brings the list back to 10 by dropping the
            // oldest.
            if (searchHotelHistories.size() > SEARCH_HISTORY_MAX_SIZE) {
                searchHotelHistories.removeLast();
            }
            PreferHelper.putString(SEARCH_HOTEL_HISTORY, new Gson().toJson(searchHotelHistories));
        }
    }

    /**
     * Returns a new empty list when nothing is stored, so putSearchHotelHistory can use addFirst
     * on the result directly.
     */
    public static LinkedList<CityServiceSearchHistoryBean> getSearchHotelHistory() {
        String gsonString = PreferHelper.getString(SEARCH_HOTEL_HISTORY, "");
        if (TextUtils.isEmpty(gsonString)) {
            return new LinkedList<>();
        } else {
            LinkedList<CityServiceSearchHistoryBean> historyList = new Gson().fromJson(gsonString,
                    new TypeToken<LinkedList<CityServiceSearchHistoryBean>>() {
                    }.getType());
            return historyList;
        }
    }

    public static void clearSearchHotelHistory() {
        // Stores the empty string rather than removing the key, which getSearchHotelHistory reads
        // as an empty history.
        PreferHelper.putString(SEARCH_HOTEL_HISTORY, "");
    }

    public static void putSearchRecreationHistory(final CityServiceSearchHistoryBean bean) {
        // Follows the same steps as the hotel history: skip empty content, remove an equal entry,
        // put the bean first and cap the list at SEARCH_HISTORY_MAX_SIZE, all under the recreation
        // key.
        if (bean != null && !TextUtils.isEmpty(bean.getSearchContent())) {
            LinkedList<CityServiceSearchHistoryBean> searchRecreationHistories = getSearchRecreationHistory();
            if (!searchRecreationHistories.isEmpty()) {
                Iterator<CityServiceSearchHistoryBean> iterator = searchRecreationHistories.iterator();
                while (iterator.hasNext()) {
                    CityServiceSearchHistoryBean history = iterator.next();
                    if (history != null && history.equals(bean)) {
                        searchRecreationHistories.remove(history);
                        break;
                    }
                }
            }
            searchRecreationHistories.addFirst(bean);
            if (searchRecreationHistories.size() > SEARCH_HISTORY_MAX_SIZE) {
                searchRecreationHistories.removeLast();
            }
            PreferHelper.putString(SEARCH_RECREATION_HISTORY, new Gson().toJson(searchRecreationHistories));
        }
    }

    public static LinkedList<CityServiceSearchHistoryBean> getSearchRecreationHistory() {
        String gsonString = PreferHelper.getString(SEARCH_RECREATION_HISTORY, "");
        if (TextUtils.isEmpty(gsonString)) {
            return new LinkedList<>();
        } else {
            LinkedList<CityServiceSearchHistoryBean> historyList = new Gson().fromJson(gsonString,
                    new TypeToken<LinkedList<CityServiceSearchHistoryBean>>() {
                    }.getType());
            return historyList;
        }
    }

    public static void clearSearchRecreationHistory() {
        PreferHelper.putString(SEARCH_RECREATION_HISTORY, "");
    }

    public static void putSearchRestaurantHistory(final CityServiceSearchHistoryBean bean) {
        // Follows the same move-to-front and cap steps as the hotel history, under the restaurant
        // key.
        if (bean != null && !TextUtils.isEmpty(bean.getSearchContent())) {
            LinkedList<CityServiceSearchHistoryBean> searchRestaurantHistories = getSearchRestaurantHistory();
            if (!searchRestaurantHistories.isEmpty()) {
                Iterator<CityServiceSearchHistoryBean> iterator = searchRestaurantHistories.iterator();
                while (iterator.hasNext()) {
                    CityServiceSearchHistoryBean history = iterator.next();
                    if (history != null && history.equals(bean)) {
                        searchRestaurantHistories.remove(history);
                        break;
                    }
                }
            }
            searchRestaurantHistories.addFirst(bean);
            if (searchRestaurantHistories.size() > SEARCH_HISTORY_MAX_SIZE) {
                searchRestaurantHistories.removeLast();
            }
            PreferHelper.putString(SEARCH_RESTAURANT_HISTORY, new Gson().toJson(searchRestaurantHistories));
        }
    }

    public static LinkedList<CityServiceSearchHistoryBean> getSearchRestaurantHistory() {
        String gsonString = PreferHelper.getString(SEARCH_RESTAURANT_HISTORY, "");
        if (TextUtils.isEmpty(gsonString)) {
            return new LinkedList<>();
        } else {
            LinkedList<CityServiceSearchHistoryBean> historyList = new Gson().fromJson(gsonString,
                    new TypeToken<LinkedList<CityServiceSearchHistoryBean>>() {
                    }.getType());
            return historyList;
        }
    }

    public static void clearSearchRestaurantHistory() {
        PreferHelper.putString(SEARCH_RESTAURANT_HISTORY, "");
    }

    public static void putSearchScenicAreaHistory(final CityServiceSearchHistoryBean bean) {
        // Follows the same move-to-front and cap steps as the hotel history, under the scenic-area
        // key.
        if (bean != null && !TextUtils.isEmpty(bean.getSearchContent())) {
            LinkedList<CityServiceSearchHistoryBean> searchScenicAreaHistories = getSearchScenicAreaHistory();
            if (!searchScenicAreaHistories.isEmpty()) {
                Iterator<CityServiceSearchHistoryBean> iterator = searchScenicAreaHistories.iterator();
                while (iterator.hasNext()) {
                    CityServiceSearchHistoryBean history = iterator.next();
                    if (history != null && history.equals(bean)) {
                        searchScenicAreaHistories.remove(history);
                        break;
                    }
                }
            }
            searchScenicAreaHistories.addFirst(bean);
            if (searchScenicAreaHistories.size() > SEARCH_HISTORY_MAX_SIZE) {
                searchScenicAreaHistories.removeLast();
            }
            PreferHelper.putString(SEARCH_SCENIC_AREA_HISTORY, new Gson().toJson(searchScenicAreaHistories));
        }
    }

    public static LinkedList<CityServiceSearchHistoryBean> getSearchScenicAreaHistory() {
        String gsonString = PreferHelper.getString(SEARCH_SCENIC_AREA_HISTORY, "");
        if (TextUtils.isEmpty(gsonString)) {
            return new LinkedList<>();
        } else {
            LinkedList<CityServiceSearchHistoryBean> historyList = new Gson().fromJson(gsonString,
                    new TypeToken<LinkedList<CityServiceSearchHistoryBean>>() {
                    }.getType());
            return historyList;
        }
    }

    public static void clearSearchScenicAreaHistory() {
        PreferHelper.putString(SEARCH_SCENIC_AREA_HISTORY, "");
    }

    public static void putSearchDecorationHistory(final String keyword) {
        // Empty keywords are never recorded. The rest matches the bean histories, except that
        // entries are compared as strings with Objects.equals.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        LinkedList<String> searchDecorationHistories = getSearchDecorationHistory();
        if (!searchDecorationHistories.isEmpty()) {
            Iterator<String> iterator = searchDecorationHistories.iterator();
            while (iterator.hasNext()) {
                String history = iterator.next();
                // Empty stored entries are skipped when searching for a duplicate, so only a
                // non-empty entry equal to the keyword is removed before the keyword is put first.
                if (!TextUtils.isEmpty(history) && Objects.equals(history, keyword)) {
                    searchDecorationHistories.remove(history);
                    break;
                }
            }
        }
        searchDecorationHistories.addFirst(keyword);
        if (searchDecorationHistories.size() > SEARCH_HISTORY_MAX_SIZE) {
            searchDecorationHistories.removeLast();
        }
        PreferHelper.putString(SEARCH_DECORATION_HISTORY, new Gson().toJson(searchDecorationHistories));
    }

    public static LinkedList<String> getSearchDecorationHistory() {
        String gsonString = PreferHelper.getString(SEARCH_DECORATION_HISTORY, "");
        if (TextUtils.isEmpty(gsonString)) {
            return new LinkedList<>();
        } else {
            LinkedList<String> historyList = new Gson().fromJson(gsonString,
                    new TypeToken<LinkedList<String>>() {
                    }.getType());
            return historyList;
        }
    }

    public static void clearSearchDecorationHistory() {
        // Unlike the other clear methods, this removes the key rather than storing the empty
        // string; the getter returns an empty list either way.
        PreferHelper.remove(SEARCH_DECORATION_HISTORY);
    }

    public static boolean getFirstOpenFaceAnalyzePage() {
        return PreferHelper.getBoolean(FIRST_OPEN_FACE_ANALYZE_PAGE, true);
    }

    public static void putFirstOpenFaceAnalyzePage(boolean firstOpen) {
        PreferHelper.putBoolean(FIRST_OPEN_FACE_ANALYZE_PAGE, firstOpen);
    }

    public static void addDecorationHouseInspectionItemId(Long id) {
        List<Long> ids = getDecorationHouseInspectionItemIds();
        // Appends without checking for duplicates, so adding an id twice stores it twice, and one
        // removeDecorationHouseInspectionItemId call then removes only one copy.
        ids.add(id);
        PreferHelper.putString(DECORATION_HOUSE_INSPECTION_ITEM_IDS, new Gson().toJson(ids));
    }

    public static void removeDecorationHouseInspectionItemId(Long id) {
        List<Long> ids = getDecorationHouseInspectionItemIds();
        // Because id is a Long, this calls List.remove(Object) and removes the first element equal
        // to it, not the element at a position; an id that is not present leaves the list as it
        // was, and it is still written back.
        ids.remove(id);
        PreferHelper.putString(DECORATION_HOUSE_INSPECTION_ITEM_IDS, new Gson().toJson(ids));
    }

    /**
     * Returns a new modifiable list when nothing is stored, so add and remove can change the
     * result directly.
     */
    public static List<Long> getDecorationHouseInspectionItemIds() {
        String idsString = PreferHelper.getString(DECORATION_HOUSE_INSPECTION_ITEM_IDS, "");
        if (TextUtils.isEmpty(idsString)) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(idsString, new TypeToken<List<Long>>() {
            }.getType());
        }
    }

    public static void putSuperRewardData(String superRewardDataStr) {
        // The raw response string is stored as given, and getSuperRewardData parses it into
        // GetSuperRewardDataResponse, returning null when nothing is stored.
        PreferHelper.putString(SUPER_REWARD, superRewardDataStr);
    }

    public static GetSuperRewardDataResponse getSuperRewardData() {
        String superRewardDataStr = PreferHelper.getString(SUPER_REWARD, null);
        if (!TextUtils.isEmpty(superRewardDataStr)) {
            return new Gson().fromJson(superRewardDataStr, GetSuperRewardDataResponse.class);
        }
        return null;
    }

    public static void putVersionDialogFirstShowed(boolean versionDialogFirstShowed) {
        PreferHelper.putBoolean(VERSION_DIALOG_FIRST_SHOWED, versionDialogFirstShowed);
    }

    public static boolean getVersionDialogFirstShowed() {
        // Defaults to true until putVersionDialogFirstShowed stores another value.
        return PreferHelper.getBoolean(VERSION_DIALOG_FIRST_SHOWED, true);
    }

    public static void putLastShowSplashAdTime(long lastShowSplashAdTime) {
        PreferHelper.putLong(LAST_SHOW_SPLASH_AD_TIME, lastShowSplashAdTime);
    }

    public static long getLastShowSplashAdTime() {
        return PreferHelper.getLong(LAST_SHOW_SPLASH_AD_TIME, 0);
    }

    public static boolean getCalendarPermissionTriggered() {
        return PreferHelper.getBoolean(CALENDAR_PERMISSION_TRIGGERED, false);
    }

    public static void putCalendarPermissionTriggered(boolean calendarPermissionTriggered) {
        PreferHelper.putBoolean(CALENDAR_PERMISSION_TRIGGERED, calendarPermissionTriggered);
    }

    public static long getLastIntelligentPopupTime() {
        return PreferHelper.getLong(LAST_INTELLIGENT_POPUP_TIME, 0L);
    }

    public static void putLastIntelligentPopupTime(long lastIntelligentPopupTime) {
        PreferHelper.putLong(LAST_INTELLIGENT_POPUP_TIME, lastIntelligentPopupTime);
    }

    public static List<Integer> getSeenPopupIdSet() {
        // Ids are stored as one string joined by "-", for example "3-7-12", which gives [3, 7,
        // 12]. A part that is not a valid integer makes Integer.parseInt throw a
        // NumberFormatException to the caller.
        String popUpIds = PreferHelper.getString(SEEN_POPUP_ID_SET, "");
        if (!TextUtils.isEmpty(popUpIds)) {
            String[] popUpIdsStrings = popUpIds.split("-");
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < popUpIdsStrings.length; i++) {
                ids.add(Integer.parseInt(popUpIdsStrings[i]));
            }
            return ids;
        }
        return new ArrayList<>();
    }

    public static void updateSeenPopupIdSet(List<Integer> list) {
        // A null or empty list leaves the stored string unchanged, so this method cannot clear
        // seen ids; a list [3, 7, 12] is written as "3-7-12".
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    builder.append("-");
                }
                builder.append(list.get(i));
            }
            PreferHelper.putString(SEEN_POPUP_ID_SET, builder.toString());
        }
    }

    public static int getJDShoppingCartOrderCount() {
        return PreferHelper.getInt(JD_SHOPPING_CART_ORDER_COUNT, 0);
    }

    public static void putJDShoppingCartOrderCount(int count) {
        PreferHelper.putInt(JD_SHOPPING_CART_ORDER_COUNT, count);
    }

    public static String getJdApiSecret() {
        return PreferHelper.getString(JD_API_SECRET, "");
    }

    public static void putJdApiSecret(String jdApiSecret) {
        PreferHelper.putString(JD_API_SECRET, jdApiSecret);
    }

    /**
     * Returns a new empty HashMap when the key is missing; otherwise the stored JSON is parsed
     * into a map from String keys to Long values.
     */
    public static Map<String, Long> getVideoSeekTimes() {
        Map<String, Long> videoSeekTimes = new HashMap<>();
        String videoSeekTimesJson = PreferHelper.getString(VIDEO_SEEK_TIME, null);
        if (videoSeekTimesJson != null) {
            videoSeekTimes = new Gson().fromJson(videoSeekTimesJson, new TypeToken<Map<String, Long>>() {
            }.getType());
        }
        return videoSeekTimes;
    }

    public static void putVideoSeekTimes(Map<String, Long> videoSeekTimes) {
        PreferHelper.putString(VIDEO_SEEK_TIME, new Gson().toJson(videoSeekTimes));
    }

    /**
     * Parses the map written by putRankingAlerts, or returns a new empty map when the key is
     * missing.
     */
    public static Map<String, String> getRankingAlerts() {
        Map<String, String> rankingAlerts = new HashMap<>();
        String rankingAlertStr = PreferHelper.getString(RANKING_ALERTS, null);
        if (rankingAlertStr != null) {
            rankingAlerts = new Gson().fromJson(rankingAlertStr, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return rankingAlerts;
    }

    /**
     * Parses the map written by putPromotionAlerts, or returns a new empty map when the key is
     * missing.
     */
    public static Map<String, String> getPromotionAlerts() {
        Map<String, String> promotionAlerts = new HashMap<>();
        String promotionAlertStr = PreferHelper.getString(PROMOTION_ALERTS, null);
        if (promotionAlertStr != null) {
            promotionAlerts = new Gson().fromJson(promotionAlertStr, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return promotionAlerts;
    }

    public static boolean isNeedShowPlatformShiftInstruction(Integer privilegeId) {
        Gson gson = new Gson();
        List<Integer> needSavedIds = getPlatformShiftInstructionIds();
        // True exactly when the id is not in the history that savePlatformShiftInstructionId
        // builds, so saving an id makes later checks for it return false.
        if (!needSavedIds.contains(privilegeId)) {
            return true;
        }
        return false;
    }

    public static void addSalePageTutorialVideoTime(int day) {
        // The stored int is widened to long, the argument is added, and the sum is cast back to
        // int before it is saved. For example, 0 plus 3 stores 3, and a second call with 3 stores
        // 6.
        long time = PreferHelper.getInt(SHOW_SALE_PAGE_TUTORIAL_VIDEO, 0);
        PreferHelper.putInt(SHOW_SALE_PAGE_TUTORIAL_VIDEO, (int) (time + day));
    }

    /**
     * 是否应该被展示
     */
    public static boolean isNeedShowSalePageTutorialVideo() {
        long time = PreferHelper.getInt(SHOW_SALE_PAGE_TUTORIAL_VIDEO, 0);
        // True while the total built up by addSalePageTutorialVideoTime is below 10000, so one
        // call adding 10000 or more is enough to make it false.
        return time < 10000;
    }

    public static void putLastGetTop50FavoriteGoodsId(long lastGetTop50FavoriteGoodsId) {
        PreferHelper.putLong(LAST_GET_TOP_50_FAVORITE_GOODS_ID, lastGetTop50FavoriteGoodsId);
    }

    public static boolean isNeedGetTop50FavoriteGoodsId() {
        // Defaults to needing a fetch; only stored init data with a parsable interval can make it
        // false.
        GetInitDataResponse initData = getInitData();
        boolean needGet = true;
        if (initData != null) {
            try {
                long lastGetTop50FavoriteGoodsId = PreferHelper.getLong(LAST_GET_TOP_50_FAVORITE_GOODS_ID, 0);
                // The interval is read as seconds and multiplied by 1000 to get milliseconds. For
                // example, an interval of "3600" gives 3,600,000 ms; a fetch recorded 10 minutes
                // ago is 600,000 ms earlier, which is under the limit, so the result is false.
                if (System.currentTimeMillis() - lastGetTop50FavoriteGoodsId
                        < Integer.parseInt(initData.getRefreshRecommendedExternalCategoryInterval()) * 1000) {
                    needGet = false;
                }
            } catch (Exception e) {
                // an unparsable interval keeps the refresh due
            }
        }
        return needGet;
    }

    public static void putTop50FavoriteGoodsIds(String top50FavoriteGoodsId) {
        PreferHelper.putString(TOP_50_FAVORITE_GOODS_ID, top50FavoriteGoodsId);
    }

    /**
     * The stored string is a serialized CategoryIdListResponse, and its id list is returned; a
     * missing string, a null response or a null list all give a new empty list.
     */
    public static List<Long> getTop50FavoriteGoodsIds() {
        String top50FavoriteGoodsIdsString = PreferHelper.getString(TOP_50_FAVORITE_GOODS_ID, null);
        if (!TextUtils.isEmpty(top50FavoriteGoodsIdsString)) {
            CategoryIdListResponse favoriteGoodsIdListResponse = new Gson().fromJson(top50FavoriteGoodsIdsString, CategoryIdListResponse.class);
            if (favoriteGoodsIdListResponse != null && favoriteGoodsIdListResponse.getCategoryIdList() != null) {
                return favoriteGoodsIdListResponse.getCategoryIdList();
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public static LinkedList<String> getRecentlyViewedCommodityRanking() {
        String recentlyViewedCommodityRanking = PreferHelper.getString(RECENTLY_VIEWED_COMMODITY_RANKING, null);
        // Returns null, not an empty list, when nothing is stored, because Gson returns null for a
        // null string.
        return new Gson().fromJson(recentlyViewedCommodityRanking, new TypeToken<LinkedList<String>>() {
        }.getType());
    }

    public static void putRecentlyViewedCommodityRanking(String rankingId) {
        LinkedList<String> recentlyViewedCommodityRanking = getRecentlyViewedCommodityRanking();
        if (recentlyViewedCommodityRanking == null) {
            recentlyViewedCommodityRanking = new LinkedList<>();
        }
        // Any earlier copy of the id is removed first, so it appears only once in the list.
        recentlyViewedCommodityRanking.remove(rankingId);
        // Trimming comes before the insert, so the list never goes over 10. For example, a full
        // list of 10 with a new id drops its last element to 9 and then becomes 10 again with the
        // new id first.
        if (recentlyViewedCommodityRanking.size() >= 10) {
            recentlyViewedCommodityRanking.removeLast();
        }
        recentlyViewedCommodityRanking.addFirst(rankingId);
        PreferHelper.putString(RECENTLY_VIEWED_COMMODITY_RANKING, new Gson().toJson(recentlyViewedCommodityRanking));
    }

    public static void clearRecentlyViewedCommodityRanking() {
        PreferHelper.putString(RECENTLY_VIEWED_COMMODITY_RANKING, null);
    }

    public static int getWeworkPromotionInflationRate() {
        return PreferHelper.getInt(WEWORK_PROMOTION_INFLATION_RATE, 0);
    }

    /**
     * 企业微信特权页勾选“不再提醒”的时间
     */
    public static void saveWeComPrivilegeLastNotRemindTime(long time) {
        PreferHelper.putLong(WECOM_PRIVILEGE_LAST_NOT_REMIND_TIME, time);
    }

    /**
     * 企业微信返现特权是否仍有效
     */
    public static void saveWecomPrivilegeValid(boolean valid) {
        PreferHelper.putBoolean(WECOM_PRIVILEGE_VALID, valid);
    }

    public static void putBaichuanDetailShareParams(String title, String imgUrl, String clickUrl) {
        // The share parameters are built from the title, image URL and click URL plus a fixed
        // content string, and the result is stored as JSON.
        ShareParams params = new ShareParams.Builder()
                .setTargetUrl(clickUrl)
                .setContent("【来自盖得排行APP】")
                .setTitle(title)
                .setPhotoUrl(imgUrl)
                .create();
        // If the builder returns null, the empty string is stored, so getBaichuanDetailShareParams
        // then returns null.
        if (params != null) {
            PreferHelper.putString(BAICHUAN_DETAIL_SHARE_PARAMS, new Gson().toJson(params));
        } else {
            PreferHelper.putString(BAICHUAN_DETAIL_SHARE_PARAMS, "");
        }
    }

    public static ShareParams getBaichuanDetailShareParams() {
        // Returns null when nothing is stored or the stored value is empty; otherwise Gson
        // rebuilds the ShareParams from its JSON.
        String shareParams = PreferHelper.getString(BAICHUAN_DETAIL_SHARE_PARAMS, "");
        if (!TextUtils.isEmpty(shareParams)) {
            return new Gson().fromJson(shareParams, ShareParams.class);
        } else {
            return null;
        }
    }

    public static boolean getFirstCheckClipBoard() {
        // Defaults to true until putFirstCheckClipBoard stores another value.
        return PreferHelper.getBoolean(FIRST_CHECK_CLIP_BOARD, true);
    }

    public static void putFirstCheckClipBoard(boolean value) {
        PreferHelper.putBoolean(FIRST_CHECK_CLIP_BOARD, value);
    }
}
