package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * Held by a Commodity, which travels in a Bundle, so it is Serializable too.
 */
public class StatementView implements Serializable {
}
