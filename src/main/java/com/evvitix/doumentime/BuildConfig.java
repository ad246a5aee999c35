package com.evvitix.doumentime;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
