/*
 * Checks the games list on Home and the game_options screen. Rows show times, results masked until
 * due, and a status; Play stores the chosen game in preferences and starts game_options, or
 * refuses closed and holiday games. Each option card must open set_game_point with its own
 * gameType, and jodi and sangams are refused once gameOpen is "1".
 */
package com.android.apps.shreegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.shreegames.user.Home;
import com.android.apps.shreegames.user.game_options;
import com.android.apps.shreegames.user.set_game_point;

import org.junit.Test;

import java.util.List;

public class GamesTest extends AppTest {

    /**
     * Waits until all three rows are laid out before taking child i.
     */
    private static View row(Home home, int i) {
        rows(home, R.id.recyclerView_frag_games, 3);
        return ((RecyclerView) home.findViewById(R.id.recyclerView_frag_games)).getChildAt(i);
    }

    @Test
    public void listShowsTimesResultsStatusAndPlayOpensGameOptions() {
        Home home = HomeTest.home(this);
        List<String> rows = rows(home, R.id.recyclerView_frag_games, 3);
        // At 14:00 the seeded games show one finished game with its full result, one running with
        // stars, and one holiday.
        assertEquals("MORNING STAR | 128-12-390 | Open: 10:00 am | Close: 11:30 am | Game is closed for today | Play", rows.get(0));
        assertEquals("DAY STAR | ***-**-*** | Open: 03:05 pm | Close: 05:05 pm | Game is running for today | Play", rows.get(1));
        assertEquals("NIGHT STAR | ***-**-*** | Open: 09:00 pm | Close: 11:00 pm | Declared holiday | Play", rows.get(2));

        // Play stores the game's name, its open hour as a string ("15" for 03:05 pm) and gameOpen
        // "0" before game_options starts.
        row(home, 1).findViewById(R.id.playnow1).performClick();
        assertEquals(game_options.class.getName(), started().getComponent().getClassName());
        assertEquals("DAY STAR", prefs().getString("gamenm", ""));
        assertEquals("15", prefs().getString("otimehr", ""));
        assertEquals("0", prefs().getString("gameOpen", ""));
    }

    @Test
    public void infoShowsTimesAndClosedOrHolidayGamesRefusePlay() {
        Home home = HomeTest.home(this);
        row(home, 1).findViewById(R.id.btn_info).performClick();
        assertArrayEquals(new String[]{"DAY STAR", "Open: 03:05 pm", "Close: 05:05 pm"}, popup());
        dismissPopups();
        row(home, 0).findViewById(R.id.playnow1).performClick();
        assertEquals("Game is closed", popup()[2]);
        dismissPopups();
        row(home, 2).findViewById(R.id.playnow1).performClick();
        assertEquals("Game declared holiday", popup()[2]);
    }

    @Test
    public void resultsShowOnceTheirTimePassed() {
        // At 16:00, past the 15:05 open, only the open panel and the first jodi digit show. At
        // 17:05, the close time, the full result shows and the status turns closed.
        at(16, 0);
        Home home = HomeTest.home(this);
        assertEquals("DAY STAR | 237-2*-*** | Open: 03:05 pm | Close: 05:05 pm | Game is running for today | Play",
                rows(home, R.id.recyclerView_frag_games, 3).get(1));
        at(17, 5);
        home = HomeTest.home(this);
        assertEquals("DAY STAR | 237-20-460 | Open: 03:05 pm | Close: 05:05 pm | Game is closed for today | Play",
                rows(home, R.id.recyclerView_frag_games, 3).get(1));
    }

    /**
     * gameOpen "1" is the close phase that the refusal test uses; "0" keeps every card playable.
     */
    private void choose(String gameOpen, int card) {
        loggedIn();
        prefs().edit().putString("gamenm", "DAY STAR").putString("gameOpen", gameOpen).putString("gameClose", "0")
                .putString("otimehr", "15").putString("otimemn", "5").putString("ctimehr", "17").putString("ctimemn", "5").commit();
        game_options options = launch(game_options.class, new Intent());
        assertEquals("DAY STAR", text(options.findViewById(R.id.tooltitle)));
        click(options, card);
    }

    @Test
    public void eachCardOpensItsGameType() {
        int[] cards = {R.id.single_card, R.id.jodi_digits_card, R.id.single_pana, R.id.double_pana_card,
                R.id.tripal_pana_card, R.id.sp_dp_tp, R.id.spm, R.id.dpm, R.id.fs, R.id.hs};
        // The card's index in the array is the gameType extra it must send, from 0 for single to 9
        // for half sangam.
        for (int type = 0; type < cards.length; type++) {
            choose("0", cards[type]);
            Intent intent = started();
            assertEquals(set_game_point.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(type), intent.getStringExtra("gameType"));
        }
    }

    @Test
    public void jodiAndSangamsAreRefusedOnceOpenPassed() {
        // Each refusal shows on the popup's middle line, and no activity is expected to start.
        choose("1", R.id.jodi_digits_card);
        assertEquals("Close game is not allowed for Jodi", popup()[1]);
        dismissPopups();
        choose("1", R.id.fs);
        assertEquals("Close games are not allowed for Sangam play", popup()[1]);
        dismissPopups();
        choose("1", R.id.hs);
        assertEquals("Close games are not allowed for Sangam play", popup()[1]);
    }
}
