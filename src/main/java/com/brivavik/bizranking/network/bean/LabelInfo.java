/*
 * Serializable label data whose only getter returns the brand list; the goods and model ids are
 * held but not exposed here.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签信息
 */

public class LabelInfo implements Serializable{

    private List<String> brand;
    private String goodsId;
    private String modelId;

    public List<String> getBrand() {
        return brand;
    }

}
