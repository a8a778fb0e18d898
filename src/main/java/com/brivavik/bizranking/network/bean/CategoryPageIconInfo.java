/*
 * Identifies one category board by an integer type and carries its home page icon URLs. It is
 * Serializable, so it can be passed whole between components. The title shown for a board comes
 * from the type alone, not from any field.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class CategoryPageIconInfo implements Serializable {

    private int categoryType;      //板块类型

    private String homePage202509IconUrl;
    private String homePageIconUrl;

    /**
     * Only the type is set here. Both icon URLs stay null unless they are assigned from outside
     * this constructor.
     */
    public CategoryPageIconInfo(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    /**
     * Maps types 0 through 12 to fixed board titles. Any other value, including a negative one,
     * returns an empty string, so an unrecognised type shows no title.
     */
    public String getDisplayTitle() {
        switch (categoryType) {
            case 0:
                return "商品榜";
            case 1:
                return "汽车榜";
            case 2:
                return "药品榜";
            case 3:
                return "保险榜";
            case 4:
                return "餐馆榜";
            case 5:
                return "酒店榜";
            case 6:
                return "景区榜";
            case 7:
                return "休闲娱乐榜";
            case 8:
                return "学校榜";
            case 9:
                return "医美榜";
            case 10:
                return "医院榜";
            case 11:
                return "装修榜";
            case 12:
                return "网红榜";
            default:
                return "";
        }
    }

    public String getHomePage202509IconUrl() {
        return homePage202509IconUrl;
    }

    public String getHomePageIconUrl() {
        return homePageIconUrl;
    }
}
