package com.brivavik.bizranking.network.bean;

/**
 * An overseas product set has the fields of a recommended purchasing set.
 */
public class OverseasProductSet extends RecommendedPurchasingSet {
}
