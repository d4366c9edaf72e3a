/*
 * Checks Home: the action bar title, a wallet balance refreshed from the server, each drawer item
 * putting its fragment in the frame, logout returning to login, back asking for a rating, and
 * destroying the activity ending Volley's dispatcher threads. home() is also used by GamesTest to
 * reach the games list logged in.
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.apps.shreegames.fragment.about_us;
import com.android.apps.shreegames.fragment.addmoney;
import com.android.apps.shreegames.fragment.enotice;
import com.android.apps.shreegames.fragment.games;
import com.android.apps.shreegames.fragment.history;
import com.android.apps.shreegames.fragment.profile;
import com.android.apps.shreegames.fragment.rate_chart;
import com.android.apps.shreegames.fragment.transaction_details;
import com.android.apps.shreegames.fragment.withdrawal;
import com.android.apps.shreegames.user.Home;
import com.android.apps.shreegames.user.login;
import com.android.volley.NetworkDispatcher;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {

    /** Opens a drawer item the way a tap on it does, and the screen it puts in the frame. */
    static Fragment open(Home home, int item) {
        // The fragment shown before is kept so the wait only ends once a different fragment has
        // replaced it and built its view.
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the same item handler as a tap, without opening the drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        return waitFor(() -> {
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame);
            return shown != before && shown.getView() != null ? shown : null;
        });
    }

    static Home home(AppTest test) {
        test.loggedIn();
        return launch(Home.class, new Intent());
    }

    @Test
    public void showsTitleBalanceGamesAndOpensEachDrawerItem() {
        // A stale stored balance of 5 is set, so seeing 1000 proves Home fetched the server's
        // balance and saved it back.
        prefs().edit().putString("mobile", MOBILE).putString("walletbalance", "5").commit();
        Home home = launch(Home.class, new Intent());
        assertEquals("Lucky Star", ((TextView) home.getSupportActionBar().getCustomView()).getText().toString());
        waitFor(() -> text(home.findViewById(R.id.all_wallet)).equals("1000"));
        assertEquals("1000", prefs().getString("walletbalance", ""));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof games);

        int[] items = {R.id.nav_enotice, R.id.nav_addpoints, R.id.nav_withdrawpoints, R.id.nav_transaction,
                R.id.nav_history, R.id.nav_profile, R.id.nav_about, R.id.nav_rate, R.id.nav_games};
        Class<?>[] screens = {enotice.class, addmoney.class, withdrawal.class, transaction_details.class,
                history.class, profile.class, about_us.class, rate_chart.class, games.class};
        for (int i = 0; i < items.length; i++) {
            int item = i;
            assertTrue(screens[item].isInstance(open(home, items[item])));
            // settle lets each screen's requests answer before the next item replaces it.
            settle();
        }
        // Screens opened above may leave popups, and they are closed before logging out.
        dismissPopups();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logOut, 0);
        assertEquals(login.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backAsksForARating() {
        Home home = home(this);
        dismissPopups();
        home.onBackPressed();
        // Back does not leave at once; the rating popup's middle line names the app.
        assertEquals("Rate Lucky Star", popup()[1]);
    }

    @Test
    public void leavingHomeStopsItsRequestThreads() {
        // Dispatcher threads of other queues may already run, so only a return to this count is
        // required.
        int before = dispatchers();
        loggedIn();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, new Intent()).setup();
        // Waiting for the game rows makes sure the request queue has started and answered before
        // the activity is torn down.
        rows(home.get(), R.id.recyclerView_frag_games, 3);
        home.pause().stop().destroy();
        waitFor(() -> dispatchers() <= before);
    }

    private static int dispatchers() {
        // Volley's NetworkDispatcher is a Thread subclass, so counting live threads of that class
        // counts running dispatchers.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
