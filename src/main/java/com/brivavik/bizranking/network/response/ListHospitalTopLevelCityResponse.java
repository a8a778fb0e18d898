/*
 * Holds released and unreleased city directories plus a statement text. Both directory getters
 * pass their field through ListUtils.removeNullObject on every call, while the statement is
 * returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalCityDirectoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListHospitalTopLevelCityResponse {

    private List<HospitalCityDirectoryView> directories;
    private String statement;
    private List<HospitalCityDirectoryView> unreleasedDirectories;

    public List<HospitalCityDirectoryView> getDirectories() {
        return ListUtils.removeNullObject(directories);
    }

    public String getStatement() {
        return statement;
    }

    public List<HospitalCityDirectoryView> getUnreleasedDirectories() {
        return ListUtils.removeNullObject(unreleasedDirectories);
    }
}
