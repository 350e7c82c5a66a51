package com.valsanor.meizhuang.common.config;

/**
 * The app's constants (appName, debugEnabled); the values are kept in config.AppConfig.
 */
public class AppConstants extends com.valsanor.meizhuang.config.AppConfig {
}
