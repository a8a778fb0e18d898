/*
 * Holds a role, a problem string, a level key and a skin type, with two flags: mature and
 * sensitive.
 */
package com.brivavik.bizranking.network.request;

public class GetFaceProblemDetailRequest {
    private int role;
    private String problem;
    private String levelKey;
    private int skinType;
    /**
     * Both flags are primitive booleans, so each holds true or false and is never null.
     */
    private boolean mature;
    private boolean sensitive;


    public GetFaceProblemDetailRequest(int role, String problem, String levelKey, int skinType, boolean mature, boolean sensitive) {
        this.role = role;
        this.problem = problem;
        this.levelKey = levelKey;
        this.skinType = skinType;
        this.mature = mature;
        this.sensitive = sensitive;
    }
}
