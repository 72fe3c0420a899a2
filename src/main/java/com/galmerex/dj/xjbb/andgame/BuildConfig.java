package com.galmerex.dj.xjbb.andgame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
