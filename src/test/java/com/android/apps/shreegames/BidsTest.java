/*
 * Drives set_game_point through its fields and buttons as a user would, for each gameType. Each
 * test checks the bid rows, the submit label, the totals dialog and the popups, and for
 * submissions also the wallet and history held by Backend and the balance kept in preferences. The
 * shared clock is 14:00, before DAY STAR's 15:05 open.
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.shreegames.user.set_game_point;

import org.junit.Test;

import java.util.List;

import stubs.Backend;

public class BidsTest extends AppTest {

    /** set_game_point as game_options opens it, for DAY STAR (15:05 to 17:05), at 14:00. */
    private set_game_point open(int gameType) {
        // loggedIn gives a wallet balance of 1000, which every amount check below starts from.
        loggedIn();
        prefs().edit().putString("gamenm", "DAY STAR").putString("gameOpen", "0").putString("gameClose", "0")
                .putString("otimehr", "15").putString("otimemn", "5").putString("ctimehr", "17").putString("ctimemn", "5").commit();
        // gameType goes as a string extra. GamesTest's card order gives 0 single, 1 jodi, 2 to 4
        // single, double and triple pana, 5 SP/DP/TP, 6 SPM, 7 DPM, 8 full sangam and 9 half
        // sangam.
        return launch(set_game_point.class, new Intent().putExtra("gameType", String.valueOf(gameType)));
    }

    /**
     * Both fields are filled before Add is clicked, because the click reads them.
     */
    private static void add(set_game_point screen, String number, String points) {
        type(screen, R.id.editText_digit, number);
        type(screen, R.id.editText_points, points);
        click(screen, R.id.btn_add);
    }

    private static int count(set_game_point screen) {
        return ((RecyclerView) screen.findViewById(R.id.game_list)).getAdapter().getItemCount();
    }

    @Test
    public void addedBidsAreCountedSubmittedAndDebited() {
        set_game_point screen = open(0);
        add(screen, "5", "10");
        add(screen, "7", "20");
        // Two bids of 10 and 20 points give Amt 30. After submitting, 1000 - 30 leaves 970 on the
        // server, in preferences and in the dialog's after-deduction field.
        assertEquals(List.of("5 | 10 | Open | Remove", "7 | 20 | Open | Remove"), rows(screen, R.id.game_list, 2));
        assertEquals("SUBMIT (Bids : 2, Amt : 30)", text(screen.findViewById(R.id.btn_submit)));

        click(screen, R.id.btn_submit);
        Dialog totals = shown(R.id.no_of_game);
        assertEquals("DAY STAR Open", text(totals.findViewById(R.id.game_title)));
        assertArrayEquals(new String[]{"2", "30", "1000", "970"}, new String[]{text(totals.findViewById(R.id.no_of_game)),
                text(totals.findViewById(R.id.total_game_amount)), text(totals.findViewById(R.id.wallet_amount)),
                text(totals.findViewById(R.id.after_deduction))});
        totals.findViewById(R.id.btn_save).performClick();
        assertEquals("2 bid(s) placed, 30 points debited", popup()[1]);
        // A successful submit clears the list, so this waits until no rows are left.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.game_list)).getChildCount() == 0);
        assertEquals(970, Backend.account(MOBILE).optInt("wallet"));
        // The server records one history entry for each bid, not one for each submit.
        assertEquals(2, Backend.account(MOBILE).optJSONArray("history").length());
        assertEquals("970", prefs().getString("walletbalance", ""));
    }

    @Test
    public void panelsOutsideTheirListAreRefused() {
        int[] types = {2, 3, 4};
        String[][] numbers = {{"112", "128"}, {"128", "100"}, {"123", "777"}};
        // For each panel type, the first number is refused while it is being typed, before Add,
        // and the field is emptied. The second number is then accepted as a row.
        for (int i = 0; i < types.length; i++) {
            set_game_point screen = open(types[i]);
            type(screen, R.id.editText_digit, numbers[i][0]);
            assertEquals("Invalid panel", popup()[1]);
            assertEquals("", text(screen.findViewById(R.id.editText_digit)));
            dismissPopups();
            add(screen, numbers[i][1], "10");
            assertEquals(1, count(screen));
        }
        set_game_point jodi = open(1);
        // Jodi needs two digits. "5" adds no row and no popup is awaited, so only "57" is listed.
        add(jodi, "5", "10");
        add(jodi, "57", "10");
        assertEquals(List.of("57 | 10 | Open | Remove"), rows(jodi, R.id.game_list, 1));
    }

    @Test
    public void sangamsJoinTheirPanelsAndRefuseUnknownOnes() {
        set_game_point full = open(8);
        // The sangam field is validated as it is typed, and the unknown panel is refused there.
        type(full, R.id.editText_sangam, "991");
        assertEquals("Invalid panel", popup()[1]);
        dismissPopups();
        type(full, R.id.editText_sangam, "390");
        add(full, "128", "10");
        // In a full sangam the digit field's panel comes first and the sangam panel follows it.
        assertEquals("128-390 | 10 | Open | Remove", rows(full, R.id.game_list, 1).get(0));

        set_game_point half = open(9);
        type(half, R.id.editText_sangam, "128");
        // In a half sangam the default choice puts the digit first and is an Open bid. After
        // rb_flex the sangam panel comes first and the bid is Close.
        add(half, "5", "10");
        click(half, R.id.rb_flex);
        type(half, R.id.editText_sangam, "390");
        add(half, "2", "15");
        assertEquals(List.of("5-128 | 10 | Open | Remove", "390-2 | 15 | Close | Remove"), rows(half, R.id.game_list, 2));
    }

    @Test
    public void spDpTpAndMotorsExpandToEveryMatchingPanel() {
        set_game_point sp = open(5);
        // With only SP ticked, digit 0 expands to 12 panels of 5 points, so Amt is 12 x 5 = 60.
        add(sp, "0", "5");
        assertEquals(12, count(sp));
        assertEquals("SUBMIT (Bids : 12, Amt : 60)", text(sp.findViewById(R.id.btn_submit)));
        click(sp, R.id.cb_dp);
        click(sp, R.id.cb_tp);
        // With DP and TP ticked as well, the same digit adds 10 more rows, giving 22, and the last
        // is the triple 000.
        add(sp, "0", "5");
        assertEquals(22, count(sp));
        ((RecyclerView) sp.findViewById(R.id.game_list)).scrollToPosition(21);
        waitFor(() -> rows(sp, R.id.game_list, 1).contains("000 | 5 | Open Triple Pana | Remove"));

        set_game_point spm = open(6);
        add(spm, "1234", "5");
        // SPM takes every three-digit ascending choice from the motor's digits: from 1234 that is
        // C(4,3) = 4 panels.
        assertEquals(List.of("123 | 5 | Open | Remove", "124 | 5 | Open | Remove", "134 | 5 | Open | Remove",
                "234 | 5 | Open | Remove"), rows(spm, R.id.game_list, 4));
        set_game_point dpm = open(7);
        add(dpm, "1234", "5");
        assertEquals(12, count(dpm));
        add(dpm, "123", "5");
        // A three-digit DPM motor is refused, shown on the popup's last line.
        assertEquals("Motor length must be greater than 3", popup()[2]);
    }

    @Test
    public void pointsBalanceEmptyListAndRemovedRows() {
        set_game_point screen = open(0);
        add(screen, "5", "3");
        // The popup's three lines are title, message and value. Points of 3 fall under the minimum
        // of 5.
        assertArrayEquals(new String[]{"INVALID POINT", "Point should be greater than", "5"}, popup());
        dismissPopups();
        add(screen, "5", "1001");
        assertEquals("Insufficient wallet balance", popup()[2]);
        dismissPopups();
        click(screen, R.id.btn_submit);
        assertEquals("No game(s) added", popup()[2]);
        dismissPopups();

        add(screen, "5", "600");
        add(screen, "6", "500");
        // The check counts points already listed: 600 + 500 = 1100 exceeds 1000, while 600 + 50 +
        // 40 = 690 passes.
        assertEquals("Insufficient wallet balance", popup()[2]);
        add(screen, "6", "50");
        add(screen, "7", "40");
        rows(screen, R.id.game_list, 3);
        ((RecyclerView) screen.findViewById(R.id.game_list)).getChildAt(0).findViewById(R.id.bid_remove).performClick();
        assertEquals("SUBMIT (Bids : 2, Amt : 90)", text(screen.findViewById(R.id.btn_submit)));
        // The removed child can still be among the list's children for a moment, so the rows are
        // polled until only the two remain.
        waitFor(() -> rows(screen, R.id.game_list, 2).equals(List.of("6 | 50 | Open | Remove", "7 | 40 | Open | Remove")));
    }

    @Test
    public void openBidsAreRefusedOnceOpenTimePassed() {
        set_game_point screen = open(0);
        add(screen, "5", "10");
        click(screen, R.id.btn_submit);
        // The clock moves past the 15:05 open after the totals dialog is shown. The time is
        // checked on save, and the wallet stays at 1000.
        at(15, 10);
        shown(R.id.no_of_game).findViewById(R.id.btn_save).performClick();
        assertEquals("Can't play open games", popup()[1]);
        assertEquals(1000, Backend.account(MOBILE).optInt("wallet"));
    }

    @Test
    public void aManualClockOrALostConnectionKeepsTheBidsAndTheBalance() {
        set_game_point screen = open(0);
        add(screen, "5", "10");
        click(screen, R.id.btn_submit);
        // The same instant is kept under another zone ID, with automatic time off; save is refused
        // for that alone.
        manualClock("Asia/Calcutta");
        shown(R.id.no_of_game).findViewById(R.id.btn_save).performClick();
        assertEquals("Please set updated Date & Time", popup()[2]);
        dismissPopups();

        at(14, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        click(screen, R.id.btn_submit);
        // The connection is cut after the dialog opens and before save, so only the submit request
        // fails. The row and the balance stay the same on screen, in preferences and on the
        // server.
        offline();
        shown(R.id.no_of_game).findViewById(R.id.btn_save).performClick();
        assertEquals("Slow/No internet connection...!!", popup()[1]);
        assertEquals(List.of("5 | 10 | Open | Remove"), rows(screen, R.id.game_list, 1));
        assertEquals("1000", prefs().getString("walletbalance", ""));
        assertEquals("1000", text(screen.findViewById(R.id.wallet_balance_setGamept)));
        assertEquals(1000, Backend.account(MOBILE).optInt("wallet"));
    }
}
