package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class SectionTopic implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
