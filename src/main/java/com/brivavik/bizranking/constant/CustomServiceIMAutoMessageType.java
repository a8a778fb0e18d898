package com.brivavik.bizranking.constant;

/**
 * Message type codes 1 to 4. Each name repeats its value.
 */
public interface CustomServiceIMAutoMessageType {

    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;

}
