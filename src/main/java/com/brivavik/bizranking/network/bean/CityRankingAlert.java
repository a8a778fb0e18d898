/*
 * Serializable title-and-content alert read through getters only; unlike RankingAlert it carries
 * no jump target.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class CityRankingAlert implements Serializable {

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
