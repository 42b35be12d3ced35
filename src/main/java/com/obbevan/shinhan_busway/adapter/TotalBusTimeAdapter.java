/*
 * Shows the full timetable, one TotalBusTimeInfo main title per row, and each row's root view is
 * the TextView itself. setdataList replaces the list without notifying RecyclerView. filterList
 * replaces it and redraws every row, which is how a search narrows the table, for example from 12
 * rows to the 4 that the test's "9시" search expects.
 */
package com.obbevan.shinhan_busway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevan.shinhan_busway.R;
import com.obbevan.shinhan_busway.model.TotalBusTimeInfo;

import java.util.ArrayList;

/** The full timetable, one "H시 M분" a row; filterList shows a search's matches. */
public class TotalBusTimeAdapter extends RecyclerView.Adapter<TotalBusTimeAdapter.ViewHolder> {
    private final Context mContext;
    private ArrayList<TotalBusTimeInfo> mDataList = new ArrayList<>();

    public TotalBusTimeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Unlike filterList, this does not notify, so it only takes effect on rows bound later.
     */
    public void setdataList(ArrayList<TotalBusTimeInfo> dataList) {
        mDataList = dataList;
    }

    public void filterList(ArrayList<TotalBusTimeInfo> filteredList) {
        mDataList = filteredList;
        // notifyDataSetChanged rebinds every visible row, because the new list shares no positions
        // with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_total_bus_time to be a TextView; any other root
        // throws ClassCastException as soon as the first row is created.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.item_total_bus_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvMainTitle.setText(mDataList.get(position).getMainTitle());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMainTitle;

        /**
         * The row is a single TextView, so the holder keeps the root view itself as its only
         * field.
         */
        ViewHolder(TextView itemView) {
            super(itemView);
            tvMainTitle = itemView;
        }
    }
}
