/*
 * Completes a phone sign-in with Firebase Auth, using the verification id from the "code" extra
 * and the code the user typed, then acts on the "type" extra. For "register" it sends the
 * registration details from the other extras as a GET query in a background task and shows the
 * first reply line in a popup that leads to login. For "mobileee" it opens confPassword with the
 * number from the "mobileee" extra. A progress dialog opens on the verify click and is dismissed
 * on each failure path and on both success paths.
 */
package com.android.apps.shreegames.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class OTP extends AppCompatActivity {

    EditText otp;
    String scode;
    Button verifys;
    FirebaseAuth auth;
    alertDiag diag = new alertDiag();
    View view;
    public static final String REGISTER_URL = "https://portal.example/user/register.php";
    public ProgressDialog loading;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        DeleteCache.deleteCache(getApplicationContext());
        auth = FirebaseAuth.getInstance();
        otp = findViewById(R.id.otp_text);
        String name = getIntent().getStringExtra("name");
        String mobile = getIntent().getStringExtra("monum");
        String password = getIntent().getStringExtra("pass");
        String div_id = getIntent().getStringExtra("did");
        String semail = getIntent().getStringExtra("email");
        String type = getIntent().getStringExtra("type");
        // Sent as the token query parameter of every registration request.
        String token = "xtokenexample";

        // Built once from the launch extras, with each value URL-encoded. A name "A B" becomes
        // name=A+B, and a missing extra becomes the text "null" through encodeParam.
        String urlsuffix = "?name=" + encodeParam(name) + "&mobile=" + encodeParam(mobile) + "&password=" + encodeParam(password) + "&div_id="+encodeParam(div_id)+"&email="+encodeParam(semail)+"&token="+encodeParam(token);
        verifys = findViewById(R.id.verify);
        this.verifys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; a wrong code is reported after Firebase
                // checks it.
                if (otp.getText().toString().isEmpty()) {
                    diag.aletDiag(OTP.this, view, "Lucky Star", "OTP", "Please enter otp");


                } else {
                    loading = ProgressDialog.show(OTP.this, null,
                            "Please wait...", true, false);
                    try {

                        varifycode(urlsuffix, type);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }

    /**
     * String.valueOf turns null into "null" before encoding. Every Java platform supports UTF-8,
     * so the checked exception is rethrown unchecked instead of being declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any exception thrown while the credential is built, for example from an unusable
     * verification id or code, is caught here. The progress dialog is then dismissed and an
     * invalid-code dialog shown instead of signing in.
     */
    private void varifycode(String sfx, String tp) {
        try {
            String ecode = otp.getText().toString().trim();

            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(getIntent().getStringExtra("code"), ecode);

            signInWithPhoneAuthCredential(credential, sfx, tp);
        } catch (Exception e) {
            loading.dismiss();
            diag.aletDiag(OTP.this, view, "INVALID", "ERROR", "Invalid Code");
            e.printStackTrace();
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential, final String sfx, final String type) {

        // Passing this activity to addOnCompleteListener ties the listener to the activity, so
        // Firebase removes it when the activity stops.
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            if (type.equals("register")) {
                                // The progress dialog stays up while RegisterUser runs; its
                                // onPostExecute dismisses it.
                                new RegisterUser().execute(sfx);


                            }
                            if (type.equals("mobileee")) {
                                Intent intent = new Intent(getApplicationContext(), confPassword.class);
                                // confPassword reads this value under the "mobilenumber" key.
                                intent.putExtra("mobilenumber", getIntent().getStringExtra("mobileee"));
                                startActivity(intent);
                                loading.dismiss();
                            }

                        } else {

                            loading.dismiss();
                            diag.aletDiag(OTP.this, view, "INVALID", "ERROR", "Invalid Code");
                        }
                    }
                });
    }

    /**
     * doInBackground makes the network call off the UI thread, and onPostExecute handles the
     * result on it; a null result means the request failed.
     */
    class RegisterUser extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.dismiss();
            if (s == null) {
                diag.aletDiag(OTP.this, view, "Slow/No internet connection", "Error", "");
                return;
            }
            ViewGroup viewGroup2 = findViewById(android.R.id.content);
            View dialogView1 = LayoutInflater.from(OTP.this).inflate(R.layout.first_popup, viewGroup2, false);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(OTP.this);
            builder1.setView(dialogView1);
            builder1.setCancelable(false);
            AlertDialog alertDialog1 = builder1.create();
            alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogView1.setBackground(getResources().getDrawable(R.drawable.button_rounded));
            TextView cardtextView_title = dialogView1.findViewById(R.id.card_title);
            cardtextView_title.setText("Lucky Star");
            cardtextView_title.setTextSize(20);
            TextView textView_otime = dialogView1.findViewById(R.id.card_otime);
            // The first line of the server reply is shown as the popup message exactly as
            // received.
            textView_otime.setText(s);

            TextView textView_ctime = dialogView1.findViewById(R.id.card_ctime);
            textView_ctime.setTextColor(ContextCompat.getColor(OTP.this, R.color.green));
            textView_ctime.setText("Ok");
            textView_ctime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ok only starts the login activity, and the popup itself was built
                    // non-cancelable.
                    startActivity(new Intent(getApplicationContext(),login.class));
                }
            });

            alertDialog1.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Appends the encoded query to REGISTER_URL and makes a plain GET through
            // HttpURLConnection. Only the first reply line is read, and any URL or IO error
            // returns null. The reader is closed in finally on both paths.
            String uri = params[0];
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(REGISTER_URL + uri);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));


                return bufferedReader.readLine();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }
    }

}
