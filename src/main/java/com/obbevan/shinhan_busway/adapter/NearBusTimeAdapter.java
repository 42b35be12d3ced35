/*
 * Binds NearBusTimeInfo entries to rows from item_near_bus_time, each row showing the station, the
 * departure time (mainTitle) and the arrival time (subTitle). With the seeded data, a row reads
 * "로덴관 9시 31분 9시 41분". setListItem only swaps the list reference, so rows already drawn change
 * only when RecyclerView rebinds.
 */
package com.obbevan.shinhan_busway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevan.shinhan_busway.R;
import com.obbevan.shinhan_busway.model.NearBusTimeInfo;

import java.util.ArrayList;

/** The upcoming departures: station, departure and arrival on one row. */
public class NearBusTimeAdapter extends RecyclerView.Adapter<NearBusTimeAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound before setListItem is called.
     */
    private ArrayList<NearBusTimeInfo> mListItem = new ArrayList<>();

    public NearBusTimeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Calls no notify method. A null list here would make getItemCount throw on the next layout.
     */
    public void setListItem(ArrayList<NearBusTimeInfo> listItem) {
        mListItem = listItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_near_bus_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the entry once and fills all three fields from it.
        NearBusTimeInfo item = mListItem.get(position);
        holder.tvRideStation.setText(item.getRideStation());
        // mainTitle and subTitle are the departure and arrival texts, for example "9시 31분" and "9시
        // 41분".
        holder.tvMainTitle.setText(item.getMainTitle());
        holder.tvSubTitle.setText(item.getSubTitle());
    }

    @Override
    public int getItemCount() {
        return mListItem.size();
    }

    /**
     * Holds the three TextViews of one row so that binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRideStation, tvMainTitle, tvSubTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvRideStation = itemView.findViewById(R.id.tv_ride_station);
            tvMainTitle = itemView.findViewById(R.id.tv_main_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
