/*
 * Integer customer-service message kinds in three ranges: 0–1 for text and image, 10–14 for card
 * through voice, and 100–102 for system, transfer and evaluation.
 */
package com.brivavik.bizranking.constant;

public interface CustomerServiceMessageType {

    int messageText = 0;
    int messageImage = 1;
    int messageCard = 10;
    int messageOrder = 11;
    int messageProduct = 12;
    int messageLink = 13;
    int messageVoice = 14;
    int messageSystem = 100;
    int messageTransfer = 101;
    int messageEvaluation = 102;
}
