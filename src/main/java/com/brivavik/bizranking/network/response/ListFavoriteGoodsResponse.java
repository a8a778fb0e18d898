/*
 * Splits favourite goods into valid and invalid group lists and adds a shopping cart summary. Both
 * group getters build a new filtered list on every call. The two isHave checks call those getters,
 * so each check repeats the filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MemberGoodFavoriteViewGroup;
import com.brivavik.bizranking.network.bean.ShoppingCartSummary;

import java.util.ArrayList;
import java.util.List;

public class ListFavoriteGoodsResponse {
    private List<MemberGoodFavoriteViewGroup> invalidMemberGoodFavoriteViewGroupList;
    private ShoppingCartSummary summary;
    private List<MemberGoodFavoriteViewGroup> validMemberGoodFavoriteViewGroupList;

    public List<MemberGoodFavoriteViewGroup> getInvalidMemberGoodFavoriteViewGroupList() {
        // Keeps a group only when it is non-null and its view list is not empty; a null or empty
        // field gives an empty list.
        List<MemberGoodFavoriteViewGroup> result = new ArrayList<>();
        if (invalidMemberGoodFavoriteViewGroupList != null && !invalidMemberGoodFavoriteViewGroupList.isEmpty()) {
            for (MemberGoodFavoriteViewGroup memberGoodFavoriteViewGroup : invalidMemberGoodFavoriteViewGroupList) {
                if (null != memberGoodFavoriteViewGroup && !memberGoodFavoriteViewGroup.getMemberGoodFavoriteViewList().isEmpty()) {
                    result.add(memberGoodFavoriteViewGroup);
                }
            }
        }
        return result;
    }

    public ShoppingCartSummary getSummary() {
        return summary;
    }

    public List<MemberGoodFavoriteViewGroup> getValidMemberGoodFavoriteViewGroupList() {
        // Uses the same rule as the invalid list: non-null groups with at least one favourite
        // view, collected in a new list.
        List<MemberGoodFavoriteViewGroup> result = new ArrayList<>();
        if (validMemberGoodFavoriteViewGroupList != null && !validMemberGoodFavoriteViewGroupList.isEmpty()) {
            for (MemberGoodFavoriteViewGroup memberGoodFavoriteViewGroup : validMemberGoodFavoriteViewGroupList) {
                if (null != memberGoodFavoriteViewGroup && !memberGoodFavoriteViewGroup.getMemberGoodFavoriteViewList().isEmpty()) {
                    result.add(memberGoodFavoriteViewGroup);
                }
            }
        }
        return result;
    }

    /**
     * True only if at least one invalid group survives filtering, so a group with an empty view
     * list does not count.
     */
    public boolean isHaveInvalidItems() {
        return !getInvalidMemberGoodFavoriteViewGroupList().isEmpty();
    }

    public boolean isHaveValidItems() {
        return !getValidMemberGoodFavoriteViewGroupList().isEmpty();
    }
}
