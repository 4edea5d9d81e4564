/*
 * Static facade that forwards user agent, login, logout, progress, confirm and not-connected
 * message calls to one shared Host. setHost must run before any other method, because each one
 * dereferences host directly and throws NullPointerException while it is null. The host is
 * process-wide static state, so a later setHost replaces it for every caller.
 */
package com.naver.plug.core;

import android.content.Context;

public class PlugCore {
    public interface Host {
        String getUserAgent();
        void login(final Context context, final String id, final LoginCallback callback);
        void logout(final Context context);
        void showProgress(final String message);
        void dismissProgress(final String message);
        void dismissAllProgress();
        void confirm(final Context context, final String message);
        String getNotConnectedErrorMessage();
    }

    public interface LoginCallback {
        /**
         * Receives whether the host's login attempt succeeded; when and on which thread it is
         * called is up to the Host implementation.
         */
        void onLoggedIn(final boolean success);
    }

    private static Host host;

    public static void setHost(Host host) {
        PlugCore.host = host;
    }

    public static String getUserAgent() {
        return host.getUserAgent();
    }

    public static String getNotConnectedMessage() {
        return host.getNotConnectedErrorMessage();
    }

    public static void logout(final Context context) {
        host.logout(context);
    }

    public static void login(final Context context, final String id, final LoginCallback callback) {
        host.login(context, id, callback);
    }

    public static void showProgress(final String message) {
        host.showProgress(message);
    }

    public static void dismissProgress(final String message) {
        host.dismissProgress(message);
    }

    public static void dismissAllProgress() {
        host.dismissAllProgress();
    }

    public static void confirm(final Context context, final String message) {
        host.confirm(context, message);
    }
}
