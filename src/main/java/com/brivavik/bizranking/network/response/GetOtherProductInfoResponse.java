/*
 * Declares no members, so an instance holds no data of its own.
 */
package com.brivavik.bizranking.network.response;

public class GetOtherProductInfoResponse {
}
