/*
 * One hot-search group: its id, sort number, title and list of categories.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class ComparisonHotSearchCategoryView {
    private Integer id;
    private Integer sortNo;
    private String  title;
    private List<HotSearchCategory> content;

    public List<HotSearchCategory> getContent() {
        // Returns a new list without null entries, empty rather than null when the field is absent
        // or empty.
        List<HotSearchCategory> result = new ArrayList<>();
        if(content!=null && !content.isEmpty()){
            for (HotSearchCategory category : content) {
                if(category!=null){
                    result.add(category);
                }
            }
        }
        return result;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public String getTitle() {
        return title;
    }
}
