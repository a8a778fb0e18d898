/*
 * Read-only holder of a Post list, with no constructor or setter here.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Post;

import java.util.List;

public class GetPostsResponse {

    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
