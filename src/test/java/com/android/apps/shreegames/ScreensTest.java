/*
 * Robolectric tests of the screens reached from Home's drawer, each fed by Backend data that the
 * test seeds or changes through Backend.state and Backend.account. Most tests go through open and
 * then wait with rows or waitFor for the asynchronous answer before asserting on views. Bids are
 * posted straight to the bid endpoint, so the history and transactions checked are the ones
 * Backend itself records.
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.shreegames.fragment.games;
import com.android.apps.shreegames.user.Home;
import com.android.apps.shreegames.user.login;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.Backend;

public class ScreensTest extends AppTest {

    /**
     * Waits for three rows in the games list before opening the drawer item, so Home's first load
     * has answered before the item's own request is made.
     */
    private Home open(int item) {
        Home home = HomeTest.home(this);
        rows(home, R.id.recyclerView_frag_games, 3);
        HomeTest.open(home, item);
        return home;
    }

    /** Bids as set_game_point sends them to the server. */
    private static void placeBids(String... numberAndPoints) throws Exception {
        // Each pair of arguments is a number then its points: ("5", "10", "7", "20") posts two
        // Single Digit bids, 5 for 10 points and 7 for 20, as one json form field. Backend's
        // placeBids debits the wallet and records one history and one transaction entry per bid,
        // and its answer contains placed only when it accepted them.
        JSONArray bids = new JSONArray();
        for (int i = 0; i < numberAndPoints.length; i += 2) {
            bids.put(new JSONObject().put("amount", numberAndPoints[i + 1]).put("type", "Single Digit")
                    .put("mobile", MOBILE).put("gmnumber", numberAndPoints[i]).put("gmname", "DAY STAR - Open"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL("https://play.example/api/front.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(bids.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("placed"));
    }

    private static JSONArray transactions() {
        return Backend.account(MOBILE).optJSONArray("transactions");
    }

    private static int image(View row, int id) {
        // Gives the drawable resource that the row's ImageView was set from, read through
        // Robolectric's shadow of the drawable.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void historyListsPlayedBidsAndWins() throws Exception {
        placeBids("5", "10", "7", "20");
        // A won entry has flag 1 and an amount of stake and win joined by a colon, which the row
        // shows as Point : 10 | Won: 900.
        Backend.account(MOBILE).getJSONArray("history").put(new JSONObject().put("gmname", "MORNING STAR - Close")
                .put("gtype", "Jodi").put("datetime", "2026-12-17 11:00:00").put("gmnumber", "12").put("amount", "10:900").put("flag", "1"));
        Home home = open(R.id.nav_history);
        // Rows come in Backend's order: the two bids first, then the won entry appended after
        // them.
        List<String> rows = rows(home, R.id.recycler_his, 3);
        assertTrue(rows.get(0), rows.get(0).matches("Game Type : DAY STAR - Open \\| Type : Single Digit \\| Date : .+ \\| "
                + "Number : 5 \\| Point : 10 \\| \\(Debited\\) \\| Game played"));
        assertTrue(rows.get(1).contains("Number : 7 | Point : 20 | (Debited)"));
        assertEquals("Game Type : MORNING STAR - Close | Type : Jodi | Date : 2026-12-17 11:00:00 | Number : 12 | Point : 10"
                + " | Won: 900 | (Credited)\nWon against game", rows.get(2));
        TextView played = home.findViewById(R.id.amount_his1);
        assertEquals(ContextCompat.getColor(app, R.color.red), played.getCurrentTextColor());
    }

    @Test
    public void historyRowsKeepTheirOwnLookWhenScrolled() throws Exception {
        JSONArray history = Backend.account(MOBILE).getJSONArray("history");
        // Twelve entries each of flag 0, 1 and 2 (i / 12 gives 0 for i 0 to 11, 1 for 12 to 23, 2
        // for 24 to 35), enough that rows are recycled while scrolling; only flag 1 entries carry
        // a win after the colon.
        for (int i = 0; i < 36; i++) {
            String flag = String.valueOf(i / 12);
            history.put(new JSONObject().put("gmname", "DAY STAR - Open").put("gtype", "Single Digit").put("datetime", "d")
                    .put("gmnumber", "5").put("amount", flag.equals("1") ? "10:90" : "10").put("flag", flag));
        }
        Home home = open(R.id.nav_history);
        RecyclerView list = home.findViewById(R.id.recycler_his);
        rows(home, R.id.recycler_his, 1);
        // Scrolls 100 pixels at a time until the end, capped at 200 steps, and after each step
        // checks every bound row, so a view reused from one kind of entry must not keep the colour
        // or extra texts of another.
        for (int step = 0; step < 200 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView amount = row.findViewById(R.id.amount_his);
                if (!text(amount).equals("(Debited)")) {
                    assertEquals(texts(row), ((TextView) row.findViewById(R.id.date_his)).getCurrentTextColor(),
                            amount.getCurrentTextColor());
                }
                if (text(amount).startsWith("Point")) {
                    assertEquals(texts(row), "", text(row.findViewById(R.id.numbers_text1)) + text(row.findViewById(R.id.amount_his1)));
                }
            }
        }
        // The bottom row must show Point text, as the last twelve entries appended all have flag
        // 2.
        assertTrue(text(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.amount_his)).startsWith("Point"));
    }

    @Test
    public void transactionsShowEachKindWithItsImage() throws Exception {
        placeBids("5", "10");
        // The first row comes from the Points added entry that Backend.reset seeds from the
        // wallet, the second from the bid; the two appended here have flags 5 and 1, and their
        // status shows only the part before the colon.
        transactions().put(new JSONObject().put("amount", "100").put("status", "UPI:g").put("types", "Added by UPI")
                .put("datetime", "d").put("flag", "5").put("gname", "").put("gnumber", ""));
        transactions().put(new JSONObject().put("amount", "300").put("status", "Paid:w").put("types", "request approved")
                .put("datetime", "d").put("flag", "1").put("gname", "").put("gnumber", ""));
        Home home = open(R.id.nav_transaction);
        List<String> rows = rows(home, R.id.recyclerView_frag, 4);
        assertTrue(rows.get(0), rows.get(0).matches("1000 \\| \\(success\\) \\| Points added \\| .+ \\| Money added by admin"));
        assertTrue(rows.get(1), rows.get(1).matches("10 \\| \\(debited\\) \\| Single Digit \\| .+ \\| DAY STAR - Open"));
        assertEquals("100 | (UPI) | Added by UPI | d | Money added by UPI", rows.get(2));
        assertEquals("300 | (Paid) | request approved | d | Money withdrwan by admin", rows.get(3));
        RecyclerView list = home.findViewById(R.id.recyclerView_frag);
        // The flag 0 and 5 rows get the incoming image; the bid (flag 2) and the flag 1 row get
        // the outgoing one.
        assertArrayEquals(new int[]{R.drawable.incoming, R.drawable.outgoing, R.drawable.incoming, R.drawable.outgoing},
                new int[]{image(list.getChildAt(0), R.id.status), image(list.getChildAt(1), R.id.status),
                        image(list.getChildAt(2), R.id.status), image(list.getChildAt(3), R.id.status)});
        assertEquals(R.drawable.ic_google_pay_or_tez, image(list.getChildAt(2), R.id.img_upi));
        assertEquals(R.drawable.ic_man, image(list.getChildAt(3), R.id.img_upi));
    }

    @Test
    public void addPointsShowsTheAdminsWhatsApp() {
        launch(login.class, new Intent());
        Home home = open(R.id.nav_addpoints);
        // The number appears only after the screen's answer, so the view is waited for.
        TextView number = waitFor(() -> home.findViewById(R.id.tv_wappnum));
        assertEquals("+91 9000000001", text(number));
        number.performClick();
        assertEquals("https://wa.me/+91 9000000001?text=%20Hi%20Mr%20Admin", started().getData().toString());
    }

    @Test
    public void noticesShowAsCardsOrSayThereAreNone() throws Exception {
        Home home = open(R.id.nav_enotice);
        assertEquals(List.of("Lucky Star | Withdrawals are paid between 12:00 and 18:00. | 2026-12-17 09:00:00",
                "Lucky Star | NIGHT STAR is closed today for the holiday. | 2026-12-18 08:30:00"), rows(home, R.id.rec_notif, 2));

        // With no notices Backend answers No records found instead of an array, and the screen
        // reports that as a toast.
        Backend.state().put("notices", new JSONArray());
        click(home, R.id.notif);
        assertEquals("No records found", waitFor(ShadowToast::getTextOfLatestToast));

        // A notice carrying only a datetime: the screen must show its waiting state and then clear
        // it rather than stay waiting.
        Backend.state().put("notices", new JSONArray().put(new JSONObject().put("datetime", "2026-12-18 10:00:00")));
        click(home, R.id.notif);
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(waiting());
        waitFor(() -> !waiting());
    }

    @Test
    public void screensLeftBeforeTheirAnswerArrivesStayQuiet() {
        // Leaves the rate chart while online and the notices while offline, then lets all pending
        // work run; the games fragment must still fill the frame, so neither a late answer nor a
        // failed one replaces it.
        Home home = HomeTest.home(this);
        rows(home, R.id.recyclerView_frag_games, 3);
        leave(home, R.id.nav_rate);
        offline();
        leave(home, R.id.nav_enotice);
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof games);
    }

    /** Opens a drawer item, then goes back to the games before its answer can arrive. */
    private static void leave(Home home, int item) {
        // Each executePendingTransactions makes a switch take effect at once, so the item's screen
        // is really attached, and its request started, before the games are put back.
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(item, 0);
        home.getSupportFragmentManager().executePendingTransactions();
        menu.performIdentifierAction(R.id.nav_games, 0);
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void profileShowsTheLoggedInAccount() throws Exception {
        // An empty email is shown as NA; the wait on the id text makes sure profile.php's answer
        // has been applied before the other texts are read.
        Backend.account(MOBILE).put("email", "");
        Home home = open(R.id.nav_profile);
        waitFor(() -> text(home.findViewById(R.id.user_id)).equals("1v7J"));
        assertArrayEquals(new String[]{"ravi kumar", MOBILE, "NA"}, new String[]{text(home.findViewById(R.id.name)),
                text(home.findViewById(R.id.mobile)), text(home.findViewById(R.id.email))});
    }

    @Test
    public void rateChartShowsTheSevenRates() {
        Home home = open(R.id.nav_rate);
        int[] rows = {R.id.textView11, R.id.textView12, R.id.textView14, R.id.textView15, R.id.textView16,
                R.id.textView17, R.id.textView18};
        // Waiting until the last of the seven views has text lets the rates answer arrive before
        // all seven are read.
        waitFor(() -> !text(home.findViewById(R.id.textView18)).isEmpty());
        String[] shown = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            shown[i] = text(home.findViewById(rows[i]));
        }
        assertArrayEquals(new String[]{"₹10 -> ₹90", "₹10 -> ₹900", "₹10 -> ₹1400", "₹10 -> ₹2800", "₹10 -> ₹7000",
                "₹10 -> ₹10000", "₹10 -> ₹100000"}, shown);
        offline();
        HomeTest.open(home, R.id.nav_rate);
        assertEquals("Slow/No internet connection", popup()[0]);
    }

    @Test
    public void howToPlayExplainsTheGames() {
        Home home = open(R.id.nav_about);
        assertTrue(waitFor(() -> text(home.findViewById(R.id.about_text)).startsWith("How to play")));
    }

    @Test
    public void notificationPopupShowsTitleAndBodyAndOkCloses() {
        notificationpopup popup = launch(notificationpopup.class,
                new Intent().putExtra("title", "Results").putExtra("body", "DAY STAR: 237-20-460"));
        assertArrayEquals(new String[]{"Results", "DAY STAR: 237-20-460", "OK"}, popup());
        // The OK card must both finish the activity and close its dialog.
        clickPopup(R.id.card_ctime);
        assertTrue(popup.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
