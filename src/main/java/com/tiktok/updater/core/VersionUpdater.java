package com.tiktok.updater.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tiktok.updater.core.util.UrlUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdater {
    private final Activity mActivity;
    private final PackageManager mPM;

    private long mInterval;
    private final Handler mHandler = new Handler();
    private Runnable checkRunnable;
    private boolean updateChecked = false;

    public VersionUpdater(final Activity activity) {
        this.mActivity = activity;
        this.mPM = mActivity.getPackageManager();
    }

    public void checkImmediately() {
        final Intent intentUpdatePrompt = new Intent(mActivity, UpdatePromptActivity.class);
        mActivity.startActivity(intentUpdatePrompt);
    }

    public void startListenUpdate(final long interval) {

        mInterval = interval;

        checkRunnable = new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;  //the activity is gone - stop checking
                }
                Calendar calendar = Calendar.getInstance();
                int curHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                if (curHourOfDay == 0) {
                    if (!updateChecked) {
                        Log.d("assert", "Checking if update available each " + mInterval);
                        checkUpdateAvailable();
                    }
                } else {
                    updateChecked = false;
                }
                mHandler.postDelayed(this, mInterval);
            }
        };
        mHandler.postDelayed(checkRunnable, mInterval);
    }

    public void  checkUpdateAvailable() {
        Log.d("assert", "Checking server if update available");
        new UpdateCheckTask().execute();
    }

    private class UpdateCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(final String... args) {
            try {
                StringBuilder response = new StringBuilder();
                URL updateURL = new URL(UrlUtils.getUpdateCheckURL());
                HttpURLConnection connection = (HttpURLConnection) updateURL.openConnection();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(
                            in, StandardCharsets.UTF_8))) {
                        String inputLine;
                        while (null != (inputLine = br.readLine())) {
                            response.append(inputLine).append("\n");
                        }
                    }
                }
                connection.disconnect();
                return response.toString();
            } catch (Exception ex) {
                return null;
            }
        }

        public void onBackPressed() {
            System.exit(1);
        }

        @Override
        protected void onPostExecute(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject dataObj = new JSONObject(result);

                int newVersion = dataObj.getInt("version");
                int burntVersion = dataObj.getInt("Burnt-version");

                String changeLog = dataObj.getString("changelog");
                String newPkgUrl = dataObj.getString("link");

                int currentVersionCode;
                String curPkg = mActivity.getApplicationContext().getPackageName();
                currentVersionCode = 2;
                try {
                    PackageInfo pInfo = mPM.getPackageInfo(curPkg, 0);
                    currentVersionCode = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                //check and prompt if new update available
                if (currentVersionCode < newVersion) {

                    final Intent intentUpdatePrompt = new Intent(mActivity, UpdatePromptActivity.class);

                    intentUpdatePrompt.putExtra("current_version", currentVersionCode);
                    intentUpdatePrompt.putExtra("new_version", newVersion);
                    intentUpdatePrompt.putExtra("download_link", newPkgUrl);
                    intentUpdatePrompt.putExtra("change_log", changeLog);
                    intentUpdatePrompt.putExtra("burnt_version", burntVersion);

                    mActivity.startActivity(intentUpdatePrompt);
                }
                updateChecked = true;
            } catch (final JSONException e) {

            }
        }
    }

}
