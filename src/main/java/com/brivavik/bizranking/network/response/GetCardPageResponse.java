/*
 * Holds a list of ComponentView plus two string lists, firstCategories and cityServiceTypes, whose
 * getters don't return the stored lists but build new lists of display lines from them. Both
 * getters run the same wrapping loop: names are joined with "/" and a new line starts when the
 * running name length would pass 9. Each string list must be set before its getter is called,
 * since the loop reads its size directly.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.ComponentView;

import java.util.ArrayList;
import java.util.List;

public class GetCardPageResponse {
    private List<ComponentView> components;
    private List<String> firstCategories;
    private List<String> cityServiceTypes;

    // Joins the names with "/" into lines of at most 9 characters
    public List<String> getCityServiceTypes() {
        List<String> lStrings = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        int length = 0;
        // The index advances only after a name is placed, so a name that didn't fit is tried again
        // on a fresh line after the flush below.
        for (int i = 0;i< cityServiceTypes.size();){
            // Only name characters count toward the limit, not the "/" separators:
            // ["ab","cdef","ghij"] gives "ab/cdef" (counted 6), then "ghij", since 6+4=10 exceeds
            // 9. The length > 0 test lets a name longer than 9 sit alone on a line instead of
            // looping forever.
            if (length > 0 && length + cityServiceTypes.get(i).length() > 9){
                lStrings.add(stringBuilder.toString());
                stringBuilder = new StringBuilder();
                length = 0;
                continue;
            }
            if (length == 0){
                stringBuilder.append(cityServiceTypes.get(i));
            }else {
                stringBuilder.append("/").append(cityServiceTypes.get(i));
            }
            length += cityServiceTypes.get(i).length();
            i++;
        }
        // Adds the last partial line; an empty input list yields an empty result.
        if (!TextUtils.isEmpty(stringBuilder.toString())){
            lStrings.add(stringBuilder.toString());
        }
        return lStrings;
    }

    public List<ComponentView> getComponents() {
        return components;
    }

    // Joins the names with "/" into lines of at most 9 characters
    public List<String> getFirstCategories() {
        List<String> lStrings = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        int length = 0;
        for (int i = 0;i< firstCategories.size();){
            if (length > 0 && length + firstCategories.get(i).length() > 9){
                lStrings.add(stringBuilder.toString());
                stringBuilder = new StringBuilder();
                length = 0;
                continue;
            }
            if (length == 0){
                stringBuilder.append(firstCategories.get(i));
            }else {
                stringBuilder.append("/").append(firstCategories.get(i));
            }
            length += firstCategories.get(i).length();
            i++;
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())){
            lStrings.add(stringBuilder.toString());
        }
        return lStrings;
    }

    public void setCityServiceTypes(List<String> cityServiceTypes) {
        this.cityServiceTypes = cityServiceTypes;
    }

    public void setComponents(List<ComponentView> components) {
        this.components = components;
    }

    public void setFirstCategories(List<String> firstCategories) {
        this.firstCategories = firstCategories;
    }
}
