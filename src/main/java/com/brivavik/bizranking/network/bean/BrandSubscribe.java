/*
 * Declares no members, so its instances hold no data of their own.
 */
package com.brivavik.bizranking.network.bean;

public class BrandSubscribe {
}
