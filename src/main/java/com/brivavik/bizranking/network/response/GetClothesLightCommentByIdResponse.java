/*
 * Response wrapping one clothes light comment view, returned as stored and null when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ClothesLightCommentView;

public class GetClothesLightCommentByIdResponse {
    private ClothesLightCommentView clothesLightComment;

    public ClothesLightCommentView getClothesLightComment() {
        return clothesLightComment;
    }
}
