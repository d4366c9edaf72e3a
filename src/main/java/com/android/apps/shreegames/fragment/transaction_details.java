/*
 * Loads the transaction history for the mobile number stored under "mobile" in default
 * SharedPreferences and shows it as a list of cards. onCreateView inflates the layout, shows a
 * loading dialog and posts the number. The response listener turns the reply's JSON array into
 * seven-string rows in the shared list and hands that list to RecyclerViewAdapter. The adapter
 * picks the label, colours and icons for each row from its flag field, and RecyclerViewHolder
 * looks up the card's views once when it is created. onDestroyView cancels pending requests and
 * stops the queue.
 */
package com.android.apps.shreegames.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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

@SuppressLint("ValidFragment")
public class transaction_details extends Fragment {

    View view;
    /**
     * Scratch label, rewritten on every bind that hits one of the fixed-flag branches.
     */
    String msg;
    public static final String TRANSACTIONS_URL = "https://server.example/user/transactions.php";
    /**
     * Each entry is {amount, status, types, datetime, flag, gname, gnumber} in that index order.
     * onBindViewHolder reads fields by these indices, so the two must change together.
     */
    List<String[]> list = new ArrayList<>();
    alertDiag diag = new alertDiag();
    public static final String KEY_MOBILE = "mobile";
    /**
     * Falls back to an empty string when nothing is stored. The request is still sent, just with
     * an empty mobile value.
     */
    String mobile = "";
    AlertLoad alertLoad;
    RequestQueue requestQueue;
    public static Fragment newInstance()
    {
        return new transaction_details();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_transactions, container, false);
        // Both the dialog and the queue are created before readTransactions, which uses them
        // straight away.
        alertLoad = new AlertLoad(getContext());
        requestQueue = Volley.newRequestQueue(getContext());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        mobile = sp.getString(KEY_MOBILE, "");
        // The request starts here rather than in onViewCreated. The response listener reads the
        // view field, which is assigned just above.
        readTransactions();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Transaction Details");
        super.onViewCreated(view, savedInstanceState);
        DeleteCache.deleteCache(getActivity().getApplicationContext());
    }

    public void readTransactions() {
        // Dismissed in both listeners: after parsing on success, and before the error dialog on
        // failure.
        alertLoad.startLoadingDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TRANSACTIONS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray ta = new JSONArray(response);
                    // Clearing first keeps a repeated read from appending duplicate rows.
                    list.clear();
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView_frag);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    for (int i = 0; i < ta.length(); i++) {
                        JSONObject sa = ta.getJSONObject(i);
                        String amount = sa.getString("amount");
                        String status = sa.getString("status");
                        String type = sa.getString("types");
                        String date = sa.getString("datetime");
                        String flag = sa.getString("flag");
                        String gameName = sa.getString("gname");
                        String gNumber = sa.getString("gnumber");

                        list.add(new String[]{amount, status, type, date, flag, gameName, gNumber});
                        // The adapter wraps the same list object. An empty array never reaches
                        // this line, so no adapter is set at all.
                        recyclerView.setAdapter(new RecyclerViewAdapter(list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether parsing finished or threw a JSONException.
                alertLoad.dismisDialog();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alertLoad.dismisDialog();
                        diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                // The mobile number is the only form field sent.
                data.put("mobile", mobile);
                return data;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending request so no callback runs against a destroyed view, then stops
        // the queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    /**
     * Binds rows of the fragment's list. It also reads and writes the fragment's msg field and its
     * own amts field while binding.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<String[]> mList;

        /**
         * Holds the colon-split status for the row being bound. The first branch chain in
         * onBindViewHolder fills it for flag "5" and for approved flag "1" rows, and the second
         * chain reads it in the same call.
         */
        String[] amts;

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
            //0 - amount, 1 - status, 2 - type, 3 - Date
            if (mList.get(i)[4].equals("6")) {
                msg = "Transaction reversed";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));

                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if (mList.get(i)[4].equals("5")) {
                msg = "Money added by UPI";
                // Worked example: status "X:g" splits into ["X","g"], and the later block shows
                // "(X)" with the Google Pay icon. The status needs a colon, otherwise reading
                // amts[1] throws ArrayIndexOutOfBoundsException.
                amts = mList.get(i)[1].split(":");
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));

                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.green));
                holder.textView_name.setText(msg);
            } else if (mList.get(i)[4].equals("0")) {
                msg = "Money added by admin";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));

                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if (mList.get(i)[4].equals("1")) {
                msg = "Money withdrwan by admin";
                // Only flag "1" rows whose type text contains "request approved" are split. Other
                // withdrawals keep amts from an earlier bind and fall through to the plain status
                // display.
                if (mList.get(i)[4].equals("1") && mList.get(i)[2].contains("request approved")) {
                    amts = mList.get(i)[1].split(":");
                }
                holder.textView_status.setTextColor(getResources().getColor(R.color.red));

                holder.imageView_status.setImageResource(R.drawable.outgoing);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if (mList.get(i)[4].equals("3")) {
                msg = "Won against game";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));

                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else {
                holder.textView_status.setTextColor(getResources().getColor(R.color.red));

                holder.imageView_status.setImageResource(R.drawable.outgoing);
                holder.textView_name.setTextColor(getResources().getColor(R.color.black));
                holder.textView_name.setText(mList.get(i)[5]);
            }
            holder.textView_amount.setText(mList.get(i)[0]);
            // Chooses the status text. UPI rows and approved withdrawals show the part before the
            // first colon, and every other row shows the whole status in parentheses.
            if (mList.get(i)[4].equals("5")){
                holder.textView_status.setText("("+amts[0]+")");
                // "g" is tested before "p", so a suffix holding both gets the Google Pay icon. A
                // suffix holding neither leaves imageView_upi unchanged.
                if (amts[1].contains("g")) {
                    holder.imageView_upi.setImageDrawable(getResources().getDrawable(R.drawable.ic_google_pay_or_tez));
                } else if (amts[1].contains("p")) {
                    holder.imageView_upi.setImageDrawable(getResources().getDrawable(R.drawable.phonepe));
                }
            }
            else if (mList.get(i)[4].equals("1") && mList.get(i)[2].contains("request approved")){
                holder.textView_status.setText("("+amts[0]+")");
                // A "w" in the suffix marks the withdrawal with the person icon. Without it,
                // imageView_upi keeps its previous image.
                if (mList.get(i)[4].equals("1") && amts[1].contains("w")){
                    holder.imageView_upi.setImageDrawable(getResources().getDrawable(R.drawable.ic_man));
                }
            }
            else{
                holder.textView_status.setText("("+mList.get(i)[1]+")");
            }
            holder.textView_date.setText(mList.get(i)[3]);
            holder.textView_type.setText(mList.get(i)[2]);
            // The digit field is hidden on every row in this list.
            holder.textView_digit.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. A holder is then reused
            // only for the same position, so an icon set conditionally on imageView_upi never
            // carries over to another row.
            return position;
        }
    }

    /**
     * All views are looked up once in the inflating constructor, so binding does no findViewById
     * calls.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_type, textView_amount, textView_date, textView_name, textView_status, textView_digit;
        private ImageView imageView_status, imageView_upi;
        private CardView mCardView;

        /**
         * This constructor leaves every view field null. onCreateViewHolder uses the inflating
         * constructor instead.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.transaction_ls, container, false));
            mCardView = itemView.findViewById(R.id.card_container);
            imageView_status = itemView.findViewById(R.id.status);
            textView_amount = itemView.findViewById(R.id.transaction_amount);
            textView_status = itemView.findViewById(R.id.transaction_status);
            textView_type = itemView.findViewById(R.id.req_no);
            imageView_upi = itemView.findViewById(R.id.img_upi);
            textView_date = itemView.findViewById(R.id.transaction_date);
            textView_name = itemView.findViewById(R.id.ts_game_name);
            textView_digit = itemView.findViewById(R.id.ts_number);
        }
    }
}
