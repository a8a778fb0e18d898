/*
 * Listener told which MultiEvaluationDisplayView in an evaluations list was tapped.
 */
package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;

public interface OnEvaluationsListClickListener {
    /**
     * 点击测评
     */
    void onEvaluationClick(MultiEvaluationDisplayView evaluation);
}
