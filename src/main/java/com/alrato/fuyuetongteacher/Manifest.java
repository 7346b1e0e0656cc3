/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.alrato.fuyuetongteacher;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.alrato.fuyuetongteacher.permission.JPUSH_MESSAGE";
    }
}
