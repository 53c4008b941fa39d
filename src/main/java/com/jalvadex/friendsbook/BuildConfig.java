package com.jalvadex.friendsbook;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
