/*
 * Holds school directories and unreleased city names, both read through
 * ListUtils.removeNullObject. getDirectoryNames derives a title list from the filtered
 * directories.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HighSchoolDirectoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ListHighSchoolDirectoriesResponse {

    private List<HighSchoolDirectoryView> directories;
    private List<String> unreleasedCities;

    public List<HighSchoolDirectoryView> getDirectories() {
        return ListUtils.removeNullObject(directories);
    }

    /**
     * Iterates getDirectories() rather than the raw field, so the filtering applies first. Names
     * keep directory order, and each call builds a new list.
     */
    public List<String> getDirectoryNames() {
        List<String> names = new ArrayList<>();
        for(HighSchoolDirectoryView directoryView : getDirectories()){
            names.add(directoryView.getTitle());
        }
        return names;
    }

    public List<String> getUnreleasedCities() {
        return ListUtils.removeNullObject(unreleasedCities);
    }
}
