package cn.calrolix.enfr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
