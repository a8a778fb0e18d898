/*
 * Maps a shop id to its pid string through a fixed switch; ids 0, 101, 103, 106 and 110 have an
 * entry, and any other id yields null.
 */
package com.brivavik.bizranking.utils;

public class PidUtil {
	
	public static String getPlatformSubsidy(int shopId) {
        String pid = null;

		switch (shopId){
			case 0:
				pid = String.valueOf(108189500287L);
				break;
			case 101:
				pid = String.valueOf(3101452069L);
				break;
			case 103:
				pid = "YOUR_PID_103";
				break;
			case 106:
				pid = "YOUR_PID_106";
				break;
			case 110:
				pid = "YOUR_PID_110";
				break;
		default:
			break;
		}
        return pid;
	}
	
}
