/*
 * Dispatches search-result promotion cards and stock-taking resources to their screens, and
 * translates search view types into numeric target types. clickSearchPromotionView switches on the
 * card's view type. It passes promotionLink through as a string or, for screens that take an id,
 * converts it with strToInt. clickStockTaking does the same keyed on a resource type. The two
 * mapping methods are pure lookups that share most entries but differ for several view types, so
 * they are not interchangeable.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CommonStockTakingListActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.activity.FashionStockTakingListActivity;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.activity.LiveStockTakingListActivity;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.activity.StockTakingShopActivity;
import com.brivavik.bizranking.activity.StockTakingSubsidyActivity;
import com.brivavik.bizranking.network.bean.SearchBean;

public class SearchUtils {
    /**
     * windowUlr is read only for view type 11. searchBean is passed along for types 7, 8 and 9 and
     * dereferenced for 13 and 27, so it must be non-null for those two.
     */
    public static void clickSearchPromotionView(Context context, int viewType, String promotionLink, String windowUlr, SearchBean searchBean){
        switch (viewType){
            case 1:
                BrandRankingActivity.open(context, promotionLink, null);
                break;
            case 2:
                SpecialTopicActivity.start(context, promotionLink, "app", false);
                break;
            case 4:
                ProductRankingActivity.start(context, promotionLink, false);
                break;
            case 7:
                HighCostEffectiveModelsActivity.launch(context, strToInt(promotionLink), searchBean);
                break;
            case 8:
                NewModelArrivalActivity.launch(context, strToInt(promotionLink), searchBean);
                break;
            case 9:
                MasterModelActivity.startWithBean(context, strToInt(promotionLink), searchBean);
                break;
            case 11:
                // Builds the request with target type 413, the same value
                // searchPromotionViewTypeToTargetType gives for view type 11, and tags it with the
                // calling context's class name.
                GeneralUrlParams paramsPddWindow = new GeneralUrlParams.Builder().targetType(413).targetId(promotionLink).link(windowUlr).build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, paramsPddWindow, context.getClass().toString());
                break;
            case 13:
                ShortPostsActivity.start(context, strToInt(promotionLink), searchBean.getInput(), searchBean.getBrandId(), searchBean.getCategoryId());
                break;
            case 20:
                EvaluationReportActivity.start(context, promotionLink);
                break;
            case 27:
                FashionSearchBuyerRecommendationsActivity.start(context, strToInt(promotionLink), searchBean.getInput(), searchBean.getCategoryId(), searchBean.getBrandId());
                break;
            case 33:
                EvaluationVideoDetailActivity.start(context, promotionLink);
                break;
            case 35:
                // View types 35 to 40 open the same screens that clickStockTaking opens for
                // resource types 94 to 99, and the mapping method pairs them the same way. 35 and
                // 38 share one activity, which tells them apart by the 94 or 97 argument.
                CommonStockTakingListActivity.start(context, strToInt(promotionLink), 94);
                break;
            case 36:
                FashionStockTakingListActivity.launch(context, strToInt(promotionLink));
                break;
            case 37:
                StockTakingSubsidyActivity.launch(context, strToInt(promotionLink));
                break;
            case 38:
                CommonStockTakingListActivity.start(context, strToInt(promotionLink), 97);
                break;
            case 39:
                LiveStockTakingListActivity.launch(context, strToInt(promotionLink));
                break;
            case 40:
                StockTakingShopActivity.launch(context, strToInt(promotionLink));
                break;
            default:
                // View types with no case here, such as 3, 5 or 10, show the unsupported-version
                // toast even though the mapping methods give them a target type.
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
        }
    }

    public static void clickStockTaking(Context context, Integer resStockId, int resourceType){
        switch (resourceType){
            // 94 and 97 reach the same list activity, which receives the resource type to tell
            // them apart.
            case 94:
            case 97:
                CommonStockTakingListActivity.start(context, resStockId, resourceType);
                break;
            case 95:
                FashionStockTakingListActivity.launch(context, resStockId);
                break;
            case 96:
                StockTakingSubsidyActivity.launch(context, resStockId);
                break;
            case 98:
                LiveStockTakingListActivity.launch(context, resStockId);
                break;
            case 99:
                StockTakingShopActivity.launch(context, resStockId);
                break;
            default:
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Null, empty, non-numeric or out-of-range input makes parseInt throw NumberFormatException,
     * so the result falls back to 0 after the stack trace is printed; "12" gives 12 and "12a"
     * gives 0.
     */
    private static int strToInt(String s) {
        int targetId = 0;
        try {
            targetId = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return targetId;
    }

    /**
     * View types 35 to 40 map onto 94 to 99, the resource types that clickStockTaking accepts;
     * types 6, 24, 25, 31 and 34 have no case.
     */
    public static int searchPromotionViewTypeToTargetType(int viewType){
        // unknown view types map to 0
        int targetType = 0;
        switch (viewType){
            case 1:
                targetType = 3;
                break;
            case 2:
                targetType = 11;
                break;
            case 3:
                targetType = 19;
                break;
            case 4:
                targetType = 62;
                break;
            case 5:
                targetType = 15;
                break;
            case 7:
                targetType = 410;
                break;
            case 8:
                targetType = 412;
                break;
            case 9:
                targetType = 411;
                break;
            case 10:
                targetType = 83;
                break;
            case 11:
                targetType = 413;
                break;
            case 12:
                targetType = 414;
                break;
            case 13:
            case 26:
                targetType = 421;
                break;
            case 14:
                targetType = 63;
                break;
            case 15:
                targetType = 64;
                break;
            case 16:
                targetType = 415;
                break;
            case 17:
                targetType = 416;
                break;
            case 18:
                targetType = 417;
                break;
            case 19:
                targetType = 418;
                break;
            case 20:
                targetType = 66;
                break;
            case 21:
                targetType = 419;
                break;
            case 22:
                targetType = 420;
                break;
            case 23:
                targetType = 23;
                break;
            case 27:
                targetType = 81;
                break;
            case 28:
                targetType = 422;
                break;
            case 29:
                targetType = 423;
                break;
            case 30:
                targetType = 424;
                break;
            case 32:
                targetType = 425;
                break;
            case 33:
                targetType = 84;
                break;
            case 35:
                targetType = 94;
                break;
            case 36:
                targetType = 95;
                break;
            case 37:
                targetType = 96;
                break;
            case 38:
                targetType = 97;
                break;
            case 39:
                targetType = 98;
                break;
            case 40:
                targetType = 99;
                break;
        }
        return targetType;
    }

    /**
     * Shares its entries for view types 1 to 5, 7 to 19, 21 to 23, 26 and 32 with
     * searchPromotionViewTypeToTargetType but differs elsewhere. Here 27 gives 66, 28 gives 84 and
     * 33 gives 302. Types 20, 29, 30 and 35 to 40 have no case and yield the default.
     */
    public static int searchComprehensiveViewTypeToTargetType(int viewType){
        // unknown view types map to 0
        int targetType = 0;
        switch (viewType){
            case 1:
                targetType = 3;
                break;
            case 2:
                targetType = 11;
                break;
            case 3:
                targetType = 19;
                break;
            case 4:
                targetType = 62;
                break;
            case 5:
                targetType = 15;
                break;
            case 7:
                targetType = 410;
                break;
            case 8:
                targetType = 412;
                break;
            case 9:
                targetType = 411;
                break;
            case 10:
                targetType = 83;
                break;
            case 11:
                targetType = 413;
                break;
            case 12:
                targetType = 414;
                break;
            case 13:
            case 26:
                targetType = 421;
                break;
            case 14:
                targetType = 63;
                break;
            case 15:
                targetType = 64;
                break;
            case 16:
                targetType = 415;
                break;
            case 17:
                targetType = 416;
                break;
            case 18:
                targetType = 417;
                break;
            case 19:
                targetType = 418;
                break;
            case 21:
                targetType = 419;
                break;
            case 22:
                targetType = 420;
                break;
            case 23:
                targetType = 23;
                break;
            case 27:
                targetType = 66;
                break;
            case 28:
                targetType = 84;
                break;
            case 32:
                targetType = 425;
                break;
            case 33:
                targetType = 302;
                break;
        }
        return targetType;
    }
}
