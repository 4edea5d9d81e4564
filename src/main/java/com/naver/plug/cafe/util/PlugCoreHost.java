/*
 * Answers PlugCore's host calls: the user agent from the configured version, login and logout
 * through SignIn, progress dialogs tracked by their message text, and confirmations as one-button
 * alerts.
 */
package com.naver.plug.cafe.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.core.PlugCore;

import java.util.HashMap;
import java.util.Map;

import signin.SignIn;

/**
 * The SDK's own PlugCore host, set by G.init: one progress dialog per shown message, alerts on
 * the given context, and sign-in through the sign-in service.
 */
public class PlugCoreHost implements PlugCore.Host {
    /**
     * Open progress dialogs keyed by their message; at most one per message is tracked.
     */
    private final Map<String, Dialog> progress = new HashMap<>();

    @Override
    public String getUserAgent() {
        return "GlinkSDK/" + G.configure().version;
    }

    @Override
    public void login(Context context, String id, PlugCore.LoginCallback callback) {
        // SignIn reports back through the callback's onLoggedIn.
        SignIn.login(id, callback::onLoggedIn);
    }

    @Override
    public void logout(Context context) {
        SignIn.logout();
    }

    @Override
    public void showProgress(String message) {
        // Dismissing first means showing the same message twice closes the old dialog instead of
        // leaving it open and untracked.
        dismissProgress(message);
        progress.put(message, ProgressDialog.show(G.getContext(), null, message));
    }

    @Override
    public void dismissProgress(String message) {
        Dialog dialog = progress.remove(message);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void dismissAllProgress() {
        // Every tracked dialog is closed before the map is emptied.
        for (Dialog dialog : progress.values()) {
            dialog.dismiss();
        }
        progress.clear();
    }

    @Override
    public void confirm(Context context, String message) {
        // A null listener on OK just closes the alert.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public String getNotConnectedErrorMessage() {
        return G.getString(R.string.sdk_not_connected);
    }
}
