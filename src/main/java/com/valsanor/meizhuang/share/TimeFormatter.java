/*
 * Formats a millisecond duration as HH:MM:SS, or as MM:SS when under an hour, dropping leftover
 * milliseconds.
 */
package com.valsanor.meizhuang.share;

public class TimeFormatter {

    /**
     * For example, 3725000 becomes 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05"; hours
     * above 99 print in full.
     */
    public static String formatDuration(int time) {
        int second = time/1000;
        int leftSecond = second%60;
        int tmp = second/60;

        int leftMinute = tmp%60;
        int hour = tmp/60;

        String timeStr = "";
        if(hour>9){
            timeStr += hour+":";
        }else if(hour>0){
            timeStr +="0"+hour+":";
        }

        if(leftMinute>9){
            timeStr += leftMinute+":";
        }else if(leftMinute>0){
            timeStr +="0"+leftMinute+":";
        }else{
            timeStr +="00:";
        }

        if(leftSecond>9){
            timeStr += leftSecond;
        }else if(leftSecond>0){
            timeStr +="0"+leftSecond;
        }else{
            timeStr +="00";
        }

        return timeStr;
    }
}
