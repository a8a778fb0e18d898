/*
 * Bit-flag constants of the same shape, where FLAG_BIT_n is 1L << n. The defined bits skip 23, 24,
 * 31 and 33 and reach up to 35. MASK_G and MASK_H are larger than the int maximum of 2147483647,
 * so these values, and any variable that holds them, must stay long.
 */
package com.brivavik.bizranking.network.constant;

public interface SearchIndexType {
    long MASK_G = 23258459613L;

    long MASK_H = 4294991881L;

    long MASK_I = 494592L;

    long MASK_J = 33554880L;

    long FLAG_BIT_0 = 1L << 0;
    long FLAG_BIT_1 = 1L << 1;
    long FLAG_BIT_2 = 1L << 2;
    long FLAG_BIT_3 = 1L << 3;
    long FLAG_BIT_4 = 1L << 4;

    long FLAG_BIT_5 = 1L << 5;
    long FLAG_BIT_6 = 1L << 6;
    long FLAG_BIT_7 = 1L << 7;
    long FLAG_BIT_8 = 1L << 8;
    long FLAG_BIT_9 = 1L << 9;
    long FLAG_BIT_10 = 1L << 10;
    long FLAG_BIT_11 = 1L << 11;
    long FLAG_BIT_12 = 1L << 12;
    long FLAG_BIT_13 = 1L << 13;
    long FLAG_BIT_14 = 1L << 14;

    long FLAG_BIT_15 = 1L << 15;
    long FLAG_BIT_16 = 1L << 16;
    long FLAG_BIT_17 = 1L << 17;
    long FLAG_BIT_18 = 1L << 18;
    long FLAG_BIT_19 = 1L << 19;
    long FLAG_BIT_20 = 1L << 20;
    long FLAG_BIT_21 = 1L << 21;
    long FLAG_BIT_22 = 1L << 22;
    long FLAG_BIT_25 = 1L << 25;
    long FLAG_BIT_26 = 1L << 26;
    long FLAG_BIT_27 = 1L << 27;

    long FLAG_BIT_28 = 1L << 28;
    long FLAG_BIT_29 = 1L << 29;
    long FLAG_BIT_30 = 1L << 30;
    /**
     * Bits 32 and above exist only because the shift starts from 1L; an int 1 << 32 would wrap
     * back to 1.
     */
    long FLAG_BIT_32 = 1L << 32;
    long FLAG_BIT_34 = 1L << 34;
    long FLAG_BIT_35 = 1L << 35;
}
