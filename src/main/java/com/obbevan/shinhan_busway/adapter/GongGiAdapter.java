/*
 * Binds a list of User notices to rows inflated from item_gonggi, each row showing one notice's
 * title and content in two TextViews. The adapter keeps the list it is given by reference and
 * calls no notify method, so RecyclerView shows whatever that list holds when it next binds.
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
import com.obbevan.shinhan_busway.model.User;

import java.util.ArrayList;

/** The notices (shinhanbus/User): title and content on one row. */
public class GongGiAdapter extends RecyclerView.Adapter<GongGiAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<User> mListItem;

    public GongGiAdapter(Context context, ArrayList<User> listItem) {
        mContext = context;
        mListItem = listItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout parameters of the row resolve against it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gonggi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is always below getItemCount, so get never runs past the list; title goes to
        // tv_title and content to tv_content.
        holder.tvTitle.setText(mListItem.get(position).getTitle());
        holder.tvContent.setText(mListItem.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mListItem.size();
    }

    /**
     * Looks up both TextViews once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
