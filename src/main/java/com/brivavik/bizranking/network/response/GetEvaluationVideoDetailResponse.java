/*
 * Response wrapping one evaluation video view, returned as stored and null when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.EvaluationVideoView;

/**
 * @description 获取视频评测详情
 */

public class GetEvaluationVideoDetailResponse  {
    private EvaluationVideoView evaluationVideo;

    public EvaluationVideoView getEvaluationVideo() {
        return evaluationVideo;
    }
}
