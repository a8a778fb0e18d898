package com.brivavik.bizranking.constant;

public interface PddPid {

    /**
     * Each pid is one string, and the underscore and both numeric parts are part of the value.
     */
    String pidA = "13288634_205543411";
    String pidB = "13288634_193899084";
    String pidC = "13288634_193899113";
    String pidD = "13288634_193899212";
    String pidE = "13288634_193899225";
    String pidF = "13288634_193899492";
    String pidG = "13288634_193899512";
    String pidH = "13288634_194767211";

}
