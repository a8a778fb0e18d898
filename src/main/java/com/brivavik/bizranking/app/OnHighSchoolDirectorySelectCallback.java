/*
 * Reports the index of the selected high school entry.
 */
package com.brivavik.bizranking.app;

public interface OnHighSchoolDirectorySelectCallback {
    void onHighSchoolSelected(int index);
}
