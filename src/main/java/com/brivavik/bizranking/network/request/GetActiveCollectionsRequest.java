/*
 * Carries a page code and a target user group number, both ints set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetActiveCollectionsRequest {

    private int associatedPage;

    private int targetUserGroup;

    public GetActiveCollectionsRequest(int associatedPage, int targetUserGroup) {
        this.associatedPage = associatedPage;
        this.targetUserGroup = targetUserGroup;
    }

    /**
     * Codes 1 to 7 for callers to pass as associatedPage; the constructor accepts any int and does
     * not check it against them.
     */
    public interface AssociatedPages {

        int MAIN_PAGE = 1;

        int CATEGORY_PAGE = 2;

        int SALE_PAGE = 3;

        int EVALUATION_PAGE = 4;

        int PERSONAL_PAGE = 5;

        int RECOMMEND_PAGE = 6;

        int BUYER_PAGE = 7;
    }

}
