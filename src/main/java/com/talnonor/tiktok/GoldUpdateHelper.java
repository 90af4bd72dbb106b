/*
 * Fetches a remote JSON update descriptor and, when its version code is above a fixed local code,
 * shows a dialog built from localized asset strings that links to the download URL. A nested
 * helper separately prompts the user to follow a link until they do, remembering that in
 * preferences. Results arrive on Volley's response callback, and each dialog is shown from there.
 */
package com.talnonor.tiktok;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

import org.json.JSONObject;

public class GoldUpdateHelper {

    public static void checkForUpdate(Activity activity) {
        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(activity);
        String url = "https://vendor.example/updateplugin.json";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // All four of these fields and the whatsNew object are required. A missing
                        // one throws, and the catch below swallows it, so no dialog is shown.
                        String latestVersionName = response.getString("latestVersionName");
                        int latestVersionCode = response.getInt("latestVersionCode");
                        String downloadUrl = response.getString("downloadUrl");
                        boolean force = response.getBoolean("forceUpdate");

                        String lang = Locale.getDefault().getLanguage();
                        JSONObject whatsNewObj = response.getJSONObject("whatsNew");
                        String whatsNew = whatsNewObj.optString(lang, whatsNewObj.optString("en", ""));

                        activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

                        // The comparison uses the fixed code 2, not the installed package's
                        // version. A latestVersionCode of 3 shows the dialog, while 2 or lower
                        // does nothing.
                        if (latestVersionCode > getCustomVersionCode()) {
                            showDialog(activity, latestVersionName, whatsNew, downloadUrl, force);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    error.printStackTrace();
                });

        queue.add(request);
    }


    public static int getCustomVersionCode() {
        return 2;
    }

    private static void showDialog(Activity activity,
                                   String versionName,
                                   String whatsNew,
                                   String downloadUrl,
                                   boolean force) {

        String title = AssetsStringHelper.getString(activity, "update_title");
        String whatsNewTitle = AssetsStringHelper.getString(activity, "update_whats_new");
        String updateBtn = AssetsStringHelper.getString(activity, "update_now");
        String laterBtn = AssetsStringHelper.getString(activity, "update_later");

        // The asset text acts as a format pattern. If it were "Version %s", a versionName of "2.1"
        // gives "Version 2.1", and a failed lookup's "???" passes through unchanged.
        title = String.format(title, versionName);
        whatsNew = String.format(whatsNewTitle, whatsNew);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(whatsNew);
        // A forced update cannot be closed by back or an outside tap, has no later button and stays
        // open after its update button is tapped.
        builder.setCancelable(!force);

        builder.setPositiveButton(updateBtn, (dialog, which) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            activity.startActivity(browserIntent);
        });

        if (!force) {
            builder.setNegativeButton(laterBtn, (dialog, which) -> {
                dialog.dismiss();
            });
        }

        AlertDialog dialog = builder.show();
        // Replacing the listener after show() removes the builder's handler, whose click also
        // dismisses the dialog. The browser therefore opens while the dialog remains.
        if (force) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view ->
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
        }
    }

    /**
     * Shows a non-cancelable prompt to open a fixed link on every call until its follow button is
     * tapped once. The flag is kept in private SharedPreferences under a fixed name.
     */
    public static class DeveloperFollowHelper {
        private static final String PREF_NAME = "dev_follow_pref";
        private static final String KEY_FOLLOWED = "has_followed_dev";

        public static void showFollowDialog(Activity activity) {
            SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
            boolean hasFollowed = prefs.getBoolean(KEY_FOLLOWED, false);

            if (hasFollowed) {
                return; // لا تُعرض الرسالة بعد المتابعة
            }

            String title = AssetsStringHelper.getString(activity, "follow_title");
            String message = AssetsStringHelper.getString(activity, "follow_message");
            String followBtn = AssetsStringHelper.getString(activity, "follow_now");
            String laterBtn = AssetsStringHelper.getString(activity, "follow_later");

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(followBtn, (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleDeveloper"));
                activity.startActivity(intent);
                // The flag is written only after startActivity returns. Tapping follow records the
                // follow even if the user comes straight back, and apply() saves it
                // asynchronously.
                prefs.edit().putBoolean(KEY_FOLLOWED, true).apply(); // سجل أنه تابع
            });

            builder.setNegativeButton(laterBtn, (dialog, which) -> {
                dialog.dismiss();
                // لا نحفظ، حتى يظهر في المرة القادمة
            });

            builder.show();
        }
    }
}
