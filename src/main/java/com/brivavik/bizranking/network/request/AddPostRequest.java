/*
 * Wraps a single Post object, holding the reference passed in rather than a copy.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.Post;

@SuppressWarnings("unused")
public class AddPostRequest {

    private Post post;

    public AddPostRequest(Post post){
        this.post = post;
    }

}
