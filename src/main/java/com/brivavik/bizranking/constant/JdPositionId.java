package com.brivavik.bizranking.constant;

/**
 * 京东联盟推广位
 */
public interface JdPositionId {

    /**
     * Most values exceed the int maximum of 2147483647, for example 3003909674, so they are
     * declared as long with an L suffix. Only positionC, 1733507220, would fit in an int. The
     * constants are not in numeric order.
     */
    long positionA = 3003909674L;
    long positionB = 3004032827L;
    long positionC = 1733507220L;
    long positionD = 3004425190L;
    long positionE = 3004466283L;
    long positionF = 3004817180L;
    long positionG = 3004910410L;
    long positionH = 3100506429L;

    long positionI = 3101452069L;
    long positionJ = 3101486886L;
    long positionK = 3101779036L;
    long positionLa = 3101909220L;

    long positionLb = 3003352317L;
    long positionLc = 3003352318L;
    long positionLd = 3003349319L;
    long positionLe = 3003353315L;
    long positionLf = 3003348370L;
    long positionLg = 3003358259L;
    long positionLh = 3003359191L;

    long positionLi = 3003352319L;
    long positionLj = 3003469100L;
    long positionLk = 3003671446L;
    long positionLl = 3003626730L;
    long positionLm = 3100748169L;
    long positionLn = 3003674426L;
    long positionLo = 3003672467L;
    long positionLp = 3003680355L;
    long positionLq = 3003674455L;
    long positionLr = 3003681282L;
    long positionLs = 3003674459L;
    long positionLt = 3003685176L;
    long positionLu = 3003856436L;

    long positionLv = 3003478112L;
    long positionLw = 3003471107L;
    long positionLx = 3003469098L;
    long positionLy = 3003476100L;
    long positionLz = 3003475093L;

}
