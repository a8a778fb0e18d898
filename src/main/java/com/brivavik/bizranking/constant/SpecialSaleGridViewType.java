/*
 * Integer view types for special-sale grids, numbered 1 to 4 to match their names.
 */
package com.brivavik.bizranking.constant;

public interface SpecialSaleGridViewType {

    int gridOne = 1;
    int gridTwo = 2;
    int gridThree = 3;
    int gridFour = 4;
}
