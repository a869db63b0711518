package com.landerio.lib.hybrid;

public final class R {
    public static final class string {
        public static final int test = 0x42020000;
    }
}
