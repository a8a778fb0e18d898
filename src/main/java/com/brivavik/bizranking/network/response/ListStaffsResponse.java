/*
 * Returns the staff editors copied into a new list without null entries; a null or empty field
 * gives an empty list, never null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Editor;

import java.util.ArrayList;
import java.util.List;

public class ListStaffsResponse {
    private List<Editor> staffs;

    public List<Editor> getStaffs() {
        List<Editor> result = new ArrayList<>();
        if (staffs != null && !staffs.isEmpty()) {
            for (Editor editor : staffs) {
                if (editor != null) {
                    result.add(editor);
                }
            }
        }
        return result;
    }
}
