/*
 * Shows a toast, then after 1000 ms opens a chooser to compose an email whose body is the "report"
 * string extra, and 1500 ms after that finishes the activity and ends the process. The two delays
 * are nested, so the shutdown step is only scheduled once the chooser has been started.
 */
package com.miroto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class CrashReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null when the launching intent carries no "report" extra.
        String report = getIntent().getStringExtra("report");

        Toast.makeText(this, "حدث خطأ! سيتم إرسال تقرير.", Toast.LENGTH_LONG).show();

        // Times count from onCreate: the chooser opens at 1000 ms and shutdown runs at 2500 ms,
        // whether or not the user has picked an email app by then.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"report@vendor.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Crash Report");
            intent.putExtra(Intent.EXTRA_TEXT, report);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "اختر تطبيق البريد"));

            // بعد 1.5 ثانية نغلق
            new Handler().postDelayed(() -> {
                finish(); // ← إغلاق شاشة CrashReportActivity
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }, 1500);
        }, 1000);
    }
}
