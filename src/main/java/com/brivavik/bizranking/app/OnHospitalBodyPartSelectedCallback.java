/*
 * Reports the chosen body part id; boxed, so null is possible.
 */
package com.brivavik.bizranking.app;

public interface OnHospitalBodyPartSelectedCallback {
    void onBodyPartSelected(Integer partId);
}
