/*
 * Integer codes 0 to 3 for the image, video, text and banner ad kinds.
 */
package com.brivavik.bizranking.constant;

public interface AdType {

    int imageType = 0;
    int videoType = 1;
    int textType = 2;
    int bannerType = 3;
}
