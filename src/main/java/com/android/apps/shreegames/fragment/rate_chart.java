/*
 * Fetches a rate list from the server with an empty POST and writes each rate into a fixed set of
 * TextViews in the host activity's layout. onViewCreated builds a Volley queue, starts rateFun and
 * then clears the app cache. onDestroyView cancels and stops that queue. The seven string fields
 * hold the values of the array element parsed most recently. Each loop pass rewrites the same
 * TextViews, so only the last element stays on screen.
 */
package com.android.apps.shreegames.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class rate_chart extends Fragment {

    View view;
    alertDiag diag = new alertDiag();
    /**
     * All start empty and are only filled inside the response listener, so they stay empty until a
     * reply has been parsed.
     */
    String sd = "", jd = "", sp = "", dp = "", tp = "", hs = "", fs = "";
    RequestQueue requestQueue;


    /**
     * Empty public constructor so the framework can recreate the fragment by reflection.
     */
    public rate_chart() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Rate Chart");
        super.onViewCreated(view, savedInstanceState);
        // The queue must exist before rateFun runs, because rateFun adds its request to it. A
        // fresh queue is made each time the view is created.
        requestQueue = Volley.newRequestQueue(getContext());
        rateFun();
        DeleteCache.deleteCache(getActivity().getApplicationContext());
    }

    public static final String RATES_URL = "https://server.example/fragments/rates.php";

    /**
     * Parses the reply as a JSON array. On a JSONException the stack trace is printed and the
     * TextViews keep whatever they showed before.
     */
    void rateFun() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray ta = new JSONArray(response);
                    for (int i = 0; i < ta.length(); i++) {
                        JSONObject sa = ta.getJSONObject(i);
                        sd = sa.getString("sd");
                        jd = sa.getString("jd");
                        sp = sa.getString("sp");
                        dp = sa.getString("dp");
                        tp = sa.getString("tp");
                        hs = sa.getString("hs");
                        fs = sa.getString("fs");

                        // Views are looked up through the activity, not the fragment's view, so
                        // these ids must be present in the activity's current hierarchy.
                        TextView textView_sd = getActivity().findViewById(R.id.textView11);
                        // The trailing 0 is appended as text, not added: with sd = "9" the label
                        // reads "₹10 -> ₹90".
                        textView_sd.setText("₹" + 10 + " -> ₹" + sd + 0);
                        TextView textView_jd = getActivity().findViewById(R.id.textView12);
                        textView_jd.setText("₹" + 10 + " -> ₹" + jd + 0);

                        TextView textView_sp = getActivity().findViewById(R.id.textView14);
                        textView_sp.setText("₹" + 10 + " -> ₹" + sp + 0);
                        TextView textView_dp = getActivity().findViewById(R.id.textView15);
                        textView_dp.setText("₹" + 10 + " -> ₹" + dp + 0);

                        TextView textView_tp = getActivity().findViewById(R.id.textView16);
                        textView_tp.setText("₹" + 10 + " -> ₹" + tp + 0);
                        TextView textView_hs = getActivity().findViewById(R.id.textView17);
                        textView_hs.setText("₹" + 10 + " -> ₹" + hs + 0);

                        TextView textView_fs = getActivity().findViewById(R.id.textView18);
                        textView_fs.setText("₹" + 10 + " -> ₹" + fs + 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {
            // Any Volley failure (timeout, no connection or an error status) shows the same
            // message.
            diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "X");
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No form fields, so the POST body is empty.
                return new HashMap<>();
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The always-true filter drops every pending request, so no listener touches views after
        // they are gone. stop() then halts the queue's dispatch threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
