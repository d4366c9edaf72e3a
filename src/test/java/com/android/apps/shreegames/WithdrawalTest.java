/*
 * Robolectric tests of the withdrawal screen in Home. They cover saving bank details, with the
 * IFSC looked up through Backend, and the amount, balance, region and hour checks on a request.
 * They also cover the two-step confirmation that ends in Backend's takereq.php, and that the send
 * button works again after a decline or a lost connection.
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.android.apps.shreegames.user.Home;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubs.Backend;

public class WithdrawalTest extends AppTest {

    /**
     * Waits for the games list before opening the withdrawal item, then clears any popup left up.
     */
    private Home withdrawal() {
        Home home = HomeTest.home(this);
        rows(home, R.id.recyclerView_frag_games, 3);
        HomeTest.open(home, R.id.nav_withdrawpoints);
        dismissPopups();
        return home;
    }

    private static void saveDetails(Home home, String ifsc) {
        type(home, R.id.editText_ahna, "Ravi Kumar");
        type(home, R.id.editText_ifsc, ifsc);
        type(home, R.id.editText_account_no, "12345678901");
        click(home, R.id.button_save_ac);
    }

    private static String[] request(Home home, String amount) {
        // Clears earlier popups first so the returned texts are those of this request's popup.
        dismissPopups();
        type(home, R.id.editText_amount, amount);
        click(home, R.id.button_waShare);
        return popup();
    }

    @Test
    public void savedDetailsLookUpTheBankAndARequestIsRecorded() throws Exception {
        Home home = withdrawal();
        saveDetails(home, "SBIN0000300");
        assertEquals("Details Saved", popup()[1]);
        assertEquals("SBIN0000300", prefs().getString("ifsc", ""));
        // The bank text comes from Backend's IFSC branch, keyed by the code upper-cased.
        waitFor(() -> text(home.findViewById(R.id.ifscBank)).equals("State Bank of India\nMUMBAI\n(MAHARASHTRA)"));

        // The seeded balance is 1000, so asking 500 leaves 500.
        assertArrayEquals(new String[]{"Withdrawal Request!!!", "Total Balance : ₹1000\nDeduction : ₹500\nRemaining : ₹500\n\nYES", "NO"},
                request(home, "500"));
        clickPopup(R.id.card_otime);
        assertEquals("YES", popup()[1]);
        clickPopup(R.id.card_otime);
        assertEquals("Withdrawal request sent", popup()[2]);
        assertEquals(Home.class.getName(), started().getComponent().getClassName());
        // After the second confirmation takereq.php has appended a pending transaction whose types
        // text names the bank.
        JSONArray transactions = Backend.account(MOBILE).getJSONArray("transactions");
        JSONObject request = transactions.getJSONObject(transactions.length() - 1);
        assertEquals("500", request.getString("amount"));
        assertTrue(request.getString("types"), request.getString("types").contains("State Bank of India"));
    }

    @Test
    public void detailsAndIfscAreChecked() {
        Home home = withdrawal();
        click(home, R.id.button_save_ac);
        assertEquals("Please enter account holder name", popup()[2]);
        dismissPopups();
        saveDetails(home, "ABCD0123456");
        waitFor(() -> text(home.findViewById(R.id.ifscBank)).equals("Invalid IFSC CODE"));
    }

    @Test
    public void amountBalanceAndHoursAreChecked() {
        Home home = withdrawal();
        saveDetails(home, "SBIN0000300");
        // 299 is below the 300 minimum, 1001 is over the 1000 balance, and 99999999999 is past
        // Integer.MAX_VALUE (2147483647) and gets the invalid-amount text.
        assertArrayEquals(new String[]{"Lucky Play", "Minimum amount must be", "300"}, request(home, "299"));
        assertEquals("Insufficient Balance", request(home, "1001")[0]);
        assertEquals("Please enter valid amount", request(home, "99999999999")[2]);
        // With a manual clock the request is refused as out of region even in this zone; once
        // automatic time is on, 18:00 and 11:59 both fall outside the request hours.
        manualClock("Asia/Calcutta");
        assertEquals("Not available in your region", request(home, "500")[1]);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        at(18, 0);
        assertEquals("WITHDRAW REQUEST TIME", request(home, "500")[1]);
        at(11, 59);
        assertEquals("WITHDRAW REQUEST TIME", request(home, "500")[1]);
        // Only the seeded Points added transaction exists, so no refused request reached
        // takereq.php.
        assertEquals(1, Backend.account(MOBILE).optJSONArray("transactions").length());
    }

    @Test
    public void sendWorksAgainAfterNoOrALostConnection() {
        Home home = withdrawal();
        saveDetails(home, "SBIN0000300");
        request(home, "500");
        // card_ctime declines; the send button must be usable again after declining at either step
        // and after the final confirm fails offline.
        clickPopup(R.id.card_ctime);
        assertTrue(home.findViewById(R.id.button_waShare).isEnabled());
        request(home, "500");
        clickPopup(R.id.card_otime);
        clickPopup(R.id.card_ctime);
        assertTrue(home.findViewById(R.id.button_waShare).isEnabled());

        request(home, "500");
        clickPopup(R.id.card_otime);
        offline();
        clickPopup(R.id.card_otime);
        assertEquals("Slow/No internet connection", popup()[0]);
        assertTrue(home.findViewById(R.id.button_waShare).isEnabled());
    }
}
