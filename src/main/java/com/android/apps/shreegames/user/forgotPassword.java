/*
 * Recovers a password by phone. A 10-character number is first checked against the server, then
 * Firebase phone authentication sends an SMS code, and finally the OTP screen opens with the
 * verification id. The click handler, the Volley callbacks and mCallbacks all share the progress
 * dialog `loading` and the `num` field. Each way the flow can end dismisses that dialog: a bad
 * length, a non-success reply, a network error, a failed verification or a sent code.
 */
package com.android.apps.shreegames.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class forgotPassword extends AppCompatActivity {

    Button forgotButton;
    alertDiag diag = new alertDiag();
    View view;
    EditText num;

    /**
     * Created fresh on every click, then dismissed by whichever path ends that attempt. mCallbacks
     * relies on a click having set it before any verification result arrives.
     */
    ProgressDialog loading;
    RequestQueue requestQueue;
    static final String KEY_MOBILE = "mobile";
    static final String SUCCESS = "success";
    static final String urls = "https://lotusplay.example/user/checkno.php";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        DeleteCache.deleteCache(getApplicationContext());
        // One queue per activity instance, stopped again in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        num = findViewById(R.id.getnumber);

        forgotButton = findViewById(R.id.forgot_otp);
        forgotButton.setOnClickListener(v -> {
    // Shown before validation, so every branch below has to dismiss it, including the length
    // failure.
    loading = ProgressDialog.show(this, null, "Getting user", true, false);
            // Counts the untrimmed text, so exactly ten characters are required; for example,
            // "9876543210 " with a trailing space has 11 and is rejected.
            if (num.getText().toString().length() != 10) {
                diag.aletDiag(this, view, "INVALID MOBILE NUMBER", "Error", "Enter valid mob no");
                loading.dismiss();
            } else {
               StringRequest stringRequest = new StringRequest(Request.Method.POST, urls,
                        response -> {
                            // The reply is trimmed and compared ignoring case, so "Success\n"
                            // counts as success. Any other body is shown to the user as the dialog
                            // text.
                            if (response.trim().equalsIgnoreCase(SUCCESS)) {
                                // The dialog stays up here on purpose; mCallbacks dismisses it
                                // once Firebase reports a sent code or a failure.
                                sendcode("+91"+num.getText().toString().trim());
                            } else {
                                diag.aletDiag(forgotPassword.this, view, "Lotus Play", "", response);
                                try {
                                    InputMethodManager inputManager = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);

                                    // getCurrentFocus() can return null when nothing has focus,
                                    // and the catch below then only logs it, so the dialog is
                                    // still dismissed.
                                    inputManager.hideSoftInputFromWindow(forgotPassword.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loading.dismiss();
                            }
                        },
                        error -> {
                            loading.dismiss();
                            diag.aletDiag(this, view, "Slow/No internet connection", "Error", "");
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // Sent trimmed, whereas the length check above used the raw text.
                        params.put(KEY_MOBILE, num.getText().toString().trim());
                        return params;
                    }
                };
                requestQueue.add(stringRequest);

            }
            });





    }



    /**
     * Asks Firebase to verify the number with a 60-second timeout, using this activity as the
     * host. Results arrive in mCallbacks, not here.
     */
    final void sendcode(String num){
        PhoneAuthProvider.getInstance().verifyPhoneNumber(num,60,TimeUnit.SECONDS,this,mCallbacks);
    }

    /**
     * onVerificationCompleted does nothing, so an automatically retrieved credential does not move
     * the flow; only onCodeSent opens the OTP screen.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {

        }
        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            loading.dismiss();
            Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);

            // Passes the verification id as "code", and the number under "mobileee" without the
            // +91 prefix. "type" tells the OTP screen which flow it is serving.
            Intent intent = new Intent(forgotPassword.this, OTP.class);
            intent.putExtra("code", s);
            intent.putExtra("mobileee", num.getText().toString().trim());
            intent.putExtra("type", "mobileee");
            startActivity(intent);
            loading.dismiss();
            diag.aletDiag(forgotPassword.this, view, "Verification Code Sent", "Success", "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so that pending replies are not delivered after the activity is gone.
        requestQueue.stop();
    }
}
