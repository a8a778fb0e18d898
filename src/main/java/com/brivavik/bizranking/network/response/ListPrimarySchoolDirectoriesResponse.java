/*
 * Holds directories and unreleased city names, both read through ListUtils.removeNullObject.
 * getDirectoryNames maps the filtered directories to their titles.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PrimarySchoolDirectoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPrimarySchoolDirectoriesResponse {
    private List<PrimarySchoolDirectoryView> directories;
    private List<String> unreleasedCities;

    public List<PrimarySchoolDirectoryView> getDirectories() {
        return ListUtils.removeNullObject(directories);
    }

    /**
     * Goes through getDirectories() so the filtering applies before getDirectoryTitle is called.
     * The result is a new list in directory order.
     */
    public List<String> getDirectoryNames() {
        List<String> names = new ArrayList<>();
        for (PrimarySchoolDirectoryView directoryView : getDirectories()) {
            names.add(directoryView.getDirectoryTitle());
        }
        return names;
    }

    public List<String> getUnreleasedCities() {
        return ListUtils.removeNullObject(unreleasedCities);
    }
}
