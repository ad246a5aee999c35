/*
 * Holds the app's custom permission name as a string constant for code to reference.
 */
package com.evvitix.doumentime;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.evvitix.doumentime.permission.JPUSH_MESSAGE";
    }
}
