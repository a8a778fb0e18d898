/*
 * Reports the index of the selected middle school entry.
 */
package com.brivavik.bizranking.app;

public interface OnMiddleSchoolDirectorySelectCallback {
    void onMiddleSchoolSelected(int index);
}
