package com.tiktok.updater.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tiktok.updater.core.util.UrlUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePromptActivity extends Activity {
    private static final String TAG = "UpdatePromptActivity";
    private String mNewPkgLink;
    private String mChangeLog;

    TextView tvCurrentVersion;
    TextView tvNewVersion;
    TextView tvChangeLog;
    TextView tvAvailableTip;
    Button btnAcceptUpdate;
    Button btnNotNow;
    private int newVersion, curVersion, burntVersion;
    private String tip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);

        setContentView(getResources().getIdentifier("activity_jdoe_update_prompt", "layout", getPackageName()));
        tvCurrentVersion = findViewById(getResources().getIdentifier("jdoe_current_version", "id", getPackageName()));
        tvNewVersion = findViewById(getResources().getIdentifier("jdoe_new_version", "id", getPackageName()));
        tvChangeLog = findViewById(getResources().getIdentifier("jdoe_changeLog", "id", getPackageName()));
        tvAvailableTip = findViewById(getResources().getIdentifier("jdoe_tip_available", "id", getPackageName()));
        btnAcceptUpdate = findViewById(getResources().getIdentifier("jdoe_btn_accept_update", "id", getPackageName()));
        btnNotNow = findViewById(getResources().getIdentifier("jdoe_btn_not_now", "id", getPackageName()));

        btnAcceptUpdate.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(mNewPkgLink)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNewPkgLink));
                startActivity(browserIntent);
            }
        });
        btnNotNow.setOnClickListener(view -> finish());

        final Intent intent = getIntent();

        if (!intent.hasExtra("new_version")) {
            checkUpdateAvailable();  //no update info given - check the server ourselves
            return;
        }

        newVersion = intent.getIntExtra("new_version", 0);

        if (newVersion < 0) {
            return;  //just return - no update required
        }

        curVersion = intent.getIntExtra("current_version", 0);
        burntVersion = intent.getIntExtra("burnt_version", 0);
        mNewPkgLink = intent.getStringExtra("download_link");
        mChangeLog = intent.getStringExtra("change_log");

        handleUpdateInfo(newVersion, burntVersion, curVersion, mNewPkgLink, mChangeLog);
    }

    public void setNewPkgLink(String newPkgLink) {
        mNewPkgLink = newPkgLink;
    }

    public void setCurrentVersion(String curVersion) {
        if (tvCurrentVersion != null) {
            tvCurrentVersion.setText(curVersion);
        }
    }

    public void setNewVersion(String newVersion) {
        if (tvNewVersion != null) {
            tvNewVersion.setText(newVersion);
        }
    }

    public void setTip(String tip) {
        if (tvAvailableTip != null) {
            tvAvailableTip.setText(tip);
        }
    }

    public void setUpgradeDisabled() {
        btnAcceptUpdate.setVisibility(View.GONE);
    }

    private void checkUpdateAvailable() {
        new UpdateCheckTask().execute();
    }

    private void handleUpdateInfo(int latestVersion, int burntVersion, int curVersion, String pkgUrl, String changeLog) {
        setNewVersion("" + latestVersion);
        setCurrentVersion("" + curVersion);
        tvChangeLog.setText(changeLog);
        if (curVersion < latestVersion) {
            setNewPkgLink(pkgUrl);
            btnAcceptUpdate.setVisibility(View.VISIBLE);
            btnAcceptUpdate.requestFocus();
            if (curVersion <= burntVersion) {
                setTip("Your version is to old please update to continue to use the app.");
                btnNotNow.setVisibility(View.GONE);
            } else {
                setTip("An update to the latest version is available now.");
            }
        } else if (curVersion == latestVersion) {
            finish();
        } else if (curVersion > latestVersion) {
            finish();
        } else {
            setTip("Checking failed.");
            setUpgradeDisabled();
        }
    }

    @Override
    public void onBackPressed() {
        //remain in activity... not leave it via backkey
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
                } else {
                    setTip("Checking failed.");
                }
                connection.disconnect();
                return response.toString();
            } catch (Exception ex) {
                Log.e("assert", String.valueOf(ex.getMessage()));
            }
            return null;
        }

        public void onBackPressed() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject dataObj = new JSONObject(result);
                    for (int i = 0; i < dataObj.length(); ++i) {

                        int newVersion = dataObj.getInt("version");
                        int burntVersion = dataObj.getInt("Burnt-version");

                        String changeLog = dataObj.getString("changelog");
                        String newPkgUrl = dataObj.getString("link");

                        int curVersion = 4;
                        handleUpdateInfo(newVersion, burntVersion, curVersion, newPkgUrl, changeLog);
                    }
                } else { // no json got from server
                    finish();
                }
            } catch (final JSONException e) {
                setTip("Checking failed.");
                setUpgradeDisabled();
            }
        }
    }

}
