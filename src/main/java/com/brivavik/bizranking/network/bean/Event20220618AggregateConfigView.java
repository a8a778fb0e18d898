/*
 * Decides from the server config whether a time-limited aggregate feature is active, and each time
 * bound is checked only when present.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class Event20220618AggregateConfigView {

    private Boolean enable;
    private Long endTime;
    private String eventTitleUrl;
    private Long startTime;


    /**
     * Needs enable to be exactly TRUE, so null counts as off. Present bounds are inclusive and
     * compared with the current clock on each call, and a missing bound is simply skipped.
     */
    public boolean is20220618AggregateOn(){
       if(startTime != null && endTime != null){
           return Objects.equals(enable,true) && System.currentTimeMillis() >= startTime && System.currentTimeMillis() <= endTime;
       }else if(startTime != null){
           return Objects.equals(enable,true) && System.currentTimeMillis() >= startTime;
       }else if(endTime != null){
           return Objects.equals(enable,true) && System.currentTimeMillis() <= endTime;
       }else {
           return Objects.equals(enable,true);
       }
    }

}
