/*
 * Callback interface that a hosting activity implements so that back-handling fragments can
 * register themselves with it.
 */
package com.brivavik.bizranking.fragment.base;

public interface BackHandleInterface {

    public void registerFragment(HandleBackFragment suggestionResultFragment);
}
