/*
 * Keeps a list of history tags as one JSON string under a single preference key, newest first. The
 * single-tag put reads the stored list, adds the tag at the front if it is not already there, and
 * writes the whole list back. The list-wide put replaces the stored list outright.
 */
package com.brivavik.bizranking.utils.PreferManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.LinkedList;

public class HistoryTagPreHelper extends PreferHelper {
    private final static String VIDEO_HISTORY_TAG_KEY = "video_history_tag_key";

    public static void putHistoryTag(LinkedList<SimpleTargetView> contents) {
        String json = "";
        // A null list stores an empty string, which getHistoryTags then reads back as null rather
        // than as an empty list.
        if (contents != null) {
            json = new Gson().toJson(contents);
        }
        putString(VIDEO_HISTORY_TAG_KEY, json);
    }

    public static void putHistoryTag(SimpleTargetView historyTag) {
        Gson gson = new Gson();
        String json = getString(VIDEO_HISTORY_TAG_KEY,  "");
        // An unset key yields "", which Gson parses to null; that is why the null check follows.
        LinkedList<SimpleTargetView> historyTags = gson.fromJson(json,new TypeToken<LinkedList<SimpleTargetView>>(){}.getType());
        if (null==historyTags){
            historyTags = new LinkedList<SimpleTargetView>();
        }
        // Duplicates are detected through the element's equals, and a duplicate leaves both the
        // list and its order untouched; new tags go to the front.
        if(!historyTags.contains(historyTag)){
            historyTags.addFirst(historyTag);
            json = gson.toJson(historyTags);
            putString(VIDEO_HISTORY_TAG_KEY,json);
        }
    }
    public static LinkedList<SimpleTargetView> getHistoryTags() {
        String json = getString(VIDEO_HISTORY_TAG_KEY,  "");
        // Returns null when nothing is stored.
        return new Gson().fromJson(json,new TypeToken<LinkedList<SimpleTargetView>>(){}.getType());
    }

    public static void clearHistoryTag() {
        remove(VIDEO_HISTORY_TAG_KEY);
    }


}
