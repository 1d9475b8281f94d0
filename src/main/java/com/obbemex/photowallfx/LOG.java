/*
 * Logging stub: log takes a message and discards it; TAG is never used.
 */
package com.obbemex.photowallfx;

public class LOG {
	public static String TAG = "LOG";
	
	public static  void log(String msg){
	}
}
