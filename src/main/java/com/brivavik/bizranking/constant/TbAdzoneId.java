package com.brivavik.bizranking.constant;

/**
 * 淘宝联盟推广位ID
 */
public interface TbAdzoneId {

    /**
     * Several names share a value: tbAdzoneC equals tbAdzoneF, E equals G, and H equals I.
     * Changing one does not change its twin.
     */
    long tbAdzoneA = 110783150492L;
    long tbAdzoneB = 20953650341L;
    long tbAdzoneC = 261846519L;

    long tbAdzoneD = 261872185L;
    long tbAdzoneE = 109089050126L;
    long tbAdzoneF = 261846519L;
    long tbAdzoneG = 109089050126L;

    long tbAdzoneH = 110670150085L;
    long tbAdzoneI = 110670150085L;

    long tbAdzoneJ = 110672100299L;

    long tbAdzoneK = 108189500287L;

    long tbAdzoneL = 109282350096L;


}
