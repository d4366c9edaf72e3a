/*
 * Fetches the notice list with a POST that carries no parameters and shows each entry in a
 * RecyclerView, with the app name on every card. onCreateView makes the loading dialog and the
 * request queue, and onViewCreated shows the dialog and starts the fetch. Every response path
 * dismisses the dialog. A "No records found" reply is toasted, a JSON array refills the
 * notifications list and gets a new adapter, and a network error opens an alertDiag popup.
 * onDestroyView cancels and stops the queue, so no Volley callback is delivered once the view is
 * gone.
 */
package com.android.apps.shreegames.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class enotice extends Fragment {

    View view;
    /**
     * This is a plain object, not a started activity; it is used only to show the error popup.
     */
    alertDiag diag = new alertDiag();

    private RecyclerViewAdapter recyclerAdapter;

    public static final String NOTICES_URL = "https://app.example/admin/getnotiflist.php";


    /**
     * Each entry is {datetime, msg}, and the adapter reads index 1 as the title and index 0 as the
     * subtitle. Each fetch fills it afresh.
     */
    List<String[]> notifications = new ArrayList<>();
    AlertLoad alertLoad;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_enotice, container, false);

        // Both objects are built here because onViewCreated uses them right away, and the queue is
        // stopped again in onDestroyView.
        alertLoad = new AlertLoad(getContext());
        requestQueue = Volley.newRequestQueue(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Notice");
        // The loading dialog has to exist before getnotice, since each of its callbacks dismisses
        // it.
        alertLoad.startLoadingDialog();
        getnotice();

        // This clears the app's cache each time the screen is shown, while the request is already
        // in the queue.
        DeleteCache.deleteCache(getActivity().getApplicationContext());

    }

    private void getnotice() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTICES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // This is a substring test, so any reply containing the phrase is toasted
                        // in full and never parsed.
                        if (response.contains("No records found")) {
                            Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                            alertLoad.dismisDialog();
                        } else
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // Clearing first means a second fetch replaces the old entries
                                // instead of adding after them.
                                notifications.clear();
                                // One bad entry throws JSONException and stops the loop, and no
                                // list is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    String date = jsonobject.getString("datetime");
                                    String msgs = jsonobject.getString("msg");
                                    notifications.add(new String[]{date, msgs});

                                }
                                alertLoad.dismisDialog();
                                // This uses the view field saved in onCreateView, so the
                                // RecyclerView is found inside this fragment's layout.
                                RecyclerView recyclerView = view.findViewById(R.id.rec_notif);
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // A new adapter is made on every successful fetch. An empty array
                                // gives an adapter with zero items.
                                recyclerAdapter = new RecyclerViewAdapter(notifications);
                                recyclerView.setAdapter(recyclerAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The dialog is dismissed on a parse failure too, so the loading
                                // indicator does not stay up when the list cannot be built.
                                alertLoad.dismisDialog();
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alertLoad.dismisDialog();
                        // The context comes from the fragment at callback time. The two subtitle
                        // lines get "Error" and an empty string.
                        diag.aletDiag(getContext(), view, "Slow/No internet connection", "Error", "");
                    }
                }) {
            // No form parameters are sent
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The predicate matches every request, so any fetch still pending is cancelled before the
        // queue stops.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }


    /**
     * Binds each {datetime, msg} pair from the list it is given into a notice_card.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<String[]> mList;

        RecyclerViewAdapter(List<String[]> mList) {
            this.mList = mList;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int i) {
            holder.textView_title.setTextSize(20);
            // Index 1 is the message and index 0 the date. For {"12:00", "Hi"}, the title shows Hi
            // and the smaller line shows 12:00.
            holder.textView_title.setText(mList.get(i)[1]);

            holder.tv_desc1.setText(mList.get(i)[0]);
            holder.tv_desc1.setTextSize(15);

            // Every card's third line shows the app name, not data from the entry.
            holder.tv_desc.setText(getString(R.string.app_name));

        }

        @Override
        public int getItemCount() {
            // This counts the fragment's notifications list, which is the same list the adapter
            // was constructed with.
            return notifications.size();
        }

    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_title;
        private TextView tv_desc, tv_desc1;

        ImageView im_desc;

        RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            // The three text views are looked up once per holder and reused each time it is bound.
            super(inflater.inflate(R.layout.notice_card, container, false));
            textView_title = itemView.findViewById(R.id.option_number1);
            tv_desc = itemView.findViewById(R.id.option_points1);
            tv_desc1 = itemView.findViewById(R.id.option_types1);

        }
    }

}
