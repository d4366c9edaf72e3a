/*
 * Hosts the main screen: a navigation drawer whose items swap fragments into the frame container,
 * a wallet balance label and a notice bell. onCreate reads the stored phone, cached balance and
 * notice counters from the default shared preferences, may show a one-time notice dialog, sets up
 * the drawer and opens the games screen. getbalance posts the stored mobile number with Volley and
 * writes the reply to the label and back to preferences, and it runs again from onStart and
 * onPostResume. The onback flag links displaySelectedScreen to onBackPressed, which either returns
 * to the games screen or shows a rate or exit popup.
 */
package com.android.apps.shreegames.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.apps.shreegames.fragment.about_us;
import com.android.apps.shreegames.fragment.addmoney;
import com.android.apps.shreegames.fragment.enotice;
import com.android.apps.shreegames.fragment.games;
import com.android.apps.shreegames.fragment.history;
import com.android.apps.shreegames.fragment.profile;
import com.android.apps.shreegames.fragment.rate_chart;
import com.android.apps.shreegames.fragment.transaction_details;
import com.android.apps.shreegames.fragment.withdrawal;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    String appnum, anum, ret, wapnum, wallb;
    Typeface type;
    /**
     * Holds "0" while the games screen is showing and "1" after any other drawer target;
     * displaySelectedScreen writes it and onBackPressed reads it.
     */
    String onback = "0";
    alertDiag diag = new alertDiag();
    Handler handler;
    Runnable r;
    Menu nav_Menu;
    View view;
    TextView walletbalance;
    TextView bellic;
    /**
     * All balance requests go through this one queue, which is created in onCreate and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The balance is requested again each time the activity resumes, so a balance changed on
        // another screen shows on return.
        getbalance();

    }

    @Override
    protected void onStart() {

        super.onStart();
        getbalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        DeleteCache.deleteCache(getApplicationContext());
        // The queue must exist before the getbalance call later in onCreate and before the onStart
        // call that follows, because getbalance adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Needs the support action bar set two lines above, otherwise getSupportActionBar returns
        // null here.
        title_change("Lucky Star");
        navigationView.setBackgroundColor(getResources().getColor(R.color.white));
        navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        type = Typeface.createFromAsset(getAssets(), "fonts/SPB.ttf");
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        appnum = settings.getString("appnum", "");
        anum = settings.getString("anum", "");
        ret = settings.getString("mobile", "");
        wallb = settings.getString("walletbalance", "");
        String msg = settings.getString("notice", "");
        // Both counters are stored as strings and must parse as integers, or parseInt throws. With
        // notver "3" and nview "2" the dialog is shown and nview becomes "3". On the next launch 3
        // > 3 is false, so the dialog stays hidden until notver rises again.
        int notver = Integer.parseInt(settings.getString("notver", "0"));
        int cnver = Integer.parseInt(settings.getString("nview", "0"));
        if (notver > cnver) {
            diag.aletDiag(Home.this, view, "Notification Arrived", msg, "");

        }
        // nview is rewritten even when no dialog was shown, which keeps it equal to notver.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("nview", String.valueOf(notver));
        editor.apply();
        wapnum = "+91 " + settings.getString("shreegames.in", "");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        walletbalance = findViewById(R.id.all_wallet);
        // Shows the balance cached by the last successful getbalance at once, before the network
        // reply replaces it.
        walletbalance.setText(wallb);
        getbalance();


        navigationView.setNavigationItemSelectedListener(this);
        bellic = findViewById(R.id.notif);


        // The bell is the only way into the notice screen in this class, because the nav_enotice
        // drawer item is hidden in both branches below.
        bellic.setOnClickListener(view -> {
            displaySelectedScreen(R.id.nav_enotice);
        });

        nav_Menu = navigationView.getMenu();
        // When the stored appnum equals the stored mobile number, the wallet label is hidden and
        // the bell is shown. Otherwise the label is shown and the bell keeps the visibility set in
        // its layout.
        if (appnum.equals(ret)) {
            walletbalance.setVisibility(View.GONE);
            nav_Menu.findItem(R.id.nav_enotice).setVisible(false);
            bellic.setVisibility(View.VISIBLE);
        } else {
            hideItem();
            walletbalance.setVisibility(View.VISIBLE);
            getbalance();
        }
        // Opening the games fragment here also resets onback to "0".
        displaySelectedScreen(R.id.nav_games);
    }

    private void hideItem() {
        nav_Menu.findItem(R.id.nav_enotice).setVisible(false);


    }

    /**
     * Sends the stored mobile number as the only form field and uses the whole trimmed reply body
     * as the balance text. For a body " 250\n" the label shows "250", and "250" is saved under
     * walletbalance for the next onCreate. On failure only a connectivity dialog appears; the
     * label and the cached value stay as they were.
     */
    public void getbalance() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String mob = settings.getString("mobile", "");
        final String url = "https://portal.example/user/getwallet.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Applies the same visibility rule as onCreate, so the label stays hidden
                        // when appnum equals ret.
                        if (!appnum.equals(ret)) walletbalance.setVisibility(View.VISIBLE);
                        walletbalance.setText(response.trim());

                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("walletbalance", response.trim());
                        // commit writes synchronously, unlike the apply used in onCreate.
                        editor.commit();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        diag.aletDiag(Home.this, view, "Slow/No internet connection", "Error", "");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mob);

                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * With onback "1" the activity relaunches itself and finishes, and the new instance opens the
     * games screen in onCreate. On the games screen the rate or exit popup is shown instead.
     */
    @Override
    public void onBackPressed() {

        if (onback.equals("1")) {
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
            onback = "0";
        } else {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.first_popup, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(false);

            AlertDialog alertDialog = builder.create();
            // The transparent window background lets the rounded drawable set on dialogView define
            // the popup's visible shape.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // This dialog-level call overrides the builder's setCancelable(false), so back presses
            // and outside taps can still dismiss the popup.
            alertDialog.setCancelable(true);
            dialogView.setBackground(getResources().getDrawable(R.drawable.button_rounded));
            TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
            cardtextView_title.setText("If you enjoy using " + getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!");
            cardtextView_title.setTextSize(20);
            TextView textView_otime = dialogView.findViewById(R.id.card_otime);
            TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
            textView_otime.setText("Rate " + getString(R.string.app_name));


            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            final SharedPreferences.Editor editor = settings.edit();
            String ratest = settings.getString("rated", "");
            // Until "rated" holds "1" the popup asks for a rating; after that it becomes a plain
            // exit confirmation.
            if (!ratest.equals("1")) {
                textView_otime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent_rate);
                        editor.putString("rated", "1");
                        editor.commit();
                        alertDialog.dismiss();
                        finishAffinity();
                    }
                });
                textView_ctime.setText("Remind me later");
                // Leaves "rated" unset, so the rating prompt comes back on the next exit.
                textView_ctime.setOnClickListener(view -> {
                    alertDialog.dismiss();
                    finish();
                    finishAffinity();

                });
            } else {
                cardtextView_title.setText("Do you want to exit?");
                textView_otime.setText("YES");
                textView_otime.setOnClickListener(view -> {

                    // finishAffinity closes this activity and every activity below it in the same
                    // task.
                    finishAffinity();
                });
                textView_ctime.setText("NO");
                textView_ctime.setOnClickListener(view -> {
                    alertDialog.dismiss();
                });


            }


            alertDialog.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar gets no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        displaySelectedScreen(item.getItemId());

        return true;
    }

    /**
     * Sets the title, builds the fragment for the chosen drawer id and replaces whatever is in
     * R.id.frame. The logout case starts the login activity and closes the task without building a
     * fragment. An id with no case also leaves fragment null. In both of these cases the
     * transaction is skipped, but the drawer still closes and onback is "1".
     */
    private void displaySelectedScreen(int itemId) {
        Fragment fragment = null;
        if (itemId == R.id.nav_games) {
            onback = "0";
        } else {
            onback = "1";
        }
        switch (itemId) {
            case R.id.nav_games:
                getSupportActionBar().setTitle("Lucky Star");
                fragment = games.newInstance();


                break;
            case R.id.nav_enotice:
                getSupportActionBar().setTitle("Notice Board");
                fragment = new enotice();

                break;
            case R.id.nav_addpoints:
                getSupportActionBar().setTitle("Add Points");
                fragment = new addmoney();
                break;
            case R.id.nav_withdrawpoints:
                getSupportActionBar().setTitle("Withdraw Points");
                fragment = new withdrawal();
                break;
            case R.id.nav_transaction:
                getSupportActionBar().setTitle("Transactions");
                fragment = transaction_details.newInstance();


                break;
            case R.id.nav_history:
                getSupportActionBar().setTitle("History");
                fragment = new history();

                break;
            case R.id.nav_profile:
                getSupportActionBar().setTitle("Profile");
                fragment = new profile();

                break;
            case R.id.nav_about:
                getSupportActionBar().setTitle("How to play?");
                fragment = new about_us();

                break;
            case R.id.nav_rate:
                getSupportActionBar().setTitle("Rate Chart");
                fragment = new rate_chart();
                break;


            case R.id.nav_logOut:

                Intent intent_logOut = new Intent(getApplicationContext(), login.class);
                startActivity(intent_logOut);
                finishAffinity();
                break;

        }

        if (fragment != null) {


                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, fragment);
                // The transaction is not added to the back stack, so back presses reach
                // onBackPressed instead of popping fragments.
                ft.commit();

        }
        DrawerLayout dl = findViewById(R.id.drawer_layout);
        dl.closeDrawer(Gravity.START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads along with the activity.
        requestQueue.stop();
    }

    /**
     * Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, including
     * DISPLAY_SHOW_TITLE, so this bold white TextView takes the place of the standard title text.
     */
    public void title_change(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);


    }

}
