package com.cynefen.admin.PENKRAFT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import webservices.WebServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: one webservices stand-in for the run, reset before each test. */
public final class Jobs {

    private static WebServer server;

    private Jobs() {
    }

    public static WebServer server() throws Exception {
        if (server == null) {
            // Retrofit delivers its answers on the main thread, as on a device, only on this VM name
            System.setProperty("java.vm.name", "Dalvik");
            server = new WebServer(0);
        }
        System.setProperty("penkraft.webservices", server.base());
        server.reset();
        return server;
    }

    /** Logs the seeded student in, as LoginActivity does. */
    public static void login(String userId, String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Login_Prefs", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("user_name", "Student " + userId).putString("email", email).commit();
    }

    /** The class name of the next activity the given one started, or null. */
    public static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The activity's list, once it shows rows. */
    public static RecyclerView list(Activity activity, int id) throws Exception {
        RecyclerView list = activity.findViewById(id);
        until(() -> list.getChildCount() > 0);
        return list;
    }

    /** The message of the latest dialog shown, once one is. */
    public static String dialog() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Presses a button (android.R.id.button1, 2 or 3) of the latest dialog, and runs what it posts. */
    public static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a second, while network threads answer. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, while network threads answer. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
