/*
 * Reports a product click to Umeng analytics as a finish-payment event, labelling the item by
 * platform code and attaching the current user's id. Codes 0 and 1 share one label, and any
 * unlisted code falls back to a generic other-platform label.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;

import com.brivavik.bizranking.database.user.UserRepository;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PurchaseClickDataUtil {

    public static void uploadClickData(Context context, int platform) {
        String itemName;
        switch (platform) {
            case 0:
            case 1:
                itemName = "淘宝商品";
                break;
            case 100:
                itemName = "亚马逊商品";
                break;
            case 101:
                itemName = "京东商品";
                break;
            case 106:
                itemName = "拼多多商品";
                break;
            case 102:
                itemName = "苏宁易购商品";
                break;
            case 103:
                itemName = "唯品会商品";
                break;
            default:
                itemName = "其他平台商品";
                break;
        }

        // Without a current user the id is the literal "guess"; getCurrentUser is called again to
        // read the id.
        String userId = "guess";
        if (UserRepository.getCurrentUser() != null) {
            userId = UserRepository.getCurrentUser().getUserId();
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        // The current time in milliseconds serves as the order id, and the amount is 1 for every
        // event.
        map.put("orderid", String.valueOf(System.currentTimeMillis()));
        map.put("item", itemName);
        map.put("amount", "1");
        MobclickAgent.onEvent(context, "__finish_payment", map);
    }
}
