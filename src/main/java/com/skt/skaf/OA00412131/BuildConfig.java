package com.skt.skaf.OA00412131;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
