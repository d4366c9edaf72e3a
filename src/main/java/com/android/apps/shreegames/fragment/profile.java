/*
 * Shows the user's profile: it posts the stored mobile number and fills the name, mobile, email
 * and id fields from the JSON reply. Everything happens in onViewCreated: clear the cache, make
 * the queue, set the font on the four labels, show the loading dialog, then send the request. A
 * reply is parsed as one JSON object. A network error dismisses the loading dialog and opens an
 * alertDiag popup. onDestroyView cancels and stops the queue.
 */
package com.android.apps.shreegames.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.apps.shreegames.AlertLoad;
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

import org.json.JSONException;
import org.json.JSONObject;

public class profile extends Fragment {

    TextView nameView, mobileView, emailView, userIdView;
    alertDiag diag = new alertDiag();

    public static final String PROFILE_URL = "https://app.example/user/profile.php";
    public static final String MOBILE = "mobile";

    AlertLoad alertLoad;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Profile");

        DeleteCache.deleteCache(getActivity().getApplicationContext());
        // The queue is made here, not in onCreateView, so it exists before the request below and
        // is ready for onDestroyView to stop.
        requestQueue = Volley.newRequestQueue(getContext());


        // The font is loaded from the app's assets on every view creation and shared by all four
        // labels.
        Typeface font_type = Typeface.createFromAsset(getContext().getAssets(), "fonts/metro.otf");

        // These views are found through the activity's view hierarchy, not through the view
        // parameter.
        nameView = getActivity().findViewById(R.id.name);
        nameView.setTypeface(font_type);
        mobileView = getActivity().findViewById(R.id.mobile);
        mobileView.setTypeface(font_type);
        emailView = getActivity().findViewById(R.id.email);
        emailView.setTypeface(font_type);
        userIdView = getActivity().findViewById(R.id.user_id);
        userIdView.setTypeface(font_type);


        alertLoad = new AlertLoad(getContext());

        alertLoad.startLoadingDialog();

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // If no mobile number was saved, an empty string is posted.
        String MobileNumber = mSharedPreferences.getString(MOBILE, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PROFILE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            nameView.setText(jObject.getString("name"));
                            mobileView.setText(jObject.getString("mobile"));
                            // The server can send an empty email, which is shown as NA. A missing
                            // email key throws instead and skips the id line.
                            if (jObject.getString("email").isEmpty())
                                emailView.setText("NA");
                            else
                                emailView.setText(jObject.getString("email"));
                            // The id is shown with a fixed suffix added. For id 42, the label
                            // reads 42v7J.
                            userIdView.setText(jObject.getString("id") + "v7J");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the loading dialog also closes when the
                        // reply is not valid JSON.
                        alertLoad.dismisDialog();

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alertLoad.dismisDialog();
                        // Here view is the onViewCreated parameter, captured by the anonymous
                        // listener.
                        diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "");
                    }
                }) {
            // Form parameters sent with the POST request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(MOBILE, MobileNumber);
                return params;
            }
        };

        requestQueue.add(stringRequest);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every pending request is cancelled before the queue stops, so the listeners above do not
        // run after the view is destroyed.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

}
