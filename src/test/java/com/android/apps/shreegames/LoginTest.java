/*
 * Robolectric tests of the login screen, run against the in-memory Backend. The launcher opens
 * login, and a registered mobile and password reach Home and are filled in again on the next
 * launch. Each bad input or server answer raises its own popup, and a London time zone is refused,
 * with the account then blocked on the server.
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.apps.shreegames.user.login;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.TimeZone;

import stubs.Backend;

public class LoginTest extends AppTest {

    @Test
    public void launcherOpensLogin() {
        // The package's launch intent both starts the activity and proves that login is the
        // launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(login.class, launch).setup().get();
        assertEquals(login.class.getName(), launch.getComponent().getClassName());
        assertEquals("Login", text(activity.findViewById(R.id.btn_login)));
    }

    @Test
    public void registeredMobileAndPasswordOpenHomeAndAreFilledInNextTime() {
        login screen = launch(login.class, new Intent());
        assertLogsIn(screen, MOBILE, PASSWORD);

        login again = launch(login.class, new Intent());
        assertEquals(MOBILE, text(again.findViewById(R.id.mobile_num)));
        assertEquals(PASSWORD, text(again.findViewById(R.id.user_password)));
    }

    @Test
    public void refusals() {
        login screen = launch(login.class, new Intent());
        type(screen, R.id.mobile_num, "98765");
        type(screen, R.id.user_password, PASSWORD);
        click(screen, R.id.btn_login);
        assertEquals("ENTER REGISTERED MOBILE NO", popup()[0]);
        dismissPopups();

        type(screen, R.id.mobile_num, MOBILE);
        type(screen, R.id.user_password, "");
        click(screen, R.id.btn_login);
        assertEquals("PASSWORD REQUIRED", popup()[0]);
        dismissPopups();

        type(screen, R.id.user_password, "wrong");
        click(screen, R.id.btn_login);
        // Invalid password is what Backend's login.php returns when the stored password differs.
        assertArrayEquals(new String[]{"Error", "Invalid password", ""}, popup());
        dismissPopups();

        // From here the expected popup is the no-connection one, so the address set names port 1
        // on the loopback interface, where nothing answers.
        System.setProperty("stubs.backend", "127.0.0.1:1");
        type(screen, R.id.user_password, PASSWORD);
        click(screen, R.id.btn_login);
        assertEquals("Slow/No internet connection", popup()[0]);
    }

    @Test
    public void outsideIndiaIsRefusedAndTheAccountBlocked() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        login screen = launch(login.class, new Intent());
        type(screen, R.id.mobile_num, MOBILE);
        type(screen, R.id.user_password, PASSWORD);
        click(screen, R.id.btn_login);
        assertEquals("Not available in your region", popup()[1]);
        // The block is sent after the popup, as blockuser.php with type block, so the flag is
        // polled until Backend has stored it.
        assertTrue(waitFor(() -> Backend.account(MOBILE).optBoolean("blocked")));
    }
}
