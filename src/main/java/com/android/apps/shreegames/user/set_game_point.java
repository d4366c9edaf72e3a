/*
 * Drives one bet-entry screen: the numeric game-type code from the launching Intent picks the
 * input lengths, suggestion lists, labels and validation, and each add appends String[] rows to
 * list1, which the RecyclerView adapter shows. Wallet balance, game name and open/close times come
 * from default SharedPreferences. The add handler checks the new points against the wallet minus
 * what is already listed, and the submit flow shows a summary dialog. On confirmation it re-checks
 * device time settings and open/close cut-offs through chktime. It then deducts the total from the
 * stored wallet and posts all rows as one JSON array through Volley, restoring rows and balance if
 * the request fails.
 */
package com.android.apps.shreegames.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.shreegames.AlertLoad;
import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.MyRecyclerViewAdapter;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.volley.DefaultRetryPolicy;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each list1 row is {number, points, "Open" or "Close"}; only the SP DP TP branch adds a fourth
 * element holding the row's own game type, which addToTPG reads for that game type only.
 */
public class set_game_point extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener {
    RadioButton open,close;
    CheckBox checkBox_sp,checkBox_dp,checkBox_tp;
    AutoCompleteTextView editTextSangam,editTextD;
    EditText editTextP;
    RadioGroup Rg;
    /**
     * Both are read from preferences as strings; oid is parsed to an int and compared with 1 in
     * most game types to hide the Open choice, while cid is only read.
     */
    String oid,cid;
    /**
     * Open and close cut-off hour and minute as stored strings; chktime parses them with
     * Integer.parseInt, so each must hold a decimal integer or the submit flow throws.
     */
    String opentimehrfb,opentimemnfb,closetimehrfb,closetimemnfb;
    MyRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    TextView textViewSangam;
    TextView gametype,textView_wallet;
    TextView toolbartitle;
    AlertLoad alertLoad;
    alertDiag diag = new alertDiag();
    /**
     * Bets added but not yet sent; addToTPG empties it before posting and refills it from a copy
     * if the request fails.
     */
    List<String[]> list1 = new ArrayList<>();
    RequestQueue requestQueue;
    View view;
    /**
     * gtype is the raw Intent extra, parsed again at every use; gametypeplayed is the type name
     * sent to the server; va and openclose hold "Open" or "Close" from the radio buttons.
     */
    String gmnm,gtype,gameidString,va,gametypeplayed,openclose;
    /**
     * Current hour and minute, taken once at construction and refreshed by every chktime call
     * before they are compared with the cut-off times.
     */
    String chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    String cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
    /**
     * Wallet balance as an int; the submit dialog sets it to the pre-deduction balance, and the
     * request error handler writes that value back to preferences.
     */
    int tb = 0;
    /**
     * Running total of points for the add check: the new entry plus every points value already in
     * list1; lp is the loop index for that sum.
     */
    int ab = 0;
    int lp = 0;
    /**
     * Set by chktime to 1 once the open (or close) cut-off has passed and 0 otherwise; only the
     * save handler's flag check reads them.
     */
    int openPass = 0;
    int closePass = 0;
    /**
     * tamt is the sum of all queued points and d the wallet balance minus that sum; d is what the
     * save handler stores as the new balance.
     */
    int tamt=0;
    int d = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_game_point);
        DeleteCache.deleteCache(getApplicationContext());
        alertLoad = new AlertLoad(set_game_point.this);
        requestQueue = Volley.newRequestQueue(this);
        Button button_add = findViewById(R.id.btn_add);
        Button button_submit = findViewById(R.id.btn_submit);
        editTextD = findViewById(R.id.editText_digit);
        // Inputs start empty with focus on the number field, since the text watchers below react
        // to its length.
        editTextD.getText().clear();
        editTextD.requestFocus();
        editTextSangam = findViewById(R.id.editText_sangam);
        editTextSangam.getText().clear();
        editTextSangam.setVisibility(View.GONE);
        textViewSangam = findViewById(R.id.tv_type_sangam);
        textViewSangam.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.game_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list1 instance and the submit button; after each change the
        // code calls recyclerView.setAdapter(adapter) again so the list is rebound.
        adapter = new MyRecyclerViewAdapter(this, list1,button_submit);
        adapter.setClickListener(this);
        checkBox_sp=findViewById(R.id.cb_sp);
        checkBox_dp=findViewById(R.id.cb_dp);
        checkBox_tp=findViewById(R.id.cb_tp);
        // The SP/DP/TP checkboxes stay hidden unless the game-type code is 5.
        checkBox_sp.setVisibility(View.GONE);
        checkBox_dp.setVisibility(View.GONE);
        checkBox_tp.setVisibility(View.GONE);
        textView_wallet = findViewById(R.id.wallet_balance_setGamept);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The wallet TextView is the balance source the add handler parses, so it must show a
        // plain integer.
        textView_wallet.setText(settings.getString("walletbalance",""));
        editTextP = findViewById(R.id.editText_points);
        editTextP.getText().clear();
        // Seven characters keep one points value inside int range, e.g. 9999999, so
        // Integer.parseInt on it does not overflow.
        editTextP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        Rg = findViewById(R.id.rg);
        gametype = findViewById(R.id.tv_type_panna);
        open = findViewById(R.id.rb_coldfusion);
        close = findViewById(R.id.rb_flex);
        // gameType must be a decimal integer string; every branch below runs Integer.parseInt on
        // it, which throws for null or non-numeric text.
        gtype = getIntent().getStringExtra("gameType");
        gmnm = settings.getString("gamenm","");
        oid = settings.getString("gameOpen","");
        cid = settings.getString("gameClose","");
        opentimehrfb = settings.getString("otimehr","");
        opentimemnfb = settings.getString("otimemn","");
        closetimehrfb = settings.getString("ctimehr","");
        closetimemnfb = settings.getString("ctimemn","");
        // The game name from preferences is used as the title prefix and as the start of each
        // row's gmname sent to the server.
        gameidString = gmnm;
        //Single Digit
        if(Integer.parseInt(gtype)==0){
            gametypeplayed="Single Digit";
        }
        //Jodi
        if(Integer.parseInt(gtype)==1){
            gametypeplayed="Jodi";
        }
        //Single Pana
        if(Integer.parseInt(gtype)==2){
            gametypeplayed="Single Pana";
        }
        //Double Pana
        if(Integer.parseInt(gtype)==3){
            gametypeplayed="Double Pana";
        }
        //Triple Pana
        if(Integer.parseInt(gtype)==4){
            gametypeplayed="Triple Pana";
        }
        //SP DP TP
        if(Integer.parseInt(gtype)==5){
            gametypeplayed="SP DP TP";
            checkBox_sp.setVisibility(View.VISIBLE);
            checkBox_dp.setVisibility(View.VISIBLE);
            checkBox_tp.setVisibility(View.VISIBLE);
        }
        //SP Motor
        if(Integer.parseInt(gtype)==6){
            gametypeplayed="Single Pana";
        }
        //DP Motor
        if(Integer.parseInt(gtype)==7){
            gametypeplayed="Double Pana";
        }
        //Full Sangam
        if(Integer.parseInt(gtype)==8){
            gametypeplayed="Full Sangam";
            editTextSangam.setVisibility(View.VISIBLE);
            textViewSangam.setVisibility(View.VISIBLE);
        }
        //Half Sangam
        if(Integer.parseInt(gtype)==9){
            gametypeplayed="Half Sangam";
            textViewSangam.setText("Close Pana");
            gametype.setText("Open Digit");
            Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    View radioButton = Rg.findViewById(checkedId);
                    // indexOfChild returns -1 when the id is not a child, e.g. after clearCheck
                    // passes -1; no case matches, so the labels stay as they are.
                    int index = Rg.indexOfChild(radioButton);
                    switch (index) {
                        case 0: // first button
                            gametype.setText("Open Digit");
                            textViewSangam.setText("Close Pana");
                            break;
                        case 1: // secondbutton
                            gametype.setText("Close Digit");
                            textViewSangam.setText("Open Pana");
                            break;
                    }
                }
            });
        }
        toolbartitle=findViewById(R.id.tooltitlegamepoint);
        // Motor codes get explicit titles; every other code uses the name chosen in the chain
        // above, e.g. game name plus " Jodi" for code 1.
        if(Integer.parseInt(gtype)==6){
            toolbartitle.setText(gameidString+" SP Motor");
        }else if(Integer.parseInt(gtype)==7){
            toolbartitle.setText(gameidString+" DP Motor");
        }else{
            toolbartitle.setText(gameidString+" "+gametypeplayed);
        }
        // Parses the stored wallet balance; an empty or non-numeric preference makes
        // Integer.parseInt throw here and stops onCreate.
        tb = Integer.parseInt(settings.getString("walletbalance",""));
        // The toolbar back control clears every input first, then asks for confirmation only when
        // unsent bets exist.
        findViewById(R.id.form_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextP.getText().clear();
                editTextD.getText().clear();
                editTextSangam.getText().clear();
                editTextD.requestFocus();
                // With queued bets a YES/NO dialog appears; YES discards them by leaving for
                // game_options, and NO keeps the screen and the list.
                if(list1.size()!=0){
                    ViewGroup viewGroup = findViewById(android.R.id.content);

                    //then we will inflate the custom alert dialog xml that we created
                    View dialogView = LayoutInflater.from(set_game_point.this).inflate(R.layout.first_popup, viewGroup, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(set_game_point.this);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogView.setBackground(getResources().getDrawable(R.drawable.button_rounded));
                    TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
                    cardtextView_title.setText("Do you want to delete added games?");
                    cardtextView_title.setTextSize(20);
                    TextView textView_otime = dialogView.findViewById(R.id.card_otime);
                    textView_otime.setText("YES");
                    textView_otime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), game_options.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing game_options instance
                            // forward instead of stacking a new one; finish() then removes this
                            // screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                    TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
                    textView_ctime.setText("NO");
                    textView_ctime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }else{
                    // With nothing queued, game_options starts without flags and this activity is
                    // not finished, unlike the matching branch in onBackPressed.
                    Intent intent = new Intent(getApplicationContext(), game_options.class);
                    startActivity(intent);
                }
            }
        });
        // Each branch sets the number field's length limit to the size of a valid entry, so the
        // watchers can check it once the last digit is typed: 1 for a digit, 2 for a jodi, 3 for a
        // pana, 9 for a motor.
        if(Integer.parseInt(gtype)==0){ //Single Digit
            gametype.setText("Single Digit :");
            final int maxLength = 1;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // When the stored open flag parses to 1, the Open radio is hidden and Close is
            // pre-checked, so ischeck yields "Close" for every row.
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        } else if(Integer.parseInt(gtype)==1){ //Jodi
            // Jodi hides the whole radio group and loads the 100 two-digit suggestions; rows take
            // va from whatever radio state ischeck finds.
            Rg.setVisibility(View.GONE);
            gametype.setText("Jodi Digit :");
            suggestjodi();
            final int maxLength = 2;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }else if(Integer.parseInt(gtype)==2){ //Single Pana
            gametype.setText("Single Pana :");
            suggestsingle();
            final int maxLength = 3;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if(Integer.parseInt(gtype)==3){ //Double Pana
            gametype.setText("Double Pana :");
            suggestdouble();
            final int maxLength = 3;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if(Integer.parseInt(gtype)==4){ //Triple Pana
            gametype.setText("Triple Pana :");
            suggesttriple();
            final int maxLength = 3;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if(Integer.parseInt(gtype)==5){ //SP DP TP
            gametype.setText("SP DP TP :");
            final int maxLength = 1;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if(Integer.parseInt(gtype)==6){ //SP Motor
            gametype.setText("SP Motor :");
            // Motor input takes up to nine digits; the add handler requires at least four and
            // builds one row per matching pana.
            final int maxLength = 9;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if(Integer.parseInt(gtype)==7){ //DP Motor
            gametype.setText("DP Motor :");
            final int maxLength = 9;
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if(Integer.parseInt(gtype)==8){ //Full Sangam
            // Full Sangam takes an open pana here and a close pana in the second field, both
            // suggested from the combined 220-entry list.
            gametype.setText("Open Pana :");
            suggestall();
            final int maxLength = 3;
            // Full Sangam is fixed to Open: the Close radio is hidden and Open pre-checked, so
            // every row gets va "Open".
            close.setVisibility(View.GONE);
            Rg.check(R.id.rb_coldfusion);
            editTextSangam.setVisibility(View.VISIBLE);
            textViewSangam.setVisibility(View.VISIBLE);
            textViewSangam.setText("Close Pana :");
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }else if(Integer.parseInt(gtype)==9){ //Half Sangam
            suggesthalfs();
            final int maxLength = 1;
            editTextSangam.setVisibility(View.VISIBLE);
            textViewSangam.setVisibility(View.VISIBLE);
            editTextD.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // With the open flag at 1, Close is forced and the labels are rewritten; these labels
            // are replaced again if the radio selection changes later.
            if(Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
                gametype.setText("Open Pana");
                textViewSangam.setText("Close Digit");
            }
        }

        // Submit shows a confirmation summary; the actual deduction and upload only happen from
        // the dialog's save button.
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes openPass and closePass; the save handler calls chktime again before it
                // reads them.
                chktime();
                // The button is disabled at once to block repeat taps; cancel, a successful save,
                // or a later successful add re-enables it, so after an empty-list warning it stays
                // disabled until a bet is added.
                button_submit.setEnabled(false);
                if(list1.size()!=0){
                    ViewGroup viewGroup = findViewById(android.R.id.content);

                    //then we will inflate the custom alert dialog xml that we created
                    View dialogView = LayoutInflater.from(set_game_point.this).inflate(R.layout.game_dialog, viewGroup, false);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(set_game_point.this);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final android.app.AlertDialog alertDialog = builder.create();
                    TextView textView_noofgames = dialogView.findViewById(R.id.no_of_game);
                    TextView textView_totamt = dialogView.findViewById(R.id.total_game_amount);
                    TextView walt_amt = dialogView.findViewById(R.id.wallet_amount);
                    TextView after_diduction = dialogView.findViewById(R.id.after_deduction);
                    TextView gm_title = dialogView.findViewById(R.id.game_title);
                    // The title shows the current radio choice; if neither radio is checked,
                    // openclose keeps its previous value.
                    if(open.isChecked()){
                        openclose= "Open";
                    }else if(close.isChecked()){
                        openclose= "Close";
                    }
                    gm_title.setText(gameidString + " " + openclose);
                    textView_noofgames.setText(String.valueOf(list1.size()));
                    tamt = 0;
                    // Example: rows with points "10" and "25" give tamt 35.
                    for(int x = 0;x < list1.size();x++){
                        tamt += Integer.parseInt(list1.get(x)[1]);
                    }
                    textView_totamt.setText(String.valueOf(tamt));
                    // The balance is re-read from preferences rather than from the TextView, and
                    // kept in tb for rollback if the upload fails.
                    tb = Integer.parseInt(settings.getString("walletbalance",""));
                    walt_amt.setText(String.valueOf(tb));
                    // Example: stored balance 500 and tamt 35 give d 465, shown as the
                    // after-deduction amount and later written back as the new balance.
                    d = tb - tamt;
                    after_diduction.setText(String.valueOf(d));
                    alertDialog.show();
                    // Cancel only closes the summary and re-enables submit; list1 and the wallet
                    // are untouched.
                    dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            button_submit.setEnabled(true);
                            alertDialog.dismiss();
                        }
                    });
                    // Save disables itself and starts the AlertLoad dialog before any checks; the
                    // upload callbacks in addToTPG dismiss that dialog on the success path.
                    dialogView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chktime();
                            dialogView.findViewById(R.id.btn_save).setEnabled(false);
                            alertLoad.startLoadingDialog();
                            TimeZone tz = TimeZone.getDefault();
                            String timezn = tz.getID();
                            try {
                                // Proceeds only when automatic network time is on (AUTO_TIME == 1)
                                // and the default time-zone ID is one of the three listed, so
                                // chktime's hour and minute come from that zone; otherwise a
                                // warning is shown.
                                if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) == 1 && (timezn.equals("Asia/Kolkata")
                                        || timezn.equals("Asia/Calcutta") || timezn.equals("Asia/Mumbai"))) {
                                    chktime();
                                    int flag = 0;

                                    // flag 1 means the open cut-off has passed and at least one
                                    // row is for Open; rows are matched by their third element.
                                    if(openPass==1){
                                        for (int x = 0; x < list1.size(); x++) {
                                            if (list1.get(x)[2].contains("Open")) {
                                                flag = 1;
                                                break;
                                            }
                                        }
                                    }
                                    // This check runs second, so when both cut-offs have passed
                                    // and both kinds of row exist, flag ends as 2.
                                    if(closePass==1){
                                        for (int x = 0; x < list1.size(); x++) {
                                            if (list1.get(x)[2].contains("Close")) {
                                                flag = 2;
                                                break;
                                            }
                                        }
                                    }
                                    // Open rows after the open cut-off: the Open radio is hidden
                                    // and nothing is sent; the rows stay queued.
                                    if (flag==1){
                                        open.setVisibility(View.GONE);
                                        diag.aletDiag(set_game_point.this, view, "GAME CLOSED", "Can't play open games", "Game is closed");
                                        alertLoad.dismisDialog();
                                    }else if(flag==2){
                                        diag.aletDiag(set_game_point.this, view, "GAME CLOSED", "Can't play games", "Game is closed");
                                        alertLoad.dismisDialog();
                                        Intent intent = new Intent(getApplicationContext(), Home.class);
                                        startActivity(intent);
                                    }
                                    else{
                                        // The new balance is stored with commit(), which writes
                                        // synchronously, before the request is queued; the Volley
                                        // error listener writes tb back if the request fails.
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("walletbalance", String.valueOf(d));
                                        editor.commit();
                                        textView_wallet.setText("" + d); //Appearing with updated wallet amount.
                                        alertDialog.dismiss();
                                        //Sending games to server
                                        addToTPG(button_submit);
                                        editTextD.requestFocus();
                                        button_submit.setEnabled(true);
                                    }
                                } else {
                                    // Wrong time setting or zone: the loading dialog is dismissed,
                                    // save stays disabled, and the summary dialog remains open.
                                    diag.aletDiag(set_game_point.this, view, "UPDATE DATE & TIME ZONE", "Warning", "Please set updated Date & Time");
                                    alertLoad.dismisDialog();
                                }
                            } catch (Exception e) {
                                // Catches Settings.SettingNotFoundException from
                                // Settings.Global.getInt as well as parse errors from chktime; the
                                // exception is only printed.
                                e.printStackTrace();
                            }
                        }
                    });
                }else diag.aletDiag(set_game_point.this, view, "NO GAME(S)", "Warning", "No game(s) added");
            }
        });

        editTextD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length is never negative, so this block runs on every edit, including the
                // empty text left when a field is cleared.
                if (s.length() >= 0) {
                    //Single Pana
                    if (Integer.parseInt(gtype) == 2 && (!CheckSingle()) && (editTextD.getText().length() > 2)) {
                        editTextD.getText().clear();
                        diag.aletDiag(set_game_point.this, view, "ERROR", "Invalid panel", "");
                    } else if ((Integer.parseInt(gtype) == 2) && (CheckSingle()) && (editTextD.getText().length() > 2)) {
                        editTextP.requestFocus();
                    }
                    //Double Pana
                    if ((Integer.parseInt(gtype) == 3) && (!CheckDouble()) && (editTextD.getText().length() > 2)) {
                        editTextD.getText().clear();
                        diag.aletDiag(set_game_point.this, view, "ERROR", "Invalid panel", "");
                    } else if ((Integer.parseInt(gtype) == 3) && (CheckDouble()) && (editTextD.getText().length() > 2)) {
                        editTextP.requestFocus();
                    }
                    //Triple Pana
                    if ((Integer.parseInt(gtype) == 4) && (!CheckTriple()) && (editTextD.getText().length() > 2)) {
                        editTextD.getText().clear();
                        diag.aletDiag(set_game_point.this, view, "ERROR", "Invalid panel", "");
                    } else if ((Integer.parseInt(gtype) == 4) && (CheckTriple()) && (editTextD.getText().length() > 2)) {
                        editTextP.requestFocus();
                    }
                    //Full Sangam
                    if ((Integer.parseInt(gtype) == 8) && (!Checkpana(true)) && (editTextD.getText().length() > 2)) {
                        editTextD.getText().clear();
                        diag.aletDiag(set_game_point.this, view, "ERROR", "Invalid panel", "");
                    } else if ((Integer.parseInt(gtype) == 8) && (Checkpana(true)) && (editTextD.getText().length() > 2)) {
                        editTextSangam.requestFocus();
                    }
                    //Single Digit
                    else if ((Integer.parseInt(gtype) == 0) && editTextD.getText().length() > 0)
                        editTextP.requestFocus();
                        //Jodi
                    else if ((Integer.parseInt(gtype) == 1) && (CheckJodi()) && editTextD.getText().length() > 1)
                        editTextP.requestFocus();
                        //SP DP TP
                    else if ((Integer.parseInt(gtype) == 5) && editTextD.getText().length() > 0)
                        editTextP.requestFocus();
               }
            }
        });
        editTextSangam.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                     //Full Sangam / Half Sangam
                    if (((Integer.parseInt(gtype) == 8) || (Integer.parseInt(gtype) == 9)) && (!Checkpana(false)) && (editTextSangam.getText().length() > 2)) {
                        editTextSangam.getText().clear();
                        diag.aletDiag(set_game_point.this, view, "ERROR", "Invalid panel", "");
                    }else if (((Integer.parseInt(gtype) == 8) || (Integer.parseInt(gtype) == 9)) && (Checkpana(false)) && (editTextSangam.getText().length() > 2)) {
                        editTextP.requestFocus();
                    }
                }
            }
        });

        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SP DP TP and motor adds can expand into many rows, so the keyboard is hidden
                // first; getCurrentFocus() must return a view here.
                if (Integer.parseInt(gtype) == 5 || Integer.parseInt(gtype) == 6 || Integer.parseInt(gtype) == 7) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                try{
                    // Both number and points must be non-empty; otherwise only a warning is shown
                    // and the fields below are still cleared.
                    if (validateEditText()) {
                        // Points below 5 are rejected; 5 itself passes.
                        if(Integer.parseInt(editTextP.getText().toString()) < 5){
                            diag.aletDiag(set_game_point.this, view, "INVALID POINT", "Point should be greater than", "5");
                        }else if(Integer.parseInt(textView_wallet.getText().toString()) - Integer.parseInt(editTextP.getText().toString()) >= 0){
                            ab = 0;
                            tb = Integer.parseInt(textView_wallet.getText().toString());
                            ab = Integer.parseInt(editTextP.getText().toString());
                            button_submit.setEnabled(true);
                            // Second test sums the new points with all queued rows. Example:
                            // wallet 100, queued 40 and 30, new 20 gives ab 90 and passes; new 40
                            // gives 110 and fails.
                            for (lp = 0;lp < list1.size();lp++) {
                                ab += Integer.parseInt(list1.get(lp)[1]);
                            }
                            // With an empty list the loop added nothing, so ab already equals the
                            // new points; this reassignment gives the same value.
                            if (list1.size() <= 0) {
                                ab = Integer.parseInt(editTextP.getText().toString());
                            }
                            if (tb - ab >= 0 && tb - Integer.parseInt(editTextP.getText().toString()) >= 0) {
                                // Every branch calls ischeck first so the row's third element
                                // reflects the current radio choice.
                                if (Integer.parseInt(gtype) == 0) {//(All) ---- Single Digit
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 1) { //Jodi
                                        ischeck();
                                        // A jodi row is added only with two characters typed; the
                                        // list membership check is not repeated here, and a
                                        // shorter entry adds nothing and shows no message.
                                        if(editTextD.getText().toString().length()>=2) {
                                            list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                            recyclerView.setAdapter(adapter);
                                        }
                                } else if (Integer.parseInt(gtype) == 2 && CheckSingle()) {//Single Pana
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 3 && CheckDouble()) {//Double Pana
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 4 && CheckTriple()) {//Triple Pana
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 5) { //SP DP TP
                                    ischeck();
                                    // SP DP TP replaces the whole queue on each add, so only the
                                    // latest digit's expansion is ever submitted.
                                    list1.clear();
                                    recyclerView.setAdapter(adapter);
                                    boolean cbxsp = checkBox_sp.isChecked();
                                    boolean cbxdp = checkBox_dp.isChecked();
                                    boolean cbxtp = checkBox_tp.isChecked();
                                    boolean outofbal = false;
                                    String mstring = editTextD.getText().toString();
                                    // With no checkbox ticked, SP is ticked for the user, and the
                                    // flags are re-read so the single-pana list is used.
                                    if (!cbxsp && !cbxdp && !cbxtp) {
                                        checkBox_sp.setChecked(true);
                                    }
                                    cbxsp = checkBox_sp.isChecked();
                                    cbxdp = checkBox_dp.isChecked();
                                    cbxtp = checkBox_tp.isChecked();
                                    // tot is the displayed wallet; since the list was just
                                    // cleared, holded counts only rows made by this add.
                                    int bet = Integer.parseInt(editTextP.getText().toString());
                                    int tot = Integer.parseInt(textView_wallet.getText().toString());
                                    int holded = 0;
                                    // A pana is added when the last digit of its digit sum appears
                                    // in the entry. Example: "128" sums to 11, last digit "1", so
                                    // entry "1" adds it.
                                    if (cbxsp && !outofbal) {
                                        for (int i = 0; i < getSinglePana().size(); i++) {
                                            String txt = getSinglePana().get(i);
                                            int o1 = Integer.parseInt(txt.substring(0, 1));
                                            int t2 = Integer.parseInt(txt.substring(1, 2));
                                            int t3 = Integer.parseInt(txt.substring(2, 3));
                                            int all = o1 + t2 + t3;
                                            String x = String.valueOf(all);
                                            String x2 = x.substring(x.length() - 1);
                                            if (mstring.contains(x2)) {
                                                // Adding stops at the first row that would take
                                                // holded past the wallet; rows already added stay,
                                                // and outofbal keeps the DP and TP loops from
                                                // running.
                                                if (holded + bet > tot) {
                                                    diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient balance for all panels");
                                                    outofbal = true;
                                                    break;
                                                }
                                                ischeck();
                                                // The fourth element names this row's pana type;
                                                // addToTPG sends it as "type" in place of
                                                // gametypeplayed for this game type.
                                                list1.add(new String[]{txt, String.valueOf(bet), va, "Single Pana"});
                                                recyclerView.setAdapter(adapter);
                                                holded += bet;
                                            }
                                        }
                                    }
                                    if (cbxdp && !outofbal) {
                                        for (int i = 0; i < getDoublePanna().size(); i++) {
                                            String txt = getDoublePanna().get(i);
                                            int o1 = Integer.parseInt(txt.substring(0, 1));
                                            int t2 = Integer.parseInt(txt.substring(1, 2));
                                            int t3 = Integer.parseInt(txt.substring(2, 3));
                                            int all = o1 + t2 + t3;
                                            String x = String.valueOf(all);
                                            String x2 = x.substring(x.length() - 1);
                                            if (mstring.contains(x2)) {
                                                if (holded + bet > tot) {
                                                    diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient balance for all panels");
                                                    outofbal = true;
                                                    break;
                                                }
                                                ischeck();
                                                list1.add(new String[]{txt, String.valueOf(bet), va, "Double Pana"});
                                                recyclerView.setAdapter(adapter);
                                                holded += bet;
                                            }
                                        }
                                    }
                                    if (cbxtp && !outofbal) {
                                        for (int i = 0; i < getTriplePana().size(); i++) {
                                            String txt = getTriplePana().get(i);
                                            int o1 = Integer.parseInt(txt.substring(0, 1));
                                            int t2 = Integer.parseInt(txt.substring(1, 2));
                                            int t3 = Integer.parseInt(txt.substring(2, 3));
                                            int all = o1 + t2 + t3;
                                            String x = String.valueOf(all);
                                            String x2 = x.substring(x.length() - 1);
                                            if (mstring.contains(x2)) {
                                                if (holded + bet > tot) {
                                                    diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient balance for all panels");
                                                    // This is the last loop, so it only breaks and
                                                    // leaves outofbal unset.
                                                    break;
                                                }
                                                ischeck();
                                                list1.add(new String[]{txt, String.valueOf(bet), va, "Triple Pana"});
                                                recyclerView.setAdapter(adapter);
                                                holded += bet;
                                            }
                                        }
                                    }
                                } else if (Integer.parseInt(gtype) == 6) { //SP Motor
                                    ischeck();
                                    // Motor adds replace the whole queue with the expansion of the
                                    // typed motor.
                                    list1.clear();
                                    recyclerView.setAdapter(adapter);
                                    String mstring = editTextD.getText().toString();
                                    // Fewer than four digits is rejected; return skips the input
                                    // clearing and submit-label update at the end of the handler,
                                    // so the typed value stays.
                                    if (mstring.length() < 4) {
                                        diag.aletDiag(set_game_point.this, view, "MOTOR LENGHT ERROR", "ERROR", "Motor length must be greater than 3");
                                        return;
                                    }
                                    int bet = Integer.parseInt(editTextP.getText().toString());
                                    int tot = Integer.parseInt(textView_wallet.getText().toString());
                                    int holded = 0;
                                    for (int i = 0; i < getSinglePana().size(); i++) {
                                        String txt = getSinglePana().get(i);
                                        String o = txt.substring(0, 1);
                                        String t = txt.substring(1, 2);
                                        String th = txt.substring(2, 3);
                                        // A single pana is added when all three of its digits
                                        // occur in the motor. Example: motor "1234" adds 123, 124,
                                        // 134 and 234.
                                        if (mstring.contains(o) && mstring.contains(t) && mstring.contains(th)) {
                                            if (holded + bet > tot) {
                                                diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient balance for all panels");
                                                break;
                                            }
                                            ischeck();
                                            list1.add(new String[]{txt, String.valueOf(bet), va});
                                            recyclerView.setAdapter(adapter);
                                            holded += bet;
                                        }
                                    }
                                } else if (Integer.parseInt(gtype) == 7) { //DP Motor
                                    ischeck();
                                    list1.clear();
                                    recyclerView.setAdapter(adapter);
                                    String mstring = editTextD.getText().toString();
                                    if (mstring.length() < 4) {
                                        diag.aletDiag(set_game_point.this, view, "MOTOR LENGHT ERROR", "ERROR", "Motor length must be greater than 3");
                                        return;
                                    }
                                    int bet = Integer.parseInt(editTextP.getText().toString());
                                    int tot = Integer.parseInt(textView_wallet.getText().toString());
                                    int holded = 0;
                                    for (int i = 0; i < getDoublePanna().size(); i++) {
                                        String txt = getDoublePanna().get(i);
                                        String o = txt.substring(0, 1);
                                        String t = txt.substring(1, 2);
                                        String th = txt.substring(2, 3);
                                        // Same rule over double panas; with motor "1234", for
                                        // example "112" and "334" match because each digit is
                                        // present.
                                        if (mstring.contains(o) && mstring.contains(t) && mstring.contains(th)) {
                                            if (holded + bet > tot) {
                                                diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient balance for all panels");
                                                break;
                                            }
                                            ischeck();
                                            list1.add(new String[]{txt, String.valueOf(bet), va});
                                            recyclerView.setAdapter(adapter);
                                            holded += bet;
                                        }
                                    }
                                } else if (Integer.parseInt(gtype) == 8) { //Full Sangam
                                    ischeck();
                                    // The row number joins open and close pana as "open-close",
                                    // e.g. "128-370"; neither field is re-validated here, so the
                                    // text watchers are the only check.
                                    list1.add(new String[]{editTextD.getText().toString() + "-" + editTextSangam.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 9) { //Half Sangam
                                    ischeck();
                                    // The row always puts the Open-side value first: with Open it
                                    // is digit field then pana field, with Close the two are
                                    // swapped; va must be non-null here.
                                    if (va.equals("Open"))
                                        list1.add(new String[]{editTextD.getText().toString() + "-" + editTextSangam.getText().toString(), editTextP.getText().toString(), va});
                                    else
                                        list1.add(new String[]{editTextSangam.getText().toString() + "-" + editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else
                                    diag.aletDiag(set_game_point.this, view, "INVALID NUMBER", "ERROR", "Please enter valid number");
                            } else
                                diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient wallet balance");
                            // This label update runs after every passing first balance test,
                            // including when the second test failed, showing the count and points
                            // sum of whatever list1 now holds.
                            String bid = String.valueOf(list1.size());
                            int amt = 0;
                            for (int i = 0; i < list1.size(); i++) {
                                amt += Integer.parseInt(list1.get(i)[1]);
                            }
                            button_submit.setText("SUBMIT" + " " + "(Bids : " + bid + ", Amt : " + amt + ")");
                        }else
                            diag.aletDiag(set_game_point.this, view, "INSUFFICIENT BALANCE", "ERROR", "Insufficient wallet balance");
                    }else
                        diag.aletDiag(set_game_point.this, view, "ADD GAMES", "Warning", "Please add games or enter data");
                }catch(NumberFormatException e){
                    // Non-numeric points or wallet text lands here; nothing is added, and the
                    // fields are still cleared below.
                    e.printStackTrace();
                }
                // Every path that reaches here clears all three fields and refocuses the number
                // field for the next entry.
                editTextSangam.getText().clear();
                editTextP.getText().clear();
                editTextD.getText().clear();
                editTextD.requestFocus();
            }
        });
    }

    /**
     * Sends every queued row as one POST; the Button is only relabelled on success, while
     * AlertLoad is dismissed in both callbacks.
     */
    private void addToTPG(final Button button) {
        // The mobile number from preferences is copied into every row of the payload.
        final String mob = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("mobile","");
        JSONArray jsonArray = new JSONArray();
        try {
            for (int x = 0; x < list1.size(); x++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount", list1.get(x)[1]);
                // For SP DP TP the type comes from each row's fourth element; other game types
                // send gametypeplayed, and their three-element rows would fail on index 3.
                if (!gtype.contains("5"))
                    jsonObject.put("type", gametypeplayed);
                else
                    jsonObject.put("type", list1.get(x)[3]);
                jsonObject.put("mobile", mob);
                jsonObject.put("gmnumber", list1.get(x)[0]);
                // gmname combines the game name with the row's Open/Close value, e.g. name + " -
                // Open".
                jsonObject.put("gmname", gameidString + " - " + list1.get(x)[2]);
                jsonArray.put(jsonObject);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // The queue is copied before clearing so the error listener can restore exactly what was
        // sent while the screen shows an empty list.
        final List<String[]> sent = new ArrayList<>(list1);
        list1.clear();
        recyclerView.setAdapter(adapter);
        String urls = "https://play.example/api/front.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urls,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server's response body is shown as the dialog message, and the
                        // submit label loses its bid and amount suffix.
                        diag.aletDiag(set_game_point.this, view, "Star Play",response,"");
                        button.setText("SUBMIT");
                        alertLoad.dismisDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the sent rows return to the list and the stored balance is
                        // reset to tb, undoing the deduction made in the save handler.
                        list1.addAll(sent);
                        recyclerView.setAdapter(adapter);
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("walletbalance", String.valueOf(tb)).commit();
                        textView_wallet.setText("" + tb);
                        alertLoad.dismisDialog();
                        diag.aletDiag(set_game_point.this, view, "Error", "Slow/No internet connection...!!", "");
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                // The whole payload goes as a single form field named "json" holding the array's
                // string form.
                Map<String, String> params = new HashMap<>();
                params.put("json",jsonArray.toString());
                return params;
            }
        };
        // Initial timeout 0 ms with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sets openPass/closePass by comparing the current hour and minute with the stored cut-offs,
     * treating hour 0 as after the day's later hours. Example with open 15:30: 14:50 gives 0,
     * 15:20 gives 0, 15:30 gives 1, 00:10 gives 1. With open 00:30: 00:10 gives 0, 00:40 gives 1,
     * 05:00 gives 0.
     */
    private void chktime() {
        chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
        // Earlier hour than the cut-off: not passed, except at hour 0 when the cut-off hour is 1
        // or later, which counts as passed.
        if (Integer.parseInt(chour) <= Integer.parseInt(opentimehrfb)) {
            if (Integer.parseInt(chour) < Integer.parseInt(opentimehrfb)) {
                if (Integer.parseInt(chour) < 1 && Integer.parseInt(opentimehrfb) >= 1) {
                    openPass = 1;//open game closed
                } else
                    openPass = 0;
            } else if (Integer.parseInt(chour) == Integer.parseInt(opentimehrfb)) {
                // Same hour: passed once the minute reaches the cut-off minute, so the cut-off
                // minute itself already counts as closed.
                if (Integer.parseInt(cMin) < Integer.parseInt(opentimemnfb))
                    openPass = 0;
                else
                    openPass = 1;
            }
        }else{
                // Later hour: passed, unless the cut-off hour is 0 and the current hour is 1 or
                // later, which counts as before that midnight cut-off.
                if(Integer.parseInt(chour) >= 1 && Integer.parseInt(opentimehrfb) < 1)
                    openPass = 0;
                else
                    openPass = 1;
            }

        // The close cut-off uses the same three cases as the open cut-off above, writing
        // closePass.
        if (Integer.parseInt(chour) <= Integer.parseInt(closetimehrfb)) {
            if (Integer.parseInt(chour) < Integer.parseInt(closetimehrfb)) {
                if (Integer.parseInt(chour) < 1 && Integer.parseInt(closetimehrfb) >= 1) {
                    closePass = 1;//close game closed
                } else
                    closePass = 0;
            } else if (Integer.parseInt(chour) == Integer.parseInt(closetimehrfb)) {
                if (Integer.parseInt(cMin) < Integer.parseInt(closetimemnfb))
                    closePass = 0;
                else
                    closePass = 1;
            }
        }else{
                if(Integer.parseInt(chour) >= 1 && Integer.parseInt(closetimehrfb) < 1)
                    closePass = 0;
                else
                    closePass = 1;
            }
    }

    /**
     * Required by MyRecyclerViewAdapter.ItemClickListener; the body is empty, so row clicks
     * delivered here change nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
    /**
     * Half Sangam suggests panas only in the second field; the number field holds a single digit
     * and gets no suggestions.
     */
    private void suggesthalfs() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, getPana());
        editTextSangam.setThreshold(1);
        editTextSangam.setAdapter(adapter1);
    }
    /**
     * One adapter over the combined pana list serves both fields; threshold 1 opens suggestions
     * after the first typed character.
     */
    private void suggestall() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, getPana());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
        editTextSangam.setThreshold(1);
        editTextSangam.setAdapter(adapter1);
    }

    private void suggesttriple() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, getTriplePana());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }

    private void suggestdouble() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, getDoublePanna());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }

    private void suggestsingle() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, getSinglePana());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }

    private void suggestjodi() {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, getJD());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }

    /**
     * If neither radio is checked, va keeps its previous value, which is null until one has been
     * checked.
     */
    private void ischeck() {
        if (open.isChecked()) {
            va = "Open";
        }
        if (close.isChecked()) {
            va = "Close";
        }
    }

    /**
     * true checks the number field and false the second field, both against the combined list;
     * matching is exact string equality, so "0128" fails.
     */
    private boolean Checkpana(boolean which) {
        if(which)
            return getPana().contains(editTextD.getText().toString());
        else
            return getPana().contains(editTextSangam.getText().toString());
    }

    private boolean CheckTriple() {
        return getTriplePana().contains(editTextD.getText().toString());
    }

    private boolean CheckDouble() {
        return getDoublePanna().contains(editTextD.getText().toString());
    }

    /**
     * Each check builds a fresh list and tests exact membership of the whole field text.
     */
    private boolean CheckSingle() {
        return getSinglePana().contains(editTextD.getText().toString());
    }

    private boolean CheckJodi() {
        return getJD().contains(editTextD.getText().toString());
    }

    /**
     * Only emptiness is tested; numeric format is left to Integer.parseInt in the add handler.
     */
    private boolean validateEditText() {
        if (editTextD.getText().toString().isEmpty() || editTextP.getText().toString().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Builds a new list on each call of 120 three-digit strings with three different digits each,
     * e.g. "128" and "890"; callers that index it in a loop rebuild it on every iteration.
     */
    public static ArrayList<String> getSinglePana() {
        ArrayList<String> number_array_SinglePana = new ArrayList<>();
        number_array_SinglePana.add("128");
        number_array_SinglePana.add("129");
        number_array_SinglePana.add("120");
        number_array_SinglePana.add("130");
        number_array_SinglePana.add("140");
        number_array_SinglePana.add("123");
        number_array_SinglePana.add("124");
        number_array_SinglePana.add("125");
        number_array_SinglePana.add("126");
        number_array_SinglePana.add("127");
        number_array_SinglePana.add("137");
        number_array_SinglePana.add("138");
        number_array_SinglePana.add("139");
        number_array_SinglePana.add("149");
        number_array_SinglePana.add("159");
        number_array_SinglePana.add("150");
        number_array_SinglePana.add("160");
        number_array_SinglePana.add("134");
        number_array_SinglePana.add("135");
        number_array_SinglePana.add("136");
        number_array_SinglePana.add("146");
        number_array_SinglePana.add("147");
        number_array_SinglePana.add("148");
        number_array_SinglePana.add("158");
        number_array_SinglePana.add("168");
        number_array_SinglePana.add("169");
        number_array_SinglePana.add("179");
        number_array_SinglePana.add("170");
        number_array_SinglePana.add("180");
        number_array_SinglePana.add("145");
        number_array_SinglePana.add("236");
        number_array_SinglePana.add("156");
        number_array_SinglePana.add("157");
        number_array_SinglePana.add("167");
        number_array_SinglePana.add("230");
        number_array_SinglePana.add("178");
        number_array_SinglePana.add("250");
        number_array_SinglePana.add("189");
        number_array_SinglePana.add("234");
        number_array_SinglePana.add("190");
        number_array_SinglePana.add("245");
        number_array_SinglePana.add("237");
        number_array_SinglePana.add("238");
        number_array_SinglePana.add("239");
        number_array_SinglePana.add("249");
        number_array_SinglePana.add("240");
        number_array_SinglePana.add("269");
        number_array_SinglePana.add("260");
        number_array_SinglePana.add("270");
        number_array_SinglePana.add("235");
        number_array_SinglePana.add("290");
        number_array_SinglePana.add("246");
        number_array_SinglePana.add("247");
        number_array_SinglePana.add("248");
        number_array_SinglePana.add("258");
        number_array_SinglePana.add("259");
        number_array_SinglePana.add("278");
        number_array_SinglePana.add("279");
        number_array_SinglePana.add("289");
        number_array_SinglePana.add("280");
        number_array_SinglePana.add("380");
        number_array_SinglePana.add("345");
        number_array_SinglePana.add("256");
        number_array_SinglePana.add("257");
        number_array_SinglePana.add("267");
        number_array_SinglePana.add("268");
        number_array_SinglePana.add("340");
        number_array_SinglePana.add("350");
        number_array_SinglePana.add("370");
        number_array_SinglePana.add("470");
        number_array_SinglePana.add("390");
        number_array_SinglePana.add("346");
        number_array_SinglePana.add("347");
        number_array_SinglePana.add("348");
        number_array_SinglePana.add("349");
        number_array_SinglePana.add("359");
        number_array_SinglePana.add("360");
        number_array_SinglePana.add("369");
        number_array_SinglePana.add("379");
        number_array_SinglePana.add("389");
        number_array_SinglePana.add("489");
        number_array_SinglePana.add("480");
        number_array_SinglePana.add("490");
        number_array_SinglePana.add("356");
        number_array_SinglePana.add("357");
        number_array_SinglePana.add("358");
        number_array_SinglePana.add("368");
        number_array_SinglePana.add("378");
        number_array_SinglePana.add("450");
        number_array_SinglePana.add("460");
        number_array_SinglePana.add("560");
        number_array_SinglePana.add("570");
        number_array_SinglePana.add("580");
        number_array_SinglePana.add("590");
        number_array_SinglePana.add("456");
        number_array_SinglePana.add("367");
        number_array_SinglePana.add("458");
        number_array_SinglePana.add("459");
        number_array_SinglePana.add("469");
        number_array_SinglePana.add("479");
        number_array_SinglePana.add("579");
        number_array_SinglePana.add("589");
        number_array_SinglePana.add("670");
        number_array_SinglePana.add("680");
        number_array_SinglePana.add("690");
        number_array_SinglePana.add("457");
        number_array_SinglePana.add("467");
        number_array_SinglePana.add("468");
        number_array_SinglePana.add("478");
        number_array_SinglePana.add("569");
        number_array_SinglePana.add("678");
        number_array_SinglePana.add("679");
        number_array_SinglePana.add("689");
        number_array_SinglePana.add("789");
        number_array_SinglePana.add("780");
        number_array_SinglePana.add("790");
        number_array_SinglePana.add("890");
        number_array_SinglePana.add("567");
        number_array_SinglePana.add("568");
        number_array_SinglePana.add("578");
        return number_array_SinglePana;

    }

    /**
     * Builds 90 three-digit strings in which exactly two digits are equal, e.g. "100" and "677";
     * the DP Motor and SP DP TP paths expand against it.
     */
    public static ArrayList<String> getDoublePanna() {
        ArrayList<String> number_array_three = new ArrayList<>();
        number_array_three.add("100");
        number_array_three.add("110");
        number_array_three.add("166");
        number_array_three.add("112");
        number_array_three.add("113");
        number_array_three.add("114");
        number_array_three.add("115");
        number_array_three.add("117");
        number_array_three.add("116");
        number_array_three.add("118");
        number_array_three.add("119");
        number_array_three.add("200");
        number_array_three.add("229");
        number_array_three.add("220");
        number_array_three.add("122");
        number_array_three.add("277");
        number_array_three.add("133");
        number_array_three.add("224");
        number_array_three.add("144");
        number_array_three.add("226");
        number_array_three.add("155");
        number_array_three.add("228");
        number_array_three.add("300");
        number_array_three.add("266");
        number_array_three.add("177");
        number_array_three.add("330");
        number_array_three.add("188");
        number_array_three.add("233");
        number_array_three.add("199");
        number_array_three.add("244");
        number_array_three.add("227");
        number_array_three.add("255");
        number_array_three.add("337");
        number_array_three.add("338");
        number_array_three.add("339");
        number_array_three.add("448");
        number_array_three.add("223");
        number_array_three.add("288");
        number_array_three.add("225");
        number_array_three.add("299");
        number_array_three.add("335");
        number_array_three.add("336");
        number_array_three.add("355");
        number_array_three.add("400");
        number_array_three.add("366");
        number_array_three.add("466");
        number_array_three.add("377");
        number_array_three.add("440");
        number_array_three.add("388");
        number_array_three.add("334");
        number_array_three.add("344");
        number_array_three.add("499");
        number_array_three.add("445");
        number_array_three.add("446");
        number_array_three.add("447");
        number_array_three.add("556");
        number_array_three.add("449");
        number_array_three.add("477");
        number_array_three.add("559");
        number_array_three.add("488");
        number_array_three.add("399");
        number_array_three.add("660");
        number_array_three.add("599");
        number_array_three.add("455");
        number_array_three.add("500");
        number_array_three.add("600");
        number_array_three.add("557");
        number_array_three.add("558");
        number_array_three.add("577");
        number_array_three.add("550");
        number_array_three.add("588");
        number_array_three.add("688");
        number_array_three.add("779");
        number_array_three.add("699");
        number_array_three.add("799");
        number_array_three.add("880");
        number_array_three.add("566");
        number_array_three.add("800");
        number_array_three.add("667");
        number_array_three.add("668");
        number_array_three.add("669");
        number_array_three.add("778");
        number_array_three.add("788");
        number_array_three.add("770");
        number_array_three.add("889");
        number_array_three.add("899");
        number_array_three.add("700");
        number_array_three.add("990");
        number_array_three.add("900");
        number_array_three.add("677");
        return number_array_three;
    }

    /**
     * Ten strings of one digit repeated three times, "000" to "999".
     */
    public static ArrayList<String> getTriplePana() {
        ArrayList<String> number_array_threePana = new ArrayList<>();
        number_array_threePana.add("777");
        number_array_threePana.add("444");
        number_array_threePana.add("111");
        number_array_threePana.add("888");
        number_array_threePana.add("555");
        number_array_threePana.add("222");
        number_array_threePana.add("999");
        number_array_threePana.add("666");
        number_array_threePana.add("333");
        number_array_threePana.add("000");
        return number_array_threePana;
    }

    /**
     * The single, double and triple lists joined in that order, 220 entries, used for both sangam
     * fields.
     */
    public static ArrayList<String> getPana() {
        ArrayList<String> number_array_Pana = new ArrayList<>();
        number_array_Pana.add("128");
        number_array_Pana.add("129");
        number_array_Pana.add("120");
        number_array_Pana.add("130");
        number_array_Pana.add("140");
        number_array_Pana.add("123");
        number_array_Pana.add("124");
        number_array_Pana.add("125");
        number_array_Pana.add("126");
        number_array_Pana.add("127");
        number_array_Pana.add("137");
        number_array_Pana.add("138");
        number_array_Pana.add("139");
        number_array_Pana.add("149");
        number_array_Pana.add("159");
        number_array_Pana.add("150");
        number_array_Pana.add("160");
        number_array_Pana.add("134");
        number_array_Pana.add("135");
        number_array_Pana.add("136");
        number_array_Pana.add("146");
        number_array_Pana.add("147");
        number_array_Pana.add("148");
        number_array_Pana.add("158");
        number_array_Pana.add("168");
        number_array_Pana.add("169");
        number_array_Pana.add("179");
        number_array_Pana.add("170");
        number_array_Pana.add("180");
        number_array_Pana.add("145");
        number_array_Pana.add("236");
        number_array_Pana.add("156");
        number_array_Pana.add("157");
        number_array_Pana.add("167");
        number_array_Pana.add("230");
        number_array_Pana.add("178");
        number_array_Pana.add("250");
        number_array_Pana.add("189");
        number_array_Pana.add("234");
        number_array_Pana.add("190");
        number_array_Pana.add("245");
        number_array_Pana.add("237");
        number_array_Pana.add("238");
        number_array_Pana.add("239");
        number_array_Pana.add("249");
        number_array_Pana.add("240");
        number_array_Pana.add("269");
        number_array_Pana.add("260");
        number_array_Pana.add("270");
        number_array_Pana.add("235");
        number_array_Pana.add("290");
        number_array_Pana.add("246");
        number_array_Pana.add("247");
        number_array_Pana.add("248");
        number_array_Pana.add("258");
        number_array_Pana.add("259");
        number_array_Pana.add("278");
        number_array_Pana.add("279");
        number_array_Pana.add("289");
        number_array_Pana.add("280");
        number_array_Pana.add("380");
        number_array_Pana.add("345");
        number_array_Pana.add("256");
        number_array_Pana.add("257");
        number_array_Pana.add("267");
        number_array_Pana.add("268");
        number_array_Pana.add("340");
        number_array_Pana.add("350");
        number_array_Pana.add("370");
        number_array_Pana.add("470");
        number_array_Pana.add("390");
        number_array_Pana.add("346");
        number_array_Pana.add("347");
        number_array_Pana.add("348");
        number_array_Pana.add("349");
        number_array_Pana.add("359");
        number_array_Pana.add("360");
        number_array_Pana.add("369");
        number_array_Pana.add("379");
        number_array_Pana.add("389");
        number_array_Pana.add("489");
        number_array_Pana.add("480");
        number_array_Pana.add("490");
        number_array_Pana.add("356");
        number_array_Pana.add("357");
        number_array_Pana.add("358");
        number_array_Pana.add("368");
        number_array_Pana.add("378");
        number_array_Pana.add("450");
        number_array_Pana.add("460");
        number_array_Pana.add("560");
        number_array_Pana.add("570");
        number_array_Pana.add("580");
        number_array_Pana.add("590");
        number_array_Pana.add("456");
        number_array_Pana.add("367");
        number_array_Pana.add("458");
        number_array_Pana.add("459");
        number_array_Pana.add("469");
        number_array_Pana.add("479");
        number_array_Pana.add("579");
        number_array_Pana.add("589");
        number_array_Pana.add("670");
        number_array_Pana.add("680");
        number_array_Pana.add("690");
        number_array_Pana.add("457");
        number_array_Pana.add("467");
        number_array_Pana.add("468");
        number_array_Pana.add("478");
        number_array_Pana.add("569");
        number_array_Pana.add("678");
        number_array_Pana.add("679");
        number_array_Pana.add("689");
        number_array_Pana.add("789");
        number_array_Pana.add("780");
        number_array_Pana.add("790");
        number_array_Pana.add("890");
        number_array_Pana.add("567");
        number_array_Pana.add("568");
        number_array_Pana.add("578");
        number_array_Pana.add("100");
        number_array_Pana.add("110");
        number_array_Pana.add("166");
        number_array_Pana.add("112");
        number_array_Pana.add("113");
        number_array_Pana.add("114");
        number_array_Pana.add("115");
        number_array_Pana.add("117");
        number_array_Pana.add("116");
        number_array_Pana.add("118");
        number_array_Pana.add("119");
        number_array_Pana.add("200");
        number_array_Pana.add("229");
        number_array_Pana.add("220");
        number_array_Pana.add("122");
        number_array_Pana.add("277");
        number_array_Pana.add("133");
        number_array_Pana.add("224");
        number_array_Pana.add("144");
        number_array_Pana.add("226");
        number_array_Pana.add("155");
        number_array_Pana.add("228");
        number_array_Pana.add("300");
        number_array_Pana.add("266");
        number_array_Pana.add("177");
        number_array_Pana.add("330");
        number_array_Pana.add("188");
        number_array_Pana.add("233");
        number_array_Pana.add("199");
        number_array_Pana.add("244");
        number_array_Pana.add("227");
        number_array_Pana.add("255");
        number_array_Pana.add("337");
        number_array_Pana.add("338");
        number_array_Pana.add("339");
        number_array_Pana.add("448");
        number_array_Pana.add("223");
        number_array_Pana.add("288");
        number_array_Pana.add("225");
        number_array_Pana.add("299");
        number_array_Pana.add("335");
        number_array_Pana.add("336");
        number_array_Pana.add("355");
        number_array_Pana.add("400");
        number_array_Pana.add("366");
        number_array_Pana.add("466");
        number_array_Pana.add("377");
        number_array_Pana.add("440");
        number_array_Pana.add("388");
        number_array_Pana.add("334");
        number_array_Pana.add("344");
        number_array_Pana.add("499");
        number_array_Pana.add("445");
        number_array_Pana.add("446");
        number_array_Pana.add("447");
        number_array_Pana.add("556");
        number_array_Pana.add("449");
        number_array_Pana.add("477");
        number_array_Pana.add("559");
        number_array_Pana.add("488");
        number_array_Pana.add("399");
        number_array_Pana.add("660");
        number_array_Pana.add("599");
        number_array_Pana.add("455");
        number_array_Pana.add("500");
        number_array_Pana.add("600");
        number_array_Pana.add("557");
        number_array_Pana.add("558");
        number_array_Pana.add("577");
        number_array_Pana.add("550");
        number_array_Pana.add("588");
        number_array_Pana.add("688");
        number_array_Pana.add("779");
        number_array_Pana.add("699");
        number_array_Pana.add("799");
        number_array_Pana.add("880");
        number_array_Pana.add("566");
        number_array_Pana.add("800");
        number_array_Pana.add("667");
        number_array_Pana.add("668");
        number_array_Pana.add("669");
        number_array_Pana.add("778");
        number_array_Pana.add("788");
        number_array_Pana.add("770");
        number_array_Pana.add("889");
        number_array_Pana.add("899");
        number_array_Pana.add("700");
        number_array_Pana.add("990");
        number_array_Pana.add("900");
        number_array_Pana.add("677");
        number_array_Pana.add("777");
        number_array_Pana.add("444");
        number_array_Pana.add("111");
        number_array_Pana.add("888");
        number_array_Pana.add("555");
        number_array_Pana.add("222");
        number_array_Pana.add("999");
        number_array_Pana.add("666");
        number_array_Pana.add("333");
        number_array_Pana.add("000");
        return number_array_Pana;
    }

    /**
     * Every two-digit string from "00" to "99", 100 entries with leading zeros kept.
     */
    public static ArrayList<String> getJD() {
        ArrayList<String> number_array_jd = new ArrayList<>();
        number_array_jd.add("00");
        number_array_jd.add("01");
        number_array_jd.add("02");
        number_array_jd.add("03");
        number_array_jd.add("04");
        number_array_jd.add("05");
        number_array_jd.add("06");
        number_array_jd.add("07");
        number_array_jd.add("08");
        number_array_jd.add("09");
        number_array_jd.add("10");
        number_array_jd.add("11");
        number_array_jd.add("12");
        number_array_jd.add("13");
        number_array_jd.add("14");
        number_array_jd.add("15");
        number_array_jd.add("16");
        number_array_jd.add("17");
        number_array_jd.add("18");
        number_array_jd.add("19");
        number_array_jd.add("20");
        number_array_jd.add("21");
        number_array_jd.add("22");
        number_array_jd.add("23");
        number_array_jd.add("24");
        number_array_jd.add("25");
        number_array_jd.add("26");
        number_array_jd.add("27");
        number_array_jd.add("28");
        number_array_jd.add("29");
        number_array_jd.add("30");
        number_array_jd.add("31");
        number_array_jd.add("32");
        number_array_jd.add("33");
        number_array_jd.add("34");
        number_array_jd.add("35");
        number_array_jd.add("36");
        number_array_jd.add("37");
        number_array_jd.add("38");
        number_array_jd.add("39");
        number_array_jd.add("40");
        number_array_jd.add("41");
        number_array_jd.add("42");
        number_array_jd.add("43");
        number_array_jd.add("44");
        number_array_jd.add("45");
        number_array_jd.add("46");
        number_array_jd.add("47");
        number_array_jd.add("48");
        number_array_jd.add("49");
        number_array_jd.add("50");
        number_array_jd.add("51");
        number_array_jd.add("52");
        number_array_jd.add("53");
        number_array_jd.add("54");
        number_array_jd.add("55");
        number_array_jd.add("56");
        number_array_jd.add("57");
        number_array_jd.add("58");
        number_array_jd.add("59");
        number_array_jd.add("60");
        number_array_jd.add("61");
        number_array_jd.add("62");
        number_array_jd.add("63");
        number_array_jd.add("64");
        number_array_jd.add("65");
        number_array_jd.add("66");
        number_array_jd.add("67");
        number_array_jd.add("68");
        number_array_jd.add("69");
        number_array_jd.add("70");
        number_array_jd.add("71");
        number_array_jd.add("72");
        number_array_jd.add("73");
        number_array_jd.add("74");
        number_array_jd.add("75");
        number_array_jd.add("76");
        number_array_jd.add("77");
        number_array_jd.add("78");
        number_array_jd.add("79");
        number_array_jd.add("80");
        number_array_jd.add("81");
        number_array_jd.add("82");
        number_array_jd.add("83");
        number_array_jd.add("84");
        number_array_jd.add("85");
        number_array_jd.add("86");
        number_array_jd.add("87");
        number_array_jd.add("88");
        number_array_jd.add("89");
        number_array_jd.add("90");
        number_array_jd.add("91");
        number_array_jd.add("92");
        number_array_jd.add("93");
        number_array_jd.add("94");
        number_array_jd.add("95");
        number_array_jd.add("96");
        number_array_jd.add("97");
        number_array_jd.add("98");
        number_array_jd.add("99");
        return number_array_jd;
    }

    /**
     * Back is handled here without calling super, so the activity only closes through the finish()
     * calls below.
     */
    @Override
    public void onBackPressed() {
        editTextP.getText().clear();
        editTextD.getText().clear();
        editTextSangam.getText().clear();
        editTextD.requestFocus();
        // Queued bets trigger the same YES/NO confirmation as the toolbar back control.
        if(list1.size()!=0){
            ViewGroup viewGroup = findViewById(android.R.id.content);

            //then we will inflate the custom alert dialog xml that we created
            View dialogView = LayoutInflater.from(set_game_point.this).inflate(R.layout.first_popup, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(set_game_point.this);
            builder.setView(dialogView);
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogView.setBackground(getResources().getDrawable(R.drawable.button_rounded));
            TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
            cardtextView_title.setText("Do you want to delete added games?");
            cardtextView_title.setTextSize(20);
            TextView textView_otime = dialogView.findViewById(R.id.card_otime);
            textView_otime.setText("YES");
            textView_otime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), game_options.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
            textView_ctime.setText("NO");
            textView_ctime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }else{
            // With nothing queued, game_options is brought forward and this screen finishes right
            // away.
            Intent intent = new Intent(getApplicationContext(), game_options.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so no further queued requests are processed
        // after the screen is gone.
        requestQueue.stop();
    }
}
