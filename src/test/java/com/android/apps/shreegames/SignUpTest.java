/*
 * Robolectric tests of sign-up, forgotten password and password change, with PhoneAuthProvider
 * writing each code to the log and Backend as the server. A test reads the logged code through
 * sentCode and types it into OTP. Registration then writes the account to Backend, and the
 * forgot-password path starts confPassword, which stores the new password. assertLogsIn then
 * proves the login works.
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.android.apps.shreegames.user.OTP;
import com.android.apps.shreegames.user.confPassword;
import com.android.apps.shreegames.user.forgotPassword;
import com.android.apps.shreegames.user.login;
import com.android.apps.shreegames.user.registration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubs.Backend;

public class SignUpTest extends AppTest {
    /**
     * Not a seeded account, as the assertNull checks show, so registering it can succeed.
     */
    private static final String NEW_MOBILE = "9123456780";

    /** The code that the sign-in stand-in last sent, read from the log as a user reads an SMS. */
    private static String sentCode() {
        // Takes the last six characters of the newest PhoneAuthProvider log entry, which ends with
        // the code; with no entry logged, get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String message = logs.get(logs.size() - 1).msg;
        return message.substring(message.length() - 6);
    }

    private OTP signUp(String mobile) {
        registration screen = launch(registration.class, new Intent());
        type(screen, R.id.editText_digit, "Asha Rao");
        type(screen, R.id.user_email, "asha@example.com");
        type(screen, R.id.mobile_user, mobile);
        type(screen, R.id.user_password, "pass12");
        click(screen, R.id.terms_checkbox);
        click(screen, R.id.btn_register);
        return follow(OTP.class);
    }

    @Test
    public void freeMobileGetsACodeAndOpensOtpTakenOneIsRefused() {
        OTP otp = signUp(NEW_MOBILE);
        Intent intent = otp.getIntent();
        // OTP receives what registration needs: type register, the mobile, the name lowercased
        // (Asha Rao becomes asha rao) and the password.
        assertEquals("register", intent.getStringExtra("type"));
        assertEquals(NEW_MOBILE, intent.getStringExtra("monum"));
        assertEquals("asha rao", intent.getStringExtra("name"));
        assertEquals("pass12", intent.getStringExtra("pass"));
        assertEquals(6, sentCode().length());

        registration screen = launch(registration.class, new Intent());
        type(screen, R.id.editText_digit, "Ravi");
        type(screen, R.id.mobile_user, MOBILE);
        type(screen, R.id.user_password, "x");
        click(screen, R.id.terms_checkbox);
        click(screen, R.id.btn_register);
        // MOBILE is already in Backend, so the same form is refused.
        assertEquals("Pre-registered mobile no", popup()[2]);
    }

    @Test
    public void signUpRefusals() {
        registration screen = launch(registration.class, new Intent());
        // Each click fixes one more field, so the popups come in turn: name, then a six-digit
        // mobile, then password, then the terms box.
        click(screen, R.id.btn_register);
        assertEquals("Enter valid name", popup()[2]);
        type(screen, R.id.editText_digit, "Asha");
        type(screen, R.id.mobile_user, "912345");
        click(screen, R.id.btn_register);
        assertEquals("Enter valid mobile no", popup()[2]);
        type(screen, R.id.mobile_user, NEW_MOBILE);
        click(screen, R.id.btn_register);
        assertEquals("Enter valid password", popup()[2]);
        type(screen, R.id.user_password, "pass12");
        click(screen, R.id.btn_register);
        assertEquals("AGREE TERMS AND CONDITIONS", popup()[0]);
    }

    @Test
    public void rightCodeCreatesTheAccountThatThenLogsIn() {
        OTP otp = signUp(NEW_MOBILE);
        type(otp, R.id.otp_text, sentCode());
        click(otp, R.id.verify);
        // The text is register.php's answer, shown as the popup's middle text.
        assertEquals("Registration successful, please login", popup()[1]);
        assertEquals("asha rao", Backend.account(NEW_MOBILE).optString("name"));

        clickPopup(R.id.card_ctime);
        login screen = follow(login.class);
        assertLogsIn(screen, NEW_MOBILE, "pass12");
    }

    @Test
    public void wrongOrEmptyCodeIsRefused() {
        OTP otp = signUp(NEW_MOBILE);
        click(otp, R.id.verify);
        assertEquals("Please enter otp", popup()[2]);
        dismissPopups();
        String code = sentCode();
        // Picks a code that surely differs from the one sent, even when the sent code is 000000.
        type(otp, R.id.otp_text, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.verify);
        assertEquals("Invalid Code", popup()[2]);
        // FirebaseAuth fails for any code other than the one logged for this verification, so no
        // account is written.
        assertNull(Backend.account(NEW_MOBILE));

        dismissPopups();
        type(otp, R.id.otp_text, code);
        // With the right code but no connection, sign-in passes yet registration cannot reach
        // Backend, so no account appears.
        offline();
        click(otp, R.id.verify);
        assertEquals("Slow/No internet connection", popup()[0]);
        assertNull(Backend.account(NEW_MOBILE));
    }

    @Test
    public void forgotPasswordSendsACodeThatOpensChangePassword() {
        forgotPassword screen = launch(forgotPassword.class, new Intent());
        type(screen, R.id.getnumber, MOBILE);
        click(screen, R.id.forgot_otp);
        OTP otp = follow(OTP.class);
        // The type extra mobileee, unlike register, sends a verified code on to confPassword
        // instead of creating an account.
        assertEquals("mobileee", otp.getIntent().getStringExtra("type"));
        type(otp, R.id.otp_text, sentCode());
        click(otp, R.id.verify);
        Intent change = started();
        // The waiting state must already be gone when the password screen is started.
        assertFalse(waiting());
        assertEquals(confPassword.class.getName(), change.getComponent().getClassName());
        assertEquals(MOBILE, change.getStringExtra("mobilenumber"));
    }

    @Test
    public void forgotPasswordRefusals() {
        forgotPassword screen = launch(forgotPassword.class, new Intent());
        type(screen, R.id.getnumber, "98765");
        click(screen, R.id.forgot_otp);
        assertEquals("Enter valid mob no", popup()[2]);
        dismissPopups();
        // Ten digits but unregistered: checkno.php answers with the text shown.
        type(screen, R.id.getnumber, "9000000000");
        click(screen, R.id.forgot_otp);
        assertEquals("Mobile number is not registered", popup()[2]);
    }

    @Test
    public void newPasswordIsStoredAndLogsIn() {
        confPassword change = launch(confPassword.class, new Intent().putExtra("mobilenumber", MOBILE));
        type(change, R.id.new_password, "fresh9");
        type(change, R.id.confirm_password, "fresh9");
        click(change, R.id.changePassword);
        login screen = follow(login.class);
        // changepassword.php has stored the new password.
        assertEquals("fresh9", Backend.account(MOBILE).optString("password"));
        assertLogsIn(screen, MOBILE, "fresh9");
    }

    @Test
    public void emptyOrUnequalPasswordsAreRefused() {
        confPassword change = launch(confPassword.class, new Intent().putExtra("mobilenumber", MOBILE));
        click(change, R.id.changePassword);
        assertEquals("Enter valid password", popup()[2]);
        dismissPopups();
        type(change, R.id.new_password, "fresh9");
        type(change, R.id.confirm_password, "fresh8");
        click(change, R.id.changePassword);
        assertEquals("Enter valid password", popup()[2]);
        // The seeded password is unchanged after both refusals.
        assertEquals(PASSWORD, Backend.account(MOBILE).optString("password"));
    }
}
