/*
 * Wraps one untyped viewObject; callers must check and cast what getViewObject returns.
 */
package com.brivavik.bizranking.network.bean;

public class Collection {

    private Object viewObject;

    public Object getViewObject() {
        return viewObject;
    }
}
