/*
 * Wraps a single Post, readable through one getter only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Post;

public class GetSpecialTopicPostByIdResponse {

    private Post post;

    public Post getPost() {
        return post;
    }
}
