package com.brivavik.bizranking.network.response;

import java.util.List;

public class UserListResponse {

    private List<?> users;

    public List<?> getUsers() {
        return users;
    }
}
