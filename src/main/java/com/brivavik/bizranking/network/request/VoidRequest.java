/*
 * Declares no fields, so every instance carries no data at all.
 */
package com.brivavik.bizranking.network.request;

public class VoidRequest {
}
