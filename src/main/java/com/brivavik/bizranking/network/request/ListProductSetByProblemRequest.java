/*
 * Describes a profile as an int role, an int skin type and eight boolean problem or trait flags,
 * each copied unchanged from the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ListProductSetByProblemRequest {
    private int role;
    private boolean colorProblem;
    private boolean blackhead;
    private boolean poreProblem;
    private boolean moisture;
    private boolean darkCircle;
    private boolean roughness;
    private int skinType;
    private boolean mature;
    private boolean sensitive;

    /**
     * Ten positional arguments, eight of them boolean, so the compiler cannot catch two flags
     * passed in the wrong order; callers must follow this exact parameter sequence.
     */
    public ListProductSetByProblemRequest(int role, boolean colorProblem, boolean blackhead, boolean poreProblem, boolean moisture, boolean darkCircle, boolean roughness, int skinType, boolean mature, boolean sensitive) {
        this.role = role;
        this.colorProblem = colorProblem;
        this.blackhead = blackhead;
        this.poreProblem = poreProblem;
        this.moisture = moisture;
        this.darkCircle = darkCircle;
        this.roughness = roughness;
        this.skinType = skinType;
        this.mature = mature;
        this.sensitive = sensitive;
    }
}
