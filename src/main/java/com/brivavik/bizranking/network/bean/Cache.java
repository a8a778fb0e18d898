/*
 * Static, process-wide slots for AdResValue data and two int results starting at 1, shared by
 * every reader and writer.
 */
package com.brivavik.bizranking.network.bean;

import com.obrobex.videoview.AdResValue;

import java.util.ArrayList;

public class Cache {

    public static AdResValue adResValuePeacock = new AdResValue();
    public static int resultPeacock = 1;

    public static ArrayList<AdResValue> adResValuesInformationFlow = new ArrayList<AdResValue>();
    public static int resultInformationFlow = 1;
}
