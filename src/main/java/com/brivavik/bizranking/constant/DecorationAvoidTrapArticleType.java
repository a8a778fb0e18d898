package com.brivavik.bizranking.constant;

/**
 * Article type codes 0 to 3. Each name repeats its value.
 */
public interface DecorationAvoidTrapArticleType {

    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;

}
