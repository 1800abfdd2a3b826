package com.lib.selnenia.push_notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.selnenia.app.base.BaseActivity;
import com.lib.selnenia.push_notification.api.listener.CheckVersionListener;

/**
 * Default handling of version check results: continue into the app, show a blocking lock dialog,
 * or show an update dialog.
 */
public class DefaultCheckVersionListener implements CheckVersionListener {

    private ProceedToApp proceedToApp;

    public DefaultCheckVersionListener(ProceedToApp proceedToApp) {
        this.proceedToApp = proceedToApp;
    }

    /**
     * Checking is finished successfully, and allowed to open the app without problem
     *
     * @param message A message to user.
     */
    @Override
    public void allowAccess(String message) {
        // The message is ignored; access needs no user prompt.
        proceedToApp();
    }

    /**
     * Checking is finished successfully, and NOT allowed to open the app due to access denied
     *
     * @param message A message to user.
     */
    @Override
    public void denyAccess(String message) {
        showLockDialog(message);
    }

    /**
     * Failed to check the version.
     *
     * @param message A message to user.
     */
    @Override
    public void failure(String message) {
        // A failed check lets the user in only under SPLASH_ONLY; any other type leaves the user
        // where they are with no dialog.
        if (PushNotificationController.getInstance().getVersionControlType() == VersionControlType.SPLASH_ONLY) {
            proceedToApp();
        }
    }

    /**
     * Checking is finished successfully, and NOT allowed to open the app due to FORCING update
     *
     * @param message A message to user.
     */
    @Override
    public void forceUpdate(String message) {
        showUpdateDialog(message, true);
    }

    /**
     * Checking is finished successfully, and allowed to open the app without problem.
     * BUT there is optional to upgrade the app.
     *
     * @param message A message to user.
     */
    @Override
    public void optionalUpdate(String message) {
        showUpdateDialog(message, false);
    }

    /**
     * Open the store URL to allow user to upgrade/update the app.
     */
    private void goToPlayStore() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store address comes from a string resource; the current activity is finished after
        // the store opens, so Back does not return to it.
        intent.setData(Uri.parse(BaseActivity.getCurrentActivity().getString(R.string.version_control_storeUrl)));
        BaseActivity.getCurrentActivity().startActivity(intent);
        BaseActivity.getCurrentActivity().finish();
    }

    /**
     * Open the app
     */
    private void proceedToApp() {
        // The callback may be null, in which case allowing access or cancelling an optional update
        // does nothing.
        if (proceedToApp != null) {
            proceedToApp.proceedToApp();
        }
    }

    /**
     * A dialog option for LOCK case, which a user can only close the app
     *
     * @param message The message to show in the dialog
     */
    private void showLockDialog(String message) {

        AlertDialog dialog = new AlertDialog.Builder(BaseActivity.getCurrentActivity()).create();
        dialog.setTitle(BaseActivity.getCurrentActivity().getString(R.string.version_control_warning));
        dialog.setMessage(message);
        // Not cancelable, so Back or an outside tap cannot get past the lock; the only way out is
        // the button, which ends the process.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                BaseActivity.getCurrentActivity().getString(R.string.version_control_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
        dialog.show();
    }

    /**
     * A dialog option for update case, which user can cancel or update
     *
     * @param message The message to show in the dialog
     * @param force   If it is true, then update is forced to the user. Other wise it is optional
     */
    private void showUpdateDialog(final String message, final boolean force) {
        AlertDialog dialog = new AlertDialog.Builder(BaseActivity.getCurrentActivity()).create();
        dialog.setTitle(BaseActivity.getCurrentActivity().getString(R.string.version_control_warning));
        dialog.setMessage(message);
        // Not cancelable, so the user must pick a button and the forced case cannot be skipped.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                BaseActivity.getCurrentActivity().getString(R.string.version_control_update),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The store is launched before the process exits, so a forced update still
                        // reaches the store page.
                        goToPlayStore();
                        if (force) {
                            System.exit(0);
                        }
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                BaseActivity.getCurrentActivity().getString(R.string.version_control_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling a forced update ends the app; cancelling an optional one
                        // continues into it.
                        if (force) {
                            System.exit(0);
                        } else {
                            proceedToApp();
                        }
                    }
                });
        dialog.show();
    }
}
