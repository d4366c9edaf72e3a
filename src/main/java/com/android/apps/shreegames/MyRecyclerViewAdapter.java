/*
 * Binds a list of String arrays to bid rows, and each row's Remove button deletes its entry and
 * rebuilds the submit button's label from the rows left. The list is held by reference, not
 * copied, so removals also change the caller's list. Clicks elsewhere on a row go to an optional
 * ItemClickListener.
 */
package com.android.apps.shreegames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the bids added in set_game_point, one row each: {number, points, Open/Close[, panel type]}.
 * Removing a row updates the submit button with the remaining bids and points.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Each entry is {number, points, Open/Close} or, with a fourth element, the panel type; points
     * must parse as an int.
     */
    private final List<String[]> mData;
    private final LayoutInflater mInflater;
    private final Button mSubmit;
    private ItemClickListener mClickListener;

    public MyRecyclerViewAdapter(Context context, List<String[]> data, Button submit) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mSubmit = submit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.bid_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] row = mData.get(position);
        holder.number.setText(row[0]);
        holder.points.setText(row[1]);
        // A fourth element is joined after Open/Close, so {"000", "5", "Open", "Triple Pana"}
        // shows "Open Triple Pana".
        holder.type.setText(row.length > 3 ? row[2] + " " + row[3] : row[2]);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Totals are recomputed over every remaining row instead of subtracting. Rows of 600, 50 and
     * 40 points leave "SUBMIT (Bids : 2, Amt : 90)" once the first is removed.
     */
    private void removeAt(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        int amt = 0;
        for (String[] row : mData) {
            amt += Integer.parseInt(row[1]);
        }
        mSubmit.setText("SUBMIT" + " " + "(Bids : " + mData.size() + ", Amt : " + amt + ")");
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView number, points, type;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.bid_number);
            points = itemView.findViewById(R.id.bid_points);
            type = itemView.findViewById(R.id.bid_type);
            itemView.findViewById(R.id.bid_remove).setOnClickListener(v -> {
                // A holder whose row is already being removed reports NO_POSITION, and passing
                // that to removeAt would make List.remove throw.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    removeAt(getAdapterPosition());
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, a row tap does nothing.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
