/*
 * Binds each rank group to the RanCurrentRowView in the current-ranking row layout, passing its
 * position along.
 */
package com.calrero.rank.adapter;

import android.content.Context;

import com.lorrabex.rank.R;
import com.calrero.rank.view.RanCurrentRowView;

import java.util.List;

import unnamed.RankList;

public class RankCurrentAdapter extends BaseRecyclerAdapter<RankList.RankGroup> {
    public RankCurrentAdapter(Context context, List<RankList.RankGroup> arrayList) {
        super(context, arrayList);
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int position, RankList.RankGroup responseList) {
        // The row layout's root_view must be a RanCurrentRowView, or this assignment fails at bind
        // time.
        RanCurrentRowView currentRowView = recyclerViewHolder.itemView.findViewById(R.id.root_view);
        currentRowView.bind(responseList, position);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.rank_current_iten_layout;
    }
}
