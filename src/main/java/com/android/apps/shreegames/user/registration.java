/*
 * Signs a user up: checks the form locally, asks a server whether the mobile number is already
 * registered, then starts Firebase phone verification. The register click handler stores the
 * trimmed, lowercased inputs and the device's ANDROID_ID in shared fields, then POSTs the number
 * and ID with Volley. Replies of "0" or "2" lead to sendcode. When Firebase reports a code sent,
 * mCallbacks passes those same fields and the verification ID to the OTP screen. The progress
 * dialog opened before the request stays up until a reply or a Firebase callback dismisses it.
 */
package com.android.apps.shreegames.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class registration extends AppCompatActivity {

    /**
     * Form inputs read only inside the register click handler; the parsed values go into the
     * String fields below.
     */
    EditText ename, eemail, emobile, epassword;
    Button register;
    View view;
    /**
     * Filled on each register click and read later by getParams and onCodeSent, so they must be
     * set before the request is queued.
     */
    String div_id, name,semail, mobile, password;
    CheckBox chkbox;
    alertDiag diag = new alertDiag();
    TextView textView_redirect;
    /**
     * Created just before the server request; every branch that ends the flow dismisses it,
     * including the Firebase callbacks.
     */
    ProgressDialog loading;
    RequestQueue requestQueue;
    static final String urls = "https://games-portal.example/user/cnumandid.php";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the outcome of sendcode; only failure and code-sent act, so an instant
     * onVerificationCompleted leaves the dialog showing.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Show error message
            loading.dismiss();
            Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCodeSent(String code, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(code, forceResendingToken);

            // Carries every registration value to OTP so it can finish sign-up after the code is
            // checked; "type" tells it this is a registration rather than another flow.
            Intent intent = new Intent(getApplicationContext(), OTP.class);
            intent.putExtra("monum", mobile);
            intent.putExtra("name", name);
            intent.putExtra("email", semail);
            intent.putExtra("pass", password);
            intent.putExtra("did", div_id);
            // The verification ID Firebase returns, which OTP needs to build a credential from the
            // code the user types.
            intent.putExtra("code", code);
            intent.putExtra("type", "register");
            startActivity(intent);
            loading.dismiss();
            diag.aletDiag(registration.this, view, "CODE SENT", "Success...!!", "Varification code sent");

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Clears the app cache each time this screen is created, before the request queue is
        // built.
        DeleteCache.deleteCache(getApplicationContext());
        requestQueue = Volley.newRequestQueue(this);
        ename = findViewById(R.id.editText_digit);
        eemail = findViewById(R.id.user_email);
        emobile = findViewById(R.id.mobile_user);
        epassword = findViewById(R.id.user_password);
        chkbox = findViewById(R.id.terms_checkbox);

        textView_redirect = findViewById(R.id.tv_redirectLogin);
        textView_redirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), login.class));
            }
        });


        register = findViewById(R.id.btn_register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four inputs are lowercased, so the password is sent in lowercase as well.
                name = ename.getText().toString().trim().toLowerCase();
                semail = eemail.getText().toString().trim().toLowerCase();
                mobile = emobile.getText().toString().trim().toLowerCase();
                password = epassword.getText().toString().trim().toLowerCase();
                div_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                if (name.isEmpty()) {
                    diag.aletDiag(registration.this, view, "INVALID", "Warning...!!", "Enter valid name");
                } else if (!mobile.isEmpty() && mobile.length() >= 10) {
                    // The length test matches the isEmpty test, so any non-empty password passes.
                    if (!password.isEmpty() && password.length() >= 1) {

                        if (chkbox.isChecked()) {

                            loading = ProgressDialog.show(registration.this, null, "Getting user", true, false);

                            final StringRequest stringRequest = new StringRequest(Request.Method.POST, urls, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    // contains is checked before the exact matches, so any reply
                                    // holding a "1" anywhere, such as " 1\n" or "10", is treated
                                    // as already registered.
                                    if (response.contains("1")) {
                                        diag.aletDiag(registration.this, view, "PRE-REGISTERED", "Warning", "Pre-registered mobile no");
                                        loading.dismiss();
                                    } else if (response.trim().equals("2")) {
                                        // Replies "2" and "0" both start verification, with +91
                                        // prefixed, so "9876543210" becomes "+919876543210"; the
                                        // dialog stays open until a Firebase callback dismisses
                                        // it.
                                        sendcode("+91" + mobile);
                                    } else if (response.trim().equals("0")) {
                                        sendcode("+91" + mobile);
                                    } else {
                                        loading.dismiss();
                                        // Any other reply is shown to the user as the dialog
                                        // message.
                                        diag.aletDiag(registration.this, view, "Error", response, "");
                                    }


                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley failures of any kind, including server error codes,
                                    // show the same connectivity message.
                                    loading.dismiss();
                                    diag.aletDiag(registration.this, view, "Error", "Slow/No internet connection...!!", "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("mob", mobile);
                                    map.put("did", div_id);

                                    return map;

                                }
                            };


                            requestQueue.add(stringRequest);
                        } else {
                            diag.aletDiag(registration.this, view, "AGREE TERMS AND CONDITIONS", "Please accept terms and conditions", "");
                        }


                    } else {
                        diag.aletDiag(registration.this, view, "INVALID", "Warning...!!", "Enter valid password");
                    }
                } else {
                    diag.aletDiag(registration.this, view, "INVALID", "Warning...!!", "Enter valid mobile no");
                }
            }
        });
    }

    private void sendcode(String number) {

        // Gives Firebase a 60-second timeout and binds the callbacks to this activity, so they
        // stop when it is destroyed.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, this, mCallbacks);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch threads so queued requests are not processed after the screen
        // is gone.
        requestQueue.stop();
    }
}
