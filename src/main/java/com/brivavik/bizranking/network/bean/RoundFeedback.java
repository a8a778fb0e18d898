/*
 * Serializable per-round feedback; isSatisfied is a Boolean that can be null, so callers must
 * check it before unboxing.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class RoundFeedback implements Serializable{

	private int round;
	private Boolean isSatisfied;

	public int getRound() {
		return round;
	}
	public Boolean isSatisfied() {
		return isSatisfied;
	}

}
