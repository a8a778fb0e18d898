/*
 * Reports the index of the selected primary school entry.
 */
package com.brivavik.bizranking.app;

public interface OnPrimarySchoolDirectorySelectCallback {
    void onPrimarySchoolSelected(int index);
}
