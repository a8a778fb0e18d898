/*
 * The groups are typed as Category, so each group carries the Category bean's fields.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class ListOverseaGroupResponse {

    private List<Category> groups;

    public List<Category> getGroups() {
        return groups;
    }
}
