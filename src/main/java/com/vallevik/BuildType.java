package com.vallevik;

/**
 * The kind of build the app runs as; AppConfig.environment holds the current one. Debug and master
 * builds enable developer-only behaviour.
 */
public enum BuildType {
    DEBUG,
    MASTER,
    RELEASE
}
