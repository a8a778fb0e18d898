/*
 * Wraps the detail view of one book ranking; it is read-only and null unless filled from outside.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BookRankingDetail;

public class GetBookRankingDetailResponse {
    private BookRankingDetail bookRankingDetail;

    public BookRankingDetail getBookRankingDetail() {
        return bookRankingDetail;
    }
}
