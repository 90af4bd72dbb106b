/*
 * Looks up localized UI text in a JSON asset in which each key maps to an object of language-code
 * strings. The asset is parsed on first use and cached in a static field that every later call
 * reuses.
 */
package com.talnonor.tiktok;

import android.content.Context;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class AssetsStringHelper {
    private static JSONObject stringsJson;

    public static String getString(Context context, String key) {
        try {
            if (stringsJson == null) {
                // تحميل strings.json 1 مرة فقط
                InputStream is = context.getAssets().open("strings.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                stringsJson = new JSONObject(json);
            }

            String lang = Locale.getDefault().getLanguage(); // مثلاً: "ar"
            JSONObject value = stringsJson.getJSONObject(key);
            // The device language is tried first, then "en", then "???". For example, a key
            // holding only {"en":"Later"} gives "Later" on an "ar" device.
            return value.optString(lang, value.optString("en", "???"));
        } catch (Exception e) {
            return "???"; // fallback
        }
    }
}
