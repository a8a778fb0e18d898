/*
 * Wraps one university view stored under detail, exposed read-only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UniversityView;

public class UniversityViewResponse {

    private UniversityView detail;

    public UniversityView getDetail() {
        return detail;
    }
}
