/*
 * Read-only sale phase with a phaseId, a name and a description, exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class SpecialSalePhase {

    private String description;
    private String name;
    private String phaseId;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPhaseId() {
        return phaseId;
    }
}
