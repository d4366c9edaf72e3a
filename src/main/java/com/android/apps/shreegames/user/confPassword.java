/*
 * Sets a new password for the mobile number received in the "mobilenumber" extra. The click
 * handler trims both fields, requires the first to be non-empty and equal to the second, and posts
 * the number and password through Volley. A reply of "success" in any letter case, ignoring
 * surrounding whitespace, shows a toast and moves to login. Any other reply body is shown in a
 * dialog.
 */
package com.android.apps.shreegames.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class confPassword extends AppCompatActivity {
    static final String urls = "https://portal.example/user/changepassword.php";
    /**
     * Form field names used in the POST body.
     */
    static final String KEY_PASS = "password";
    static final String KEY_MOBILE = "mobile";
    /**
     * Compared case-insensitively against the trimmed reply, so "Success\n" also counts as
     * success.
     */
    static final String SUCCESS = "success";
    Button change;
    EditText p1,p2;
    ProgressDialog loading;
    String monumber;
    View view;
    alertDiag diag=new alertDiag();
    RequestQueue requestQueue;
    /**
     * super.onBackPressed finishes this activity, and login is started afterwards, so the user
     * lands on login and not on the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),login.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_password);
        change=findViewById(R.id.changePassword);
        DeleteCache.deleteCache(getApplicationContext());
        requestQueue = Volley.newRequestQueue(this);
        monumber=getIntent().getStringExtra("mobilenumber");
        p1=findViewById(R.id.new_password);
        p2=findViewById(R.id.confirm_password);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before validation, so every branch below must dismiss
                // it.
                loading = ProgressDialog.show(confPassword.this,null,
                        "Updating password...",true,false);
                final String pp1=p1.getText().toString().trim();
                final String pp2=p2.getText().toString().trim();
                // The trimmed values are compared, so "abc " and "abc" pass. An empty first field
                // or any mismatch is rejected without sending a request.
                if(pp1.length()<1 || !pp1.equals(pp2)){
                    diag.aletDiag(confPassword.this,view,"INVALID PASSWORD","Error","Enter valid password");
                    loading.dismiss();
                }else {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urls,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (response.trim().equalsIgnoreCase(SUCCESS)) {
                                        Toast.makeText(getApplicationContext(), "Password changed successfully...!!", Toast.LENGTH_LONG).show();

                                        Intent intent = new Intent(confPassword.this, login.class);
                                        startActivity(intent);
                                        finish();
                                        loading.dismiss();
                                    }
                                    else {

                                        diag.aletDiag(confPassword.this,view,"Lucky Star","",response);
                                        loading.dismiss();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    loading.dismiss();
                                    diag.aletDiag(confPassword.this, view, "Slow/No internet connection", "Error", "");
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put(KEY_MOBILE, monumber);
                            // pp2 equals pp1 at this point, so either value could be sent.
                            params.put(KEY_PASS, pp2);
                            return params;
                        }
                    };
                    requestQueue.add(stringRequest);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads along with the activity.
        requestQueue.stop();
    }
}
