/*
 * Both arguments are boxed, so either may arrive as null.
 */
package com.brivavik.bizranking.app;

/**
 * 名录中某个榜单的展开状态变化。
 */
public interface OnSchoolFlagChangeListener {
    void onSchoolFlagChanged(Integer rankingId, Boolean expanded);
}
