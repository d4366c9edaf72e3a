/*
 * Shows the list of games in a swipe-to-refresh screen, with each game's open and close times, its
 * result (masked until that time has passed) and its day status. On creation the fragment clears
 * the cache, posts the stored mobile number to fetch a wallet balance into preferences, and may
 * fire a clear-results call. Corefunction then loads the game list. Each JSON game becomes one
 * display row in list and one parallel numeric row in tlist at the same index. The adapter reads
 * both lists, re-checks the time when a game is tapped, and on Play stores the chosen game's
 * timing in shared preferences before opening game_options.
 */
package com.android.apps.shreegames.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.apps.shreegames.AlertLoad;
import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.apps.shreegames.user.Home;
import com.android.apps.shreegames.user.game_options;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment owns the Volley queue, the two row lists and the loading dialog. The inner adapter
 * reads and changes those rows in place.
 */
public class games extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Endpoint posted with no parameters by Corefunction; the response must be a JSON array of
     * game objects.
     */
    public static final String GAMES_URL = "https://app-backend.example/fragments/games.php";
    private SwipeRefreshLayout refreshLayout;
    /**
     * 12-hour open and close hours for the row being built, e.g. 13 becomes 1 and 0 becomes 12.
     */
    private int ch, oh;
    private View view;
    /**
     * Scratch values overwritten for each JSON game in turn; they hold only the last game once the
     * loop ends.
     */
    private String title, ohr, omin, chr, cmin, op, od, cp, cd;
    private String oam, cam;
    /**
     * Display rows, one String[8] per game: title, open text, close text, result, status flag,
     * open-passed flag, close-passed flag and sub name.
     */
    private List<String[]> list = new ArrayList<>();
    /**
     * Numeric timing rows parallel to list by index: {open hour, open minute, close hour, close
     * minute}, all in 24-hour form.
     */
    private List<Integer[]> tlist = new ArrayList<>();
    private RecyclerViewAdapter recyclerAdapter;
    private String opp, odd, cdd, cpp;
    private String gstatus;
    private String subname;
    /**
     * msgflag is 2 for holiday, 1 when both times have passed and 0 otherwise. openPass and
     * closePass are 1 once that time has passed. All three are reassigned for every game, so no
     * value carries over between rows.
     */
    private int msgflag = 0, closePass, openPass;
    AlertLoad loading;
    /**
     * Device hour and minute as two-digit strings; Corefunction refreshes both just before it
     * compares them with the game times.
     */
    private String chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    private String cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
    SharedPreferences settings;
    alertDiag diag = new alertDiag();
    SharedPreferences.Editor editor;
    TextView wnum;
    RequestQueue requestQueue;

    /**
     * Factory used by callers instead of the constructor; it takes no arguments, so the fragment
     * carries no state in its arguments.
     */
    public static Fragment newInstance() {
        return new games();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The inflated root is kept in a field because the network callbacks later look up the
        // recycler view through it and pass it to the error dialogs.
        view = inflater.inflate(R.layout.fragment_games, container, false);
        settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = settings.edit();
        DeleteCache.deleteCache(getActivity().getApplicationContext());
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        refreshLayout.setOnRefreshListener(this);
        loading = new AlertLoad(getContext());
        requestQueue = Volley.newRequestQueue(getContext());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Country prefix is added before display and linking, so an empty stored number still
        // shows as "+91 ".
        final String appnum = "+91 " + settings.getString("appnum", "");
        final String anum = "+91 " + settings.getString("anum", "");
        final String ret = settings.getString("mobile", "");
        final String mob = settings.getString("mobile", "");
        wnum = view.findViewById(R.id.tv_wappnum);
        wnum.setText(appnum);
        // Tapping the number opens a chat link for that number with a preset greeting, handed to
        // whatever app handles ACTION_VIEW.
        wnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWebPage("https://wa.me/" + appnum + "?text=%20Hi%20Mr%20Admin");
            }
        });
        // Posts the stored mobile number and saves the trimmed reply text as "walletbalance" for
        // other screens to read; nothing here parses it. Any network failure shows the
        // connection-error dialog instead.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/user/getwallet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            editor.putString("walletbalance", response.trim());
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "X");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mob);
                return params;
            }
        };

        // Queued without waiting: Corefunction below runs at once, so the wallet reply and the
        // game list can arrive in either order.
        requestQueue.add(stringRequest);
        String hour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        // Fires only during hour 07 (strictly greater than 6 and less than 8) and only when the
        // stored mobile string contains the "+91 "-prefixed anum value. The request sends no
        // parameters and ignores its reply.
        if (Integer.parseInt(hour) > 6 && Integer.parseInt(hour) < 8 && ret.contains(anum)) {
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/clrresult.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismisDialog();
                            diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "X");
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };
            requestQueue.add(stringRequest1);
        }
        // Loads the game list; this fragment has no other path that fills the recycler view.
        Corefunction();
        return view;
    }

    private void Corefunction() {
        // Refreshed here so the passed or not-passed decisions use the time of this load rather
        // than the moment the fragment object was built.
        chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
        // The dialog is dismissed on success, on JSON failure (after the loop) and on network
        // error, so it never stays open after the response.
        loading.startLoadingDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GAMES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON array, or a game missing any expected
                            // key, throws JSONException. The catch then leaves the lists as far as
                            // they got, and the dialog is still dismissed below.
                            JSONArray ta = new JSONArray(response);
                            // Both lists are emptied together so their indexes stay aligned; the
                            // adapter uses the same position in each.
                            list.clear();
                            tlist.clear();
                            for (int i = 0; i < ta.length(); i++) {
                                JSONObject sa = ta.getJSONObject(i);
                                title = sa.getString("gname");
                                ohr = sa.getString("openh");
                                omin = sa.getString("openm");
                                chr = sa.getString("closeh");
                                cmin = sa.getString("closem");
                                op = sa.getString("orpana");
                                od = sa.getString("ordigit");
                                cp = sa.getString("crpana");
                                cd = sa.getString("crdigit");
                                gstatus = sa.getString("gstatus");
                                subname = sa.getString("subname");
                                // Parsed once into tlist so chktime can redo the comparisons later
                                // without the strings. A non-numeric time throws
                                // NumberFormatException, which the JSONException catch does not
                                // handle.
                                tlist.add(new Integer[]{Integer.parseInt(ohr), Integer.parseInt(omin), Integer.parseInt(chr), Integer.parseInt(cmin)});
                                // Converts the 24-hour open hour to 12-hour form. For example, 12
                                // stays 12 pm, 15 becomes 3 pm, 0 becomes 12 am and 9 stays 9 am.
                                if (Integer.parseInt(ohr) >= 12) {
                                    if (Integer.parseInt(ohr) == 12) {
                                        oh = Integer.parseInt(ohr);
                                    } else {
                                        oh = (Integer.parseInt(ohr) - 12);
                                    }
                                    oam = "pm";
                                } else {
                                    if (Integer.parseInt(ohr) == 0) {
                                        oh = 12;
                                    } else {
                                        oh = Integer.parseInt(ohr);
                                    }
                                    oam = "am";
                                }
                                // Same 12-hour conversion for the close hour, e.g. 23 becomes 11
                                // pm.
                                if (Integer.parseInt(chr) >= 12) {
                                    if (Integer.parseInt(chr) == 12) {
                                        ch = Integer.parseInt(chr);
                                    } else {
                                        ch = (Integer.parseInt(chr) - 12);
                                    }
                                    cam = "pm";
                                } else {
                                    if (Integer.parseInt(chr) == 0) {
                                        ch = 12;
                                    } else {
                                        ch = Integer.parseInt(chr);
                                    }
                                    cam = "am";
                                }
                                // Decides whether the open time has passed. With the current hour
                                // 9 and open at 9:30: at 9:20 it has not passed, and at 9:30 it
                                // has. Hour 0 counts any open hour of 1 or more as passed, e.g.
                                // 00:15 against open 9. An open hour of 0 counts as not passed
                                // from hour 1 on. Not passed masks the open part as "***-*".
                                if (Integer.parseInt(chour) <= tlist.get(i)[0]) {
                                    if (Integer.parseInt(chour) < tlist.get(i)[0]) {
                                        if (Integer.parseInt(chour) < 1 && tlist.get(i)[0] >= 1) {
                                            openPass = 1;
                                            opp = op + "-";
                                            odd = od;
                                        } else {
                                            openPass = 0;
                                            opp = "***-";
                                            odd = "*";
                                        }
                                    } else if (Integer.parseInt(chour) == tlist.get(i)[0] && Integer.parseInt(cMin) < tlist.get(i)[1]) {
                                        openPass = 0;
                                        opp = "***-";
                                        odd = "*";
                                    } else {
                                        opp = op + "-";
                                        odd = od;
                                        openPass = 1;
                                    }
                                } else if (Integer.parseInt(chour) >= 1 && tlist.get(i)[0] < 1) {
                                    openPass = 0;
                                    opp = "***-";
                                    odd = "*";
                                } else {
                                    openPass = 1;
                                    opp = op + "-";
                                    odd = od;
                                }
                                // Same rule applied to the close time. A masked close gives
                                // "*-***", so before both times the result reads "***-**-***".
                                // With open values 123 and 6 and close values 4 and 789, it reads
                                // "123-6*-***" between the times and "123-64-789" after both.
                                if (Integer.parseInt(chour) <= tlist.get(i)[2]) {
                                    if (Integer.parseInt(chour) < tlist.get(i)[2]) {
                                        if (Integer.parseInt(chour) < 1 && tlist.get(i)[2] >= 1) {
                                            closePass = 1;
                                            cpp = cp;
                                            cdd = cd + "-";
                                        } else {
                                            closePass = 0;
                                            cpp = "***";
                                            cdd = "*-";
                                        }
                                    } else if (Integer.parseInt(chour) == tlist.get(i)[2] && Integer.parseInt(cMin) < tlist.get(i)[3]) {
                                        closePass = 0;
                                        cpp = "***";
                                        cdd = "*-";
                                    } else {
                                        cpp = cp;
                                        cdd = cd + "-";
                                        closePass = 1;
                                    }
                                } else if (Integer.parseInt(chour) >= 1 && tlist.get(i)[2] < 1) {
                                    closePass = 0;
                                    cpp = "***";
                                    cdd = "*-";
                                } else {
                                    closePass = 1;
                                    cpp = cp;
                                    cdd = cd + "-";
                                }
                                // Holiday outranks time. Otherwise both times passed gives "closed
                                // for today" (1), and any time not passed gives "running" (0).
                                if (gstatus.equalsIgnoreCase("holiday")) {
                                    msgflag = 2;
                                } else if (!gstatus.equalsIgnoreCase("holiday")) {
                                    if (openPass == 1 && closePass == 1) {
                                        msgflag = 1;
                                    } else if (openPass == 0 || closePass == 0) {
                                        msgflag = 0;
                                    }
                                }
                                String ohh;
                                // Pads to two digits for display, e.g. 3 pm shows as "03".
                                if (oh < 10) {
                                    ohh = "0" + oh;
                                } else {
                                    ohh = String.valueOf(oh);
                                }
                                // Pads the minute only when its numeric value is below 10, e.g.
                                // "5" becomes "05".
                                if (Integer.parseInt(omin) < 10) {
                                    omin = "0" + omin;
                                }
                                String chh;
                                if (ch < 10) {
                                    chh = "0" + ch;
                                } else {
                                    chh = String.valueOf(ch);
                                }
                                if (Integer.parseInt(cmin) < 10) {
                                    cmin = "0" + cmin;
                                }
                                // row: title, open time, close time, result, status flag, open passed, close passed, sub name
                                list.add(new String[]{title, "Open: " +
                                        ohh + ":" + omin + " " + oam,
                                        "Close: " + (chh) + ":" + cmin + " " + cam,
                                        opp + odd + cdd + cpp, String.valueOf(msgflag),
                                        String.valueOf(openPass), String.valueOf(closePass), subname});
                                // The recycler view is set up again with a new adapter over the
                                // same lists each time a row is added, so the list shown always
                                // includes the rows parsed so far.
                                RecyclerView recyclerView = view.findViewById(R.id.recyclerView_frag_games);
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerAdapter = new RecyclerViewAdapter(list, tlist);
                                recyclerView.setAdapter(recyclerAdapter);
                                loading.dismisDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed here too so an empty array, which never enters the loop, or a
                        // JSON failure still closes the dialog.
                        loading.dismisDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure leaves the previous rows on screen, if any, and only
                        // shows the connection-error dialog.
                        loading.dismisDialog();
                        diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "X");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every queued request so no late reply reaches the destroyed view. Stopping the
        // queue means this instance's queue sends nothing more; onCreateView builds a new one.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Sets the host activity's title each time this view is created.
        getActivity().setTitle("Menu");
        getActivity().setTitleColor(getResources().getColor(R.color.white));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Refresh starts the Home activity again instead of calling Corefunction. The spinner is
        // turned off straight away because no load is awaited here.
        startActivity(new Intent(getContext(), Home.class));
        refreshLayout.setRefreshing(false);
    }

    /**
     * Holds the views of one game card. The card is made transparent and flat so only the layout's
     * own background shows.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_title, textView_opentime, textView_closetime, textView_result, textView_gamestatus, textView_play;
        private CardView mCardView;
        ImageView imageView;


        RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.activity_game_item_view, container, false));
            mCardView = itemView.findViewById(R.id.game_card);
            mCardView.setCardBackgroundColor(Color.TRANSPARENT);
            mCardView.setCardElevation(0);
            textView_title = itemView.findViewById(R.id.title_gn);
            textView_opentime = itemView.findViewById(R.id.openTime);
            textView_closetime = itemView.findViewById(R.id.closeTime);
            textView_result = itemView.findViewById(R.id.game_result);
            textView_gamestatus = itemView.findViewById(R.id.game_status);
            textView_play = itemView.findViewById(R.id.playnow1);
            imageView = itemView.findViewById(R.id.btn_info);
        }
    }

    /**
     * Shares the fragment's row lists by reference, so flag changes made by chktime are seen by
     * later taps and by the outer fragment.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        String chour, cMin;
        int closePass, openPass;
        private List<String[]> mList;
        private List<Integer[]> tlist;

        RecyclerViewAdapter(List<String[]> list, List<Integer[]> tlist) {
            mList = list;
            this.tlist = tlist;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        /**
         * Recomputes the open-passed (index 5) and close-passed (index 6) flags for one row from
         * the device time at tap time, using the same rules as Corefunction. This matters because
         * the screen may have stayed open past a game's time. The result string and status flag
         * (index 4) are left unchanged.
         */
        private void chktime(int gamekey) {
            chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
            cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
            // The hour-0 wrap-around rules match Corefunction, so a tap and a fresh load give the
            // same answer for the same time.
            if (Integer.parseInt(chour) <= tlist.get(gamekey)[0]) {
                if (Integer.parseInt(chour) < tlist.get(gamekey)[0]) {
                    if (Integer.parseInt(chour) < 1 && tlist.get(gamekey)[0] >= 1) {
                        mList.get(gamekey)[5] = "1";
                        openPass = 1;
                    } else {
                        mList.get(gamekey)[5] = "0";
                        openPass = 0;
                    }
                } else if (Integer.parseInt(chour) == tlist.get(gamekey)[0] && Integer.parseInt(cMin) < tlist.get(gamekey)[1]) {
                    mList.get(gamekey)[5] = "0";
                    openPass = 0;
                } else {
                    mList.get(gamekey)[5] = "1";
                    openPass = 1;
                }
            } else if (Integer.parseInt(chour) >= 1 && tlist.get(gamekey)[0] < 1) {
                mList.get(gamekey)[5] = "0";
                openPass = 0;
            } else {
                mList.get(gamekey)[5] = "1";
                openPass = 1;
            }
            // The close check mirrors the open check, but against tlist indexes 2 and 3.
            if (Integer.parseInt(chour) <= tlist.get(gamekey)[2]) {
                if (Integer.parseInt(chour) < tlist.get(gamekey)[2]) {
                    if (Integer.parseInt(chour) < 1 && tlist.get(gamekey)[2] >= 1) {
                        mList.get(gamekey)[6] = "1";
                        closePass = 1;
                    } else {
                        mList.get(gamekey)[6] = "0";
                        closePass = 0;
                    }
                } else if (Integer.parseInt(chour) == tlist.get(gamekey)[2] && Integer.parseInt(cMin) < tlist.get(gamekey)[3]) {
                    mList.get(gamekey)[6] = "0";
                    closePass = 0;
                } else {
                    mList.get(gamekey)[6] = "1";
                    closePass = 1;
                }
            } else if (Integer.parseInt(chour) >= 1 && tlist.get(gamekey)[2] < 1) {
                mList.get(gamekey)[6] = "0";
                closePass = 0;
            } else {
                mList.get(gamekey)[6] = "1";
                closePass = 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int i) {
            // The shake animation is restarted on each bind, so every result text shakes whenever
            // its card scrolls into view.
            Animation animshake = AnimationUtils.loadAnimation(getContext(), R.anim.shakes);
            animshake.reset();
            holder.textView_result.clearAnimation();
            holder.textView_result.startAnimation(animshake);
            holder.textView_title.setText(mList.get(i)[0]);
            holder.textView_opentime.setText(mList.get(i)[1]);
            holder.textView_closetime.setText(mList.get(i)[2]);
            holder.textView_result.setText(mList.get(i)[3]);

            // The info icon opens a dismissable popup showing only the game's title, open time and
            // close time from the row.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                    //then we will inflate the custom alert dialog xml that we created
                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.first_popup, viewGroup, false);
                    //Now we need an AlertDialog.Builder object
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    //setting the view of the builder to our custom view that we already inflated
                    builder.setView(dialogView);
                    //finally creating the alert dialog and displaying it
                    builder.setCancelable(false);
                    AlertDialog alertDialog = builder.create();
                    // A transparent window background lets the rounded drawable set on the dialog
                    // view form the visible shape.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialogView.setBackground(getResources().getDrawable(R.drawable.button_rounded));
                    TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
                    cardtextView_title.setText(mList.get(i)[0]);
                    TextView textView_otime = dialogView.findViewById(R.id.card_otime);
                    textView_otime.setText(mList.get(i)[1]);
                    TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
                    textView_ctime.setText(mList.get(i)[2]);
                    alertDialog.setCancelable(true);
                    alertDialog.show();


                }
            });

            // The font is loaded from assets on every bind and used for the title and the Play
            // label.
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SPB.ttf");
            holder.textView_play.setTypeface(type);
            holder.textView_title.setTypeface(type);
            // Status text comes from the flag set at load time: 0 green running, 1 orange closed,
            // 2 red holiday. Any other value leaves the recycled view's earlier text in place.
            if (mList.get(i)[4].equals("0")) {
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.green));
                holder.textView_gamestatus.setText("Game is running for today");
            }
            if (mList.get(i)[4].equals("1")) {
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.orange));
                holder.textView_gamestatus.setText("Game is closed for today");
            }
            if (mList.get(i)[4].equals("2")) {
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.red));
                holder.textView_gamestatus.setText("Declared holiday");
            }

            // A card tap only informs. It shows a dialog for a holiday or for a game whose times
            // have both passed, and does nothing for a running game.
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags are refreshed before the check so a game that closed while the screen
                    // was open is reported as closed.
                    chktime(i);
                    if (mList.get(i)[4].equals("2")) {
                        diag.aletDiag(getContext(), view, "Holiday", mList.get(i)[0], "Game declared holiday");
                    } else if (mList.get(i)[5].equals("1") && mList.get(i)[6].equals("1")) {
                        diag.aletDiag(getContext(), view, "Closed", mList.get(i)[0], "Game is closed");
                    }
                }
            });

            // Play decides whether the user may go on: holiday and fully passed games get a
            // dialog, and anything else opens game_options.
            holder.textView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
                    cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
                    chktime(i);
                    if (mList.get(i)[4].equals("2")) {
                        diag.aletDiag(getContext(), view, "Holiday", mList.get(i)[0], "Game declared holiday");
                    } else if (mList.get(i)[5].equals("1") && mList.get(i)[6].equals("1")) {
                        holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.red));
                        holder.textView_gamestatus.setText("Game is closed for today");
                        diag.aletDiag(getContext(), view, "Closed", mList.get(i)[0], "Game is closed");
                    } else if (mList.get(i)[5].equals("0") || mList.get(i)[6].equals("0")) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                        SharedPreferences.Editor editor = settings.edit();
                        // game_options reads the game's 24-hour times, sub name and passed flags
                        // from these preference keys. They must be written before it starts, and
                        // apply() saves them to memory before the intent fires.
                        editor.putString("otimehr", String.valueOf(tlist.get(i)[0]));
                        editor.putString("otimemn", String.valueOf(tlist.get(i)[1]));
                        editor.putString("ctimehr", String.valueOf(tlist.get(i)[2]));
                        editor.putString("ctimemn", String.valueOf(tlist.get(i)[3]));
                        editor.putString("gamenm", mList.get(i)[7]);
                        editor.putString("gameOpen", mList.get(i)[5]);
                        editor.putString("gameClose", mList.get(i)[6]);
                        editor.apply();
                        Intent intent = new Intent(getContext(), game_options.class);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's list, which is the same object the adapter holds as mList.
            return list.size();
        }
    }

    /**
     * Opens any URL through an ACTION_VIEW intent. If no app handles it, startActivity throws
     * ActivityNotFoundException, which nothing here catches.
     */
    public void goToWebPage(String yourUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(yourUrl));
        startActivity(intent);
    }
}
