/*
 * Shows the title and body of a received push notification. The intent that carries the
 * notification is kept in pushIntent. onNewIntent replaces it, and onResume displays it through
 * showNotification, so a new push to a running instance updates the text. Open goes back to
 * SplashActivity only when isAppOnTop finds a task whose base activity is this class; otherwise it
 * just closes, as Dismiss does.
 */
package com.selnenia.alfaroaming.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;
import com.selnenia.app.base.BaseActivity;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.response.Data;

import java.util.List;

public class PopupActivity extends BaseActivity {

    private Intent pushIntent;

    private TextView titleView;
    private TextView messageView;
    private Button openButton;
    private Button dismissButton;

    /**
     * Scans every running task and returns true at the first one whose base activity has this
     * app's package and this activity's class name. An exception for one task is printed and the
     * scan moves on; no match returns false.
     */
    private boolean isAppOnTop() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {

            try {
                if (task.baseActivity.getPackageName().equals(getPackageName())) {

                    if (task.baseActivity.getClassName().equals(getClass().getName())) {

                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean shouldRegisterModules() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_main);

        titleView = (TextView) findViewById(R.id.popup_title);
        messageView = (TextView) findViewById(R.id.popup_message);
        openButton = (Button) findViewById(R.id.popup_btn_open);
        dismissButton = (Button) findViewById(R.id.popup_btn_dismiss);

        pushIntent = getIntent();

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAppOnTop()) {

                    Intent mainIntent = new Intent(PopupActivity.this, SplashActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // SplashActivity in the task instead of stacking a new one on top of them.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();

                } else {
                    finish();
                }
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Android calls onResume after onNewIntent, so the new notification is displayed right
        // after this line.
        pushIntent = intent;
    }

    @Override
    protected void onResume() {

        super.onResume();

        showNotification();
    }

    protected void showNotification() {

        if (pushIntent != null) {

            // Without the notification extra, the title and message views keep their layout text.
            if (pushIntent.hasExtra(PushNotificationController.RECEIVED_NOTIFICATION)) {

                Data data = (Data) pushIntent.getSerializableExtra(PushNotificationController.RECEIVED_NOTIFICATION);

                // An empty body or title leaves that view unchanged. Html.fromHtml followed by
                // toString turns markup into plain text, so "<b>Hi</b>" shows as "Hi".
                if (!TextUtils.isEmpty(data.getNotification().getBody())) {
                    String bodyContent = Html.fromHtml(data.getNotification().getBody()).toString();
                    messageView.setText(bodyContent);
                }

                if (!TextUtils.isEmpty(data.getNotification().getTitle())) {
                    String titleContent = Html.fromHtml(data.getNotification().getTitle()).toString();
                    titleView.setText(titleContent);
                }
            }
        }
    }
}
