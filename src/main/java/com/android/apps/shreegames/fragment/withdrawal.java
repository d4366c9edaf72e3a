/*
 * Shows a bank-withdrawal form in which the account holder name, IFSC code and account number are
 * stored in default SharedPreferences and locked behind an Edit/Save toggle. A withdrawal request
 * goes through these steps in order: device time-zone and automatic-time checks, an hour-of-day
 * window, a minimum amount, a wallet-balance request, two confirmation dialogs and finally a POST
 * built by addreq. The IFSC code is checked with a public lookup service, and the bank text it
 * returns is displayed and later sent with the request. All network calls share one Volley queue
 * that lives as long as the fragment's view, and the Send button is disabled while a request is in
 * flight.
 */
package com.android.apps.shreegames.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.apps.shreegames.AlertLoad;
import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.apps.shreegames.user.Home;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment behind the withdrawal screen; its fields are filled in onViewCreated and are read later
 * by click handlers and network callbacks.
 */
public class withdrawal extends Fragment {
    Button Sendreq;
    Button Savedet;
    View v;
    /**
     * Account holder name, IFSC, account number and amount inputs; the first three are pre-filled
     * from preferences and enabled or disabled together.
     */
    EditText ahn,ifs,accno,Amt;
    alertDiag diag = new alertDiag();
    AlertLoad alertLoad;
    /**
     * Shows the bank, centre and state from the IFSC lookup; addreq sends its current text as the
     * "bank" parameter, so an error or empty label is sent as-is.
     */
    TextView ifscbank;
    /**
     * Created anew in each onViewCreated and stopped in onDestroyView, so every request belongs to
     * a single view lifetime.
     */
    RequestQueue requestQueue;

