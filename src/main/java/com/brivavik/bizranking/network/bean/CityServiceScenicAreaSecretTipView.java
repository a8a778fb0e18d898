/*
 * Carries one secret tip text with a nullable positive flag; isPositive reads a null flag as
 * false.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class CityServiceScenicAreaSecretTipView {
    private Boolean isPositive;
    private String secretTip;

    public String getSecretTip() {
        return secretTip;
    }

    public boolean isPositive() {
        return Objects.equals(Boolean.TRUE, isPositive);
    }
}
