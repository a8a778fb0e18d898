/*
 * Holds a named group of car configuration parameters as a raw Gson JsonArray. getParams turns
 * that array into CarConfigurationItem objects and builds a new list on every call.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarConfigurationGroup {
    private String groupName;
    private JsonArray params;

    public String getGroupName() {
        return groupName;
    }

    public List<CarConfigurationItem> getParams() {
        List<CarConfigurationItem> items = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            // 每一项都是 json object
            CarConfigurationItem.Builder builder = new CarConfigurationItem.Builder();

            // An element that is not a JSON object makes getAsJsonObject throw, and a null params
            // array fails at the loop above.
            JsonObject jsonObject = params.get(i).getAsJsonObject();

            int type = -1;
            String key = null;
            String value = null;
            // The "type" member gives the item type, and any other member becomes the name and
            // value; if an object has several such members, the last one iterated wins.
            // {"type":1,"Engine":"2.0T"} yields name Engine, value 2.0T and type 1.
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (entry.getKey().equals("type")) {
                    type = entry.getValue().getAsInt();
                } else {
                    key = entry.getKey();
                    value = entry.getValue().getAsString();
                }
            }
            // Objects with no type or a type of -1, an empty name, or an empty value are dropped
            // rather than added.
            if (type != -1 && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.name(key).value(value).type(type);
                items.add(builder.build());
            }
        }

        return items;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setParams(JsonArray params) {
        this.params = params;
    }
}
