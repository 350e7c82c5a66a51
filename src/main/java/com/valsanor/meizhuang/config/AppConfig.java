/*
 * Process-wide mutable settings: a debug flag, an app name, and a switch that turns off MQUtility
 * logging.
 */
package com.valsanor.meizhuang.config;

import m.query.main.MQUtility;

public class AppConfig {

    public static boolean debugEnabled = true;

    public static String appName = "YP";


    public static void disableLog(){
        MQUtility.instance().log().enable(false);
    }
}
