/*
 * Loads the signed-in user's game history from the server and lists each record on a card. The
 * mobile number saved in default shared preferences is posted as the only parameter. Each JSON
 * record becomes a six-string array: name, type, date, number, amount and flag. The flag picks the
 * card style: 0 is a debited play in red, 1 is a win with a "points:won" amount, and anything else
 * shows only the points. The fetch starts in onCreateView, after the view field is set, and
 * onDestroyView cancels and stops the queue.
 */
package com.android.apps.shreegames.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends Fragment {

    /**
     * Returns a new, empty fragment; no arguments are set, since the mobile number is read from
     * preferences instead.
     */
    public static Fragment newInstance() {
        return new history();

    }

    View view;
    /**
     * Each entry is {gmname, gtype, datetime, gmnumber, amount, flag}. The adapter reads them by
     * index in that order, so changing the order changes every card.
     */
    List<String[]> list = new ArrayList<>();
    public static final String HISTORY_URL = "https://app.example/user/history.php";
    public static final String KEY_MOBILE = "mobile";


    AlertLoad alertLoad;
    RequestQueue requestQueue;
    /**
     * Defaults to empty and is replaced in onCreateView. If the preference is missing, an empty
     * mobile is posted.
     */
    String mobile = "";
    alertDiag diag = new alertDiag();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        view = inflater.inflate(R.layout.fragment_history, container, false);

        alertLoad = new AlertLoad(getContext());
        requestQueue = Volley.newRequestQueue(getContext());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mobile = sharedPreferences.getString(KEY_MOBILE, "");

        // The request starts before onViewCreated. That is safe because the view field is already
        // assigned, and the response only arrives later on the main thread.
        readHistory();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle("History");
        super.onViewCreated(view, savedInstanceState);

        DeleteCache.deleteCache(getActivity().getApplicationContext());

    }

    public void readHistory() {
        // The loading dialog is shown here, not by the caller, so each call to readHistory brings
        // up its own loading indicator.
        alertLoad.startLoadingDialog();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, HISTORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONArray ta = new JSONArray(response);
                            // Clearing first stops a repeated readHistory from duplicating
                            // records.
                            list.clear();
                            RecyclerView recyclerView = view.findViewById(R.id.recycler_his);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                            for (int i = 0; i < ta.length(); i++) {


                                JSONObject sa = ta.getJSONObject(i);
                                String gameName = sa.getString("gmname");
                                String type = sa.getString("gtype");
                                String date = sa.getString("datetime");
                                String gNumber = sa.getString("gmnumber");
                                String amount = sa.getString("amount");
                                // Any missing key throws JSONException, which ends the loop.
                                // Records added before it stay in the list.
                                String flagval = sa.getString("flag");


                                list.add(new String[]{gameName, type, date, gNumber, amount, flagval});


                                // The adapter is set inside the loop, so an empty array sets no
                                // adapter at all. A non-empty one ends with an adapter over the
                                // full list.
                                recyclerView.setAdapter(new RecyclerViewAdapter(list));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the dialog closes after both a good parse
                        // and a failed one.
                        alertLoad.dismisDialog();

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alertLoad.dismisDialog();
                        // Reaching this popup needs a live context, which the queue cancel in
                        // onDestroyView helps ensure.
                        diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "");
                    }
                }) {
            // Form parameters sent with the POST request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The key is the same one used to read the stored mobile number from preferences.
                params.put(KEY_MOBILE, mobile);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The predicate matches every request, so a pending history fetch is dropped before the
        // queue stops.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }


    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<String[]> mList;

        public RecyclerViewAdapter(List<String[]> mList) {
            this.mList = mList;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int i) {


            // Flag "0" marks a point spend: both amount lines turn red and show Debited and Game
            // played.
            if (mList.get(i)[5].equals("0")) {

                holder.textView_type.setText("Type : " + mList.get(i)[1]);
                holder.textView_date.setText("Date : " + mList.get(i)[2]);
                holder.textView_gm_nm.setText("Game Type : " + mList.get(i)[0]);
                holder.textView_number.setText("Number : " + mList.get(i)[3]);
                holder.textView_number1.setText("Point : " + mList.get(i)[4]);
                holder.textView_amount.setText("(Debited)");
                holder.textView_amount1.setText("Game played");
                holder.textView_amount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                holder.textView_amount1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            } else if (mList.get(i)[5].equals("1")) {

                // A win stores its amount as points and winnings joined by ":". For "10:90", Point
                // shows 10 and Won shows 90; without a colon, amts[1] does not exist.
                String[] amts = mList.get(i)[4].split(":");

                holder.textView_type.setText("Type : " + mList.get(i)[1]);
                holder.textView_date.setText("Date : " + mList.get(i)[2]);
                holder.textView_gm_nm.setText("Game Type : " + mList.get(i)[0]);
                holder.textView_number.setText("Number : " + mList.get(i)[3]);
                holder.textView_number1.setText("Point : " + amts[0]);
                holder.textView_amount.setText("Won: " + amts[1]);
                holder.textView_amount1.setText("(Credited)\nWon against game");
                // Only the second line turns green. The first is reset just below.
                holder.textView_amount1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                // A recycled holder may come from a debited row: its amount goes back to the plain color.
                holder.textView_amount.setTextColor(holder.textView_date.getTextColors());
            } else {

                // For any other flag, the points go into the first amount line and the other two
                // lines are blanked. This way, a recycled holder keeps no text from a win or debit
                // row.
                holder.textView_amount.setText("Point : " + mList.get(i)[4]);
                holder.textView_type.setText("Type : " + mList.get(i)[1]);
                holder.textView_date.setText("Date : " + mList.get(i)[2]);
                holder.textView_gm_nm.setText("Game Type : " + mList.get(i)[0]);
                holder.textView_number.setText("Number : " + mList.get(i)[3]);
                holder.textView_number1.setText("");
                holder.textView_amount1.setText("");
                // This copies the date line's color, so a holder reused from a red debit row
                // returns to the normal color.
                holder.textView_amount.setTextColor(holder.textView_date.getTextColors());

            }

        }

        @Override
        public int getItemCount() {
            // This counts the adapter's own list, which is the fragment's list passed in at
            // construction.
            return mList.size();
        }

    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private TextView textView_amount;
        private TextView textView_amount1;
        private TextView textView_date;
        private TextView textView_type;

        private TextView textView_number;
        private TextView textView_number1;
        private TextView textView_gm_nm;


        EditText his_msg;

        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.history_card, parent, false));
            // Each view is looked up once here, and onBindViewHolder only sets text and color on
            // them.
            mCardView = itemView.findViewById(R.id.history_card);
            textView_amount = itemView.findViewById(R.id.amount_his);
            textView_amount1 = itemView.findViewById(R.id.amount_his1);
            textView_type = itemView.findViewById(R.id.game_type_his);

            textView_date = itemView.findViewById(R.id.date_his);

            textView_number = itemView.findViewById(R.id.numbers_text);
            textView_number1 = itemView.findViewById(R.id.numbers_text1);
            textView_gm_nm = itemView.findViewById(R.id.Game_his);


        }

    }

}
