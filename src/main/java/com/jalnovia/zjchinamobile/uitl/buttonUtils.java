/*
 * Debounces clicks with one shared timestamp: a click within 300 ms (or 5000 ms) of the last
 * accepted one counts as repeated.
 */
package com.jalnovia.zjchinamobile.uitl;

public class buttonUtils {  
    private static long lastClickTime; 
    public static boolean isFastDoubleClick() {       
        long time = System.currentTimeMillis();      
        long timeD = time - lastClickTime;  
        if ( 0 < timeD && timeD < 300 & timeD!=0) {     
            return true;       
        }       
        // Only accepted clicks move the timestamp, so a burst of repeats cannot keep extending the
        // window.
        lastClickTime = time;       
        return false;  
    }
    
    public static boolean isFastDoubleClick1() {       
        long time = System.currentTimeMillis();      
        long timeD = time - lastClickTime;  
        if ( 0 < timeD && timeD < 5000 & timeD!=0) {     
            return true;       
        }       
        lastClickTime = time;       
        return false;  
    }
}
