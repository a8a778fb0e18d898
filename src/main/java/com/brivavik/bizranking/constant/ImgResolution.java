package com.brivavik.bizranking.constant;

/**
 * Each value is "/W" followed by four zero-padded digits, for example RES_W0050 is "/W0050".
 * Entries are not in numeric order.
 */
public interface ImgResolution {

    String RES_W0050 = "/W0050";
    String RES_W0360 = "/W0360";
    String RES_W0256 = "/W0256";
    String RES_W0120 = "/W0120";
    String RES_W0296 = "/W0296";
    String RES_W0376 = "/W0376";
    String RES_W0096 = "/W0096";
    String RES_W0192 = "/W0192";
    String RES_W0240 = "/W0240";
    String RES_W0640 = "/W0640";
    String RES_W0156 = "/W0156";
    String RES_W0960 = "/W0960";
    String RES_W0984 = "/W0984";
    String RES_W0144 = "/W0144";
    String RES_W0936 = "/W0936";
    String RES_W0216 = "/W0216";
    String RES_W0408 = "/W0408";

}