    /**
     * The inflated root is kept in v because every alertDiag call passes it along.
     */
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){
        v = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        return v;


    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Withdrawal Request");
        super.onViewCreated(view, savedInstanceState);
        DeleteCache.deleteCache(getActivity().getApplicationContext());
        // The queue must exist before funifsc runs below, because funifsc enqueues the lookup
        // immediately.
        requestQueue = Volley.newRequestQueue(getContext());

        ifscbank = getActivity().findViewById(R.id.ifscBank);

        ahn = getActivity().findViewById(R.id.editText_ahna);
        // The filter accepts an inserted chunk only if all of it is letters or spaces; otherwise
        // it replaces the whole chunk with "", so pasting "AB1" inserts nothing rather than "AB".
        ahn.setFilters(new InputFilter[] {
                (charSequence, i, i1, spanned, i2, i3) -> {
                    // Deletions arrive as an empty source, so they are let through and erasing
                    // still works.
                    if (charSequence.equals("")){ // for backspace
                        return charSequence ;
                    }
                    if(charSequence.toString().matches("[a-zA-Z ]+")){
                        return charSequence;
                    }
                    return "";
                }
        });
        ifs = getActivity().findViewById(R.id.editText_ifsc);
        accno = getActivity().findViewById(R.id.editText_account_no);

        ifs.setCursorVisible(true);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        String ahnsf = settings.getString("ahn", "");
        String ifscsf = settings.getString("ifsc", "");
        String accnosf = settings.getString("accno", "");
        String withst = settings.getString("withst", "");
        // The mobile number is read once here and captured by the later request lambdas as the
        // user identifier.
        String pon = settings.getString("mobile", "");
        ahn.setText(ahnsf);
        ifs.setText(ifscsf);
        accno.setText(accnosf);
        // Runs the lookup for a saved IFSC so the bank label is filled as soon as the screen
        // opens.
        funifsc();

        alertLoad = new AlertLoad(getContext());
        Amt = getActivity().findViewById(R.id.editText_amount);

        Savedet = getActivity().findViewById(R.id.button_save_ac);


        Sendreq = getActivity().findViewById(R.id.button_waShare);


        // One editor is shared by the Save handler; the "withst" flag it writes decides whether
        // the fields start locked the next time the screen opens.
        SharedPreferences.Editor editor = settings.edit();

        // A "withst" value of "1" means details were saved before, so the fields open read-only
        // and the button offers editing instead.
        if(withst.equals("1")) {
            Savedet.setText("Edit Details");
            ahn.setEnabled(false);
            ifs.setEnabled(false);
            accno.setEnabled(false);
        }else{
            Savedet.setText("Save Details");
        }
        Savedet.setTextColor(getResources().getColor(R.color.white));
        // The button's own label holds the toggle state: "Edit Details" unlocks the fields, and
        // "Save Details" validates them and saves.
        Savedet.setOnClickListener(view1 -> {
            try {
                // getCurrentFocus can be null when nothing has focus; the catch keeps that from
                // aborting the click before the toggle logic runs.
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Savedet.getText().toString().contains("Edit Details")) {
                ahn.setEnabled(true);
                ifs.setEnabled(true);
                accno.setEnabled(true);
                Savedet.setText("Save Details");
                ifs.setCursorVisible(true);
                Savedet.setTextColor(getResources().getColor(R.color.white));

            }
            else if (Savedet.getText().toString().contains("Save Details")) {
                String ahnn = ahn.getText().toString().trim();
                String ifss = ifs.getText().toString().trim();
                String accnoo = accno.getText().toString().trim();
                Savedet.setTextColor(getResources().getColor(R.color.white));
                if (ahnn.isEmpty()) {
                    diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter account holder name");
                }
                else if (ifss.isEmpty()) {
                    diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter IFSC Code");
                }
                else if (accnoo.isEmpty()) {
                    diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter account number");
                }
                else {
                    // Only reached when all three trimmed fields are non-empty; savedetails also
                    // flips the label back to "Edit Details" and disables the fields.
                    savedetails(ahnn, ifss, accnoo);
                    editor.putString("withst", "1");
                    // Looks up the IFSC again so the bank label matches the value just saved.
                    funifsc();
                    ifs.setCursorVisible(false);
                }
                // Runs on both the valid and invalid paths; on an invalid path nothing new was
                // put, so the commit changes nothing.
                editor.commit();
            }
        });
        Sendreq.setEnabled(true);
        Sendreq.setOnClickListener(view12 -> {
            // Disabling first stops double taps from sending parallel requests; each branch that
            // ends the flow turns the button back on.
            Sendreq.setEnabled(false);
            try {
                TimeZone tz = TimeZone.getDefault();
                String timezn = tz.getID();
                // Continues only when automatic network time is on and the time-zone ID is one of
                // the three listed Indian IDs; otherwise a region message is shown.
                if (Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AUTO_TIME) == 1 && (timezn.equals("Asia/Kolkata") || timezn.equals("Asia/Calcutta") || timezn.equals("Asia/Mumbai"))) {
                    Calendar cal = Calendar.getInstance();
                    int hourofday = cal.get(Calendar.HOUR_OF_DAY);
                    // HOUR_OF_DAY from 12 to 17 inclusive lets requests through from 12:00 to
                    // 17:59; 18:00 and later gets the "time over" message.
                    if (hourofday >= 12 && hourofday <= 17) {
                        // The loading dialog starts before the amount checks, so every branch
                        // below dismisses it.
                        alertLoad.startLoadingDialog();

                        if (Amt.getText().toString().isEmpty()) {
                            diag.aletDiag(getContext(), v, "Lucky Play", "Please enter amount", "");
                            Sendreq.setEnabled(true);
                            alertLoad.dismisDialog();
                        }
                        else if (Integer.parseInt(Amt.getText().toString()) > 299) {
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://luckyplay.example/user/getwallet.php",
                                    response -> {
                                        // Anything other than an optional minus and 1 to 9 digits
                                        // is shown as a server message; the 9-digit cap keeps the
                                        // parseInt below inside int range, because 999999999 is
                                        // under 2147483647.
                                        if (!response.trim().matches("-?\\d{1,9}")) {
                                            diag.aletDiag(getContext(), v, "Lucky Play", "", response);
                                            Sendreq.setEnabled(true);
                                            alertLoad.dismisDialog();
                                        } else if(Integer.parseInt(response.trim())<Integer.parseInt(Amt.getText().toString())) {
                                            diag.aletDiag(getContext(), v, "Insufficient Balance", "OOPS...!!", "");
                                            Sendreq.setEnabled(true);
                                            alertLoad.dismisDialog();
                                        }else {
                                            String ahnn = ahn.getText().toString().trim();
                                            String ifss = ifs.getText().toString().trim();
                                            String accnoo = accno.getText().toString().trim();
                                            String amout = Amt.getText().toString();
                                            alertLoad.dismisDialog();
                                            // The bank fields are checked again because they may
                                            // be empty if the details were never saved.
                                            if (ahnn.isEmpty()) {
                                                diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter account holder name");
                                                Sendreq.setEnabled(true);
                                            } else if (ifss.isEmpty()) {
                                                diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter IFSC Code");
                                                Sendreq.setEnabled(true);
                                            } else if (accnoo.isEmpty()) {
                                                diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter account number");
                                                Sendreq.setEnabled(true);
                                            } else {
                                                ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                                                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.first_popup, viewGroup, false);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setView(dialogView);
                                                builder.setCancelable(true);
                                                AlertDialog alertDialog = builder.create();
                                                // Closing the dialog by back or outside tap
                                                // re-enables the Send button, as tapping NO does.
                                                alertDialog.setOnCancelListener(dialog -> Sendreq.setEnabled(true));

                                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                dialogView.setBackground(getResources().getDrawable(R.drawable.button_rounded));

                                                TextView cardtextView_title = dialogView.findViewById(R.id.card_title);
                                                cardtextView_title.setText("Withdrawal Request!!!");
                                                cardtextView_title.setTextSize(20);
                                                TextView textView_otime = dialogView.findViewById(R.id.card_otime);
                                                String bal = response.trim();
                                                String balminus = Amt.getText().toString();
                                                // With a balance of 1000 and an amount of 400, this
                                                // shows a deduction of 400 and a remaining balance
                                                // of 600; the final line "YES" makes the text itself
                                                // the confirm tap target.
                                                textView_otime.setText("Total Balance : ₹"+bal+"\nDeduction : ₹"+balminus+"\nRemaining : ₹" + (Integer.parseInt(bal)-Integer.parseInt(balminus))+"\n\nYES");
                                                // Confirming the summary closes it and opens a
                                                // second dialog, so the request needs two YES taps.
                                                textView_otime.setOnClickListener(view2 -> {
                                                    alertDialog.dismiss();
                                                    ViewGroup viewGroup1 = getActivity().findViewById(android.R.id.content);

                                                    // then we will inflate the custom alert dialog xml that we created
                                                    View dialogView1 = LayoutInflater.from(getContext()).inflate(R.layout.first_popup, viewGroup1, false);
                                                    // Create the AlertDialog object
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                                    builder1.setView(dialogView1);
                                                    builder1.setCancelable(true);
                                                    AlertDialog alertDialog1 = builder1.create();
                                                    alertDialog1.setOnCancelListener(dialog -> Sendreq.setEnabled(true));
                                                    alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    dialogView1.setBackground(getResources().getDrawable(R.drawable.button_rounded));

                                                    TextView cardtextView_title1 = dialogView1.findViewById(R.id.card_title);
                                                    cardtextView_title1.setText("Your balance will be credited to your account within 24 hours\nDo you want to request withdrawal?");
                                                    cardtextView_title1.setTextSize(20);
                                                    TextView textView_otime1 = dialogView1.findViewById(R.id.card_otime);
                                                    textView_otime1.setText("YES");
                                                    // "this" here is the fragment, since lambdas keep
                                                    // the enclosing instance; the listener gets the
                                                    // second dialog and the values captured in this
                                                    // callback.
                                                    textView_otime1.setOnClickListener(new WithdrawalClickListener(this, alertDialog1, amout, pon, ahnn, ifss, accnoo));

                                                    TextView textView_ctime1 = dialogView1.findViewById(R.id.card_ctime);
                                                    textView_ctime1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                                                    textView_ctime1.setText("NO");
                                                    // Declining at the second step only closes the
                                                    // dialog and re-enables Send; no request is made.
                                                    textView_ctime1.setOnClickListener(view1 -> {
                                                        alertDialog1.dismiss();
                                                        Sendreq.setEnabled(true);
                                                    });
                                                    alertDialog1.show();
                                                });

                                                TextView textView_ctime = dialogView.findViewById(R.id.card_ctime);
                                                textView_ctime.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                                                textView_ctime.setText("NO");
                                                textView_ctime.setOnClickListener(view2 -> {
                                                    alertDialog.dismiss();
                                                    Sendreq.setEnabled(true);
                                                });
                                                alertDialog.show();
                                            }
                                        }
                                    },
                                    error ->{

                                        diag.aletDiag(getContext(), v, "Slow/No internet connection", "Error", "");

                                        Sendreq.setEnabled(true);
                                        alertLoad.dismisDialog();
                                    }){
                                @Override
                                protected Map<String, String> getParams(){
                                    Map<String, String> params = new HashMap<>();
                                    // The balance request sends only the mobile number captured
                                    // from preferences.
                                    params.put("mobile", pon);
                                    return params;
                                }
                            };
                            requestQueue.add(stringRequest);
                        } else {
                            diag.aletDiag(getContext(), v, "Lucky Play", "Minimum amount must be", "300");
                            Sendreq.setEnabled(true);
                            alertLoad.dismisDialog();
                        }
                    }else{
                        diag.aletDiag(getContext(), v, "Lucky Play", "WITHDRAW REQUEST TIME", "OVER");
                        Sendreq.setEnabled(true);
                    }
                } else {
                    diag.aletDiag(getContext(), v, "Go To India", "Not available in your region", "");
                    Sendreq.setEnabled(true);
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                diag.aletDiag(getContext(), v, "INVALID", "Error", "Please enter valid amount");
                Sendreq.setEnabled(true);
                alertLoad.dismisDialog();
            }
        });
    }



    // The final "YES" of a withdrawal request: closes the dialog, then sends the request.
    public void onWithdrawalClick(AlertDialog alertDialog, String amout, String pon, String ahnn, String ifss, String accnoo, View view) {
        alertDialog.dismiss();
        // The status flag is always "1" and the phone-pay value always "x" on this path.
        addreq(amout, pon, "1", "x", ahnn, ifss, accnoo);
    }

    /**
     * Posts the withdrawal with the bank details; on success it shows the server's reply, clears
     * the amount and opens Home, and on error it re-enables Send so the user can retry.
     */
    private void addreq(String amout, String pon, String flag, String phpay, String ahn, String ifs, String account) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://luckyplay.example/user/takereq.php",
                response -> {
                    Sendreq.setEnabled(true);
                    diag.aletDiag(getContext(), v, "Lucky Play", "", response);
                    alertLoad.dismisDialog();
                    Amt.getText().clear();
                    startActivity(new Intent(getContext(), Home.class));
                },
                error -> {
                    Sendreq.setEnabled(true);
                    diag.aletDiag(getContext(), v, "Slow/No internet connection", "Error", "");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", pon);
                params.put("amount", amout);
                params.put("statusflag", flag);
                params.put("phonepay", phpay);
                params.put("ahn", ahn);
                params.put("ifsc", ifs);
                params.put("accno", account);
                // The bank value is read from the label when Volley builds the body, not when
                // addreq is called.
                params.put("bank", ifscbank.getText().toString());
                return params;
            }
        };
        // Sets an initial timeout of 0 ms and keeps the default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Looks up the IFSC currently typed into the field and writes the result into ifscbank; an
     * empty field just clears the label without any network call.
     */
    private void funifsc() {
        if (!ifs.getText().toString().isEmpty()) {
            // The code is appended to the URL as typed, and with the empty parameter map Volley
            // sends this legacy-method request as a GET.
            StringRequest stringRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "https://ifsc.razorpay.com/" + ifs.getText().toString(),
                    response -> {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // A reply missing any of BANK, CENTRE or STATE throws JSONException,
                            // which is only logged, so the label keeps its previous text.
                            ifscbank.setText(jObject.getString("BANK") + "\n" + jObject.getString("CENTRE") + "\n(" + jObject.getString("STATE") + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> ifscbank.setText("Invalid IFSC CODE")) {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }else{
            ifscbank.setText("");
        }

    }

    /**
     * Writes the three values with commit() so they are stored synchronously, then locks the
     * fields; the caller separately sets "withst" to mark the details as saved.
     */
    private void savedetails(String ahnn, String ifss, String accnoo) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ahn", ahnn);
        editor.putString("ifsc", ifss);
        editor.putString("accno", accnoo);
        editor.commit();
        Savedet.setText("Edit Details");
        ahn.setEnabled(false);
        ifs.setEnabled(false);
        accno.setEnabled(false);
        diag.aletDiag(getContext(), v, "Lucky Play", "Details Saved", "Successfully");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling every pending request and stopping the queue keeps late callbacks from
        // touching views or dialogs after the view is gone.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

}
