package com.calrero.rank.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter; finds views in its row.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    protected final Context mContext;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
