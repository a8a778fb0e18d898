/*
 * Wraps one Tweet object, stored by reference as passed to the constructor.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.Tweet;

@SuppressWarnings("unused")
public class AddTweetRequest {

    private Tweet tweet;

    public AddTweetRequest(Tweet tweet) {
        this.tweet = tweet;
    }
}
