package com.valsanor.meizhuang.common.config;

/**
 * The app's constants (appName); the values are kept in config.AppConfig.
 */
public class AppConfig extends com.valsanor.meizhuang.config.AppConfig {
}
