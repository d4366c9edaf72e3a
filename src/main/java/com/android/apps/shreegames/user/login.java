/*
 * Login screen. It prefills the mobile number and password from the default SharedPreferences.
 * When Login is tapped it first requires automatic date and time to be on, then saves the typed
 * credentials and validates them. Next it checks the device time zone id, and finally posts the
 * number, password and stored token to the login endpoint, opening Home on a success reply. If the
 * time zone is not one of three accepted ids, it shows a dialog and posts a block request for the
 * entered number instead. The AlertLoad dialog is started after the time check, and each branch
 * after that point dismisses it.
 */
package com.android.apps.shreegames.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.apps.shreegames.AlertLoad;
import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class login extends AppCompatActivity {
    Button signup, login_2;
    EditText mobile, password;
    TextView forgotpass;
    alertDiag diag = new alertDiag();
    View view;
    String appnum;

    /**
     * Loading dialog shared by the click handler and the login response callbacks.
     */
    AlertLoad alertLoad;
    RequestQueue requestQueue;

    /**
     * The endpoint and the form field names sent with the login POST. LOGIN_SUCCESS is the exact
     * reply body, compared ignoring case, that counts as a successful login.
     */
    public static final String LOGIN_URL = "https://lotusplay.example/user/login.php";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_PASSWORD = "password";
    public static final String LOGIN_SUCCESS = "success";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes every activity in this task's affinity, so back from the login
        // screen leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // With readAgain false, the defaults from R.xml.settings are written only the first time,
        // so values the user has already saved are kept.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        DeleteCache.deleteCache(getApplicationContext());
        alertLoad = new AlertLoad(this);
        requestQueue = Volley.newRequestQueue(this);


        mobile = findViewById(R.id.mobile_num);
        password = findViewById(R.id.user_password);
        // The same asset font is applied to both input fields and to the three buttons and links
        // below.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/SPB.ttf");
        mobile.setTypeface(type);
        password.setTypeface(type);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String smobile = settings.getString("mobile", "");
        String spassword = settings.getString("password", "");
        appnum = settings.getString("appnum", "");
        // Fills the fields with the last credentials saved by a login attempt, or leaves them
        // blank when nothing has been stored yet.
        mobile.setText("" + smobile);
        password.setText("" + spassword);
        signup = findViewById(R.id.btn_sing_up);
        signup.setTypeface(type);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(login.this, registration.class));
            }
        });

        login_2 = findViewById(R.id.btn_login);
        login_2.setTypeface(type);
        login_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // AUTO_TIME is 1 when network-provided time is enabled. Any other value shows
                    // the dialog and returns before the loader starts, so nothing needs
                    // dismissing. If the setting is missing, the exception is only logged and
                    // login continues.
                    if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) != 1) {
                        new AlertDialog.Builder(login.this).
                                setTitle("Warning...").setMessage("Please update automatic date and time settings.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // Started here, so the validation failures, the region branch and both login
                // callbacks must each dismiss it.
                alertLoad.startLoadingDialog();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                // Saved before validation, so even an empty or too-short number is what the fields
                // show on the next launch.
                editor.putString("mobile", mobile.getText().toString().trim());
                editor.putString("password", password.getText().toString().trim());
                editor.apply();


                final String smobile = mobile.getText().toString().trim();
                final String spassword = password.getText().toString().trim();

                // Accepts ten or more characters after trimming; for example, a 12-digit entry
                // passes, while a 9-digit one shows the dialog.
                if (smobile.isEmpty() || smobile.length() < 10) {
                    diag.aletDiag(login.this, view, "ENTER REGISTERED MOBILE NO", "OOPS...!!", "Please enter registered mobile number");
                    alertLoad.dismisDialog();
                } else if (spassword.isEmpty()) {
                    diag.aletDiag(login.this, view, "PASSWORD REQUIRED", "OOPS...!!", "Please enter valid password");
                    alertLoad.dismisDialog();

                } else {
                    // Compares the exact zone id with three names. For example, "Asia/Dubai" takes
                    // the else branch even though the device clock may be correct.
                    TimeZone tz = TimeZone.getDefault();
                    String timezn = tz.getID();
                    if (timezn.equals("Asia/Kolkata") || timezn.equals("Asia/Calcutta") || timezn.equals("Asia/Mumbai")) {
                        loginfunction();
                    } else {
                        diag.aletDiag(login.this, view, "Go To India", "Not available in your region", "");
                        alertLoad.dismisDialog();
                        // The block request is sent after the dialog is shown, and its outcome is
                        // never shown to the user.
                        blockUser(smobile);
                    }
                }
            }

        });

        forgotpass = findViewById(R.id.forgot_password);
        forgotpass.setTypeface(type);
        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(login.this, forgotPassword.class));
            }
        });
    }

    /**
     * Posts the number with type=block. Both listeners are empty, so success and failure look the
     * same to the user.
     */
    void blockUser(final String smobile)
    {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lotusplay.example/admin/blockuser.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                            }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //Adding parameters to post request
                params.put("mobile", smobile);
                params.put("type", "block");
                return params;
            }
        };

        // The first argument is the initial timeout in milliseconds, set to 0 here. The retry
        // count and backoff multiplier keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }

    private void loginfunction() {
        // Reads the fields again instead of taking parameters. The values match what the click
        // handler validated, because this call runs in the same UI-thread step.
        final String smobile = mobile.getText().toString().trim();
        final String spassword = password.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is trimmed and compared ignoring case. Any other body is
                        // passed to the dialog as its text, so server messages reach the user
                        // unchanged.
                        if (response.trim().equalsIgnoreCase(LOGIN_SUCCESS)) {
                            // If the request was success
                            startActivity(new Intent(login.this, Home.class));
                            alertLoad.dismisDialog();
                        } else {
                            diag.aletDiag(login.this, view, "Error", response, "");
                            alertLoad.dismisDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout or a non-2xx status, reaches this
                        // branch and is reported as a connection problem.
                        alertLoad.dismisDialog();
                        diag.aletDiag(login.this, view, "Slow/No internet connection", "Error", "");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //Adding parameters to post request
                params.put(KEY_MOBILE, smobile);
                params.put(KEY_PASSWORD, spassword);
                // The token is read when Volley builds the request body, not when the button is
                // tapped, and defaults to "" if none is stored.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String token = settings.getString("token", "");
                params.put("token", token);
                return params;
            }
        };

        // Same timeout setting as the block request: a 0 ms initial timeout with the default
        // retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so that login or block replies are not handled after the activity is
        // destroyed.
        requestQueue.stop();
    }
}
