package com.admaster.jicesdk.api;

/**
 * Stand-in for AdMaster Jice's configuration object (no options are used by the callers).
 */
public class JiceConfig {
}
