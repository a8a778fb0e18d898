/*
 * Holds a list of book rankings in their simple view form; the list is read-only and may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BookRankingSimpleView;

import java.util.List;

public class GetBookRankingListResponse {
    private List<BookRankingSimpleView> rankingList;

    public List<BookRankingSimpleView> getRankingList() {
        return rankingList;
    }

}
