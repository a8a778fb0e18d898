/*
 * Serializable read-only summary of an institution with a boxed id, a logo, a title, a tag list
 * and an int seq.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalCosmetologyInstitutionDisplayView implements Serializable {
    private Integer institutionId;
    private String institutionLogo;
    private List<String> institutionTags;
    private String institutionTitle;
    /**
     * Reads 0 when unset, and the class does not sort by it; any ordering is left to whoever reads
     * getSeq.
     */
    private int seq;

    public MedicalCosmetologyInstitutionDisplayView() {
    }

    public Integer getInstitutionId() {
        return institutionId;
    }

    public String getInstitutionLogo() {
        return institutionLogo;
    }

    public List<String> getInstitutionTags() {
        return institutionTags;
    }

    public String getInstitutionTitle() {
        return institutionTitle;
    }

    public int getSeq() {
        return seq;
    }
}
