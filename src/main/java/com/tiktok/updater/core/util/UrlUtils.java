package com.tiktok.updater.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class UrlUtils {

    private static final String URL_UPDATE_CHECK = "aHR0cHM6Ly9hbm5vdW4uamltb2RzLmNvbS9qaW0vUGx1Z2luVGlrdG9rLnBocA==";
    private static final boolean bEncodingEnabled = true;

    public static String getBase64Decoded(String str) {
        byte[] decodeValue = Base64.decode(str, Base64.DEFAULT);
        String ret = new String(decodeValue, StandardCharsets.UTF_8);
        return ret;
    }

    public static String getUpdateCheckURL() {
        if (bEncodingEnabled) {
            return getBase64Decoded(URL_UPDATE_CHECK);
        } else {
            return URL_UPDATE_CHECK;
        }
    }
}
