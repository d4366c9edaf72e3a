package com.android.apps.shreegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.shreegames.user.Home;
import com.android.apps.shreegames.user.login;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Supplier;

import stubs.Backend;

/** What the tests share: the seeded server, India at 14:00 with automatic time on, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MOBILE = "9876543210";
    protected static final String PASSWORD = "secret1";
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        at(14, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c1e7b3d4a60");
    }

    /** Puts "now" at hh:mm (and 30 s) in a time zone with India's ID. */
    protected static void at(int hour, int minute) {
        long day = 86_400_000L;
        long offset = ((hour * 60L + minute) * 60_000L + 30_000L - System.currentTimeMillis() % day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Asia/Kolkata"));
    }

    /** Leaves "now" as it is, under another of India's zone IDs, with automatic time off. */
    protected void manualClock(String zoneId) {
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset(), zoneId));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
    }

    /** Cuts the connection: the app's requests to the server fail from now on. */
    protected static void offline() {
        System.setProperty("stubs.backend", "127.0.0.1:1");
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The logged-in state that login leaves: the mobile, and the balance that Home stores. */
    protected void loggedIn() {
        prefs().edit().putString("mobile", MOBILE).putString("password", PASSWORD)
                .putString("walletbalance", "1000").commit();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (Volley answers there) until what is asked is there; fails after 10 s. */
    protected static <T> T waitFor(Supplier<T> what) {
        long deadline = System.currentTimeMillis() + 10_000;
        T value;
        while ((value = what.get()) == null || Boolean.FALSE.equals(value)) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value;
    }

    /** Lets the answers to the requests just sent arrive, for what shows no sign of them. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next activity that the app starts. */
    protected Intent started() {
        return waitFor(() -> shadowOf(app).getNextStartedActivity());
    }

    /** Opens the activity that the app starts next, once the popups left on the screen before are gone. */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent intent = started();
        dismissPopups();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return launch(type, intent);
    }

    /** Logs in on the login screen and checks that Home opens. */
    protected void assertLogsIn(login screen, String mobile, String password) {
        type(screen, R.id.mobile_num, mobile);
        type(screen, R.id.user_password, password);
        click(screen, R.id.btn_login);
        assertEquals(Home.class.getName(), started().getComponent().getClassName());
    }

    /** The newest dialog on the screen that holds the view viewId, once there is one. */
    protected static Dialog shown(int viewId) {
        return waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                    return dialogs.get(i);
                }
            }
            return null;
        });
    }

    /** The texts of the newest shown first_popup: title, then the two lines under it. */
    protected static String[] popup() {
        Dialog dialog = shown(R.id.card_title);
        return new String[]{text(dialog.findViewById(R.id.card_title)),
                text(dialog.findViewById(R.id.card_otime)), text(dialog.findViewById(R.id.card_ctime))};
    }

    /** Whether a "Please wait..." dialog is still on the screen. */
    protected static boolean waiting() {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("Please wait..."));
    }

    /** Clicks a text of the newest first_popup. */
    protected static void clickPopup(int id) {
        shown(R.id.card_title).findViewById(id).performClick();
    }

    protected static void dismissPopups() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types into a field as a user does: it takes the focus first (Robolectric keeps the activity's own). */
    protected static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Each row of a list, once it is shown: the texts of its views, joined by " | ". */
    protected static List<String> rows(Activity activity, int listId, int count) {
        return waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            if (list == null || list.getAdapter() == null || list.getChildCount() < count) {
                return null;
            }
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(texts(list.getChildAt(i)));
            }
            return rows;
        });
    }

    protected static String texts(View view) {
        if (view instanceof TextView) {
            return text(view);
        }
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join(" | ", texts);
    }
}
