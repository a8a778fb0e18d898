package com.brivavik.bizranking.network.response;

import java.util.List;

public class GetPostsResponse {

    private List<?> posts;

    public List<?> getPosts() {
        return posts;
    }
}
