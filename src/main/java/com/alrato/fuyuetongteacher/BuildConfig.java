package com.alrato.fuyuetongteacher;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
