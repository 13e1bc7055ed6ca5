package net.bravito.christianhumortouch_eng_free_01;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
