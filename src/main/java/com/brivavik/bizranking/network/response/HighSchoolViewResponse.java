/*
 * Wraps one high-school view, declared by fully qualified name.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HighSchoolView;

public class HighSchoolViewResponse {

    private com.brivavik.bizranking.network.bean.HighSchoolView info;

    public HighSchoolView getInfo() {
        return info;
    }

}
