/*
 * States of the fix cache; AssistAgent.requestLocationFix starts a fix only while the cache is
 * IDLE.
 */
package com.skt.wifiagent.assist;

public enum CacheState {
    INIT,
    LAST,
    CACHE,
    STORE,
    IDLE;
}
