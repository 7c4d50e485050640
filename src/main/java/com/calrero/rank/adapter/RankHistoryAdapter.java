/*
 * Binds each winner period to the RanHistoryRowView in the history row layout, passing its
 * position along.
 */
package com.calrero.rank.adapter;

import android.content.Context;

import com.lorrabex.rank.R;
import com.calrero.rank.view.RanHistoryRowView;

import java.util.List;

import unnamed.WinnerListResponse;

public class RankHistoryAdapter extends BaseRecyclerAdapter<WinnerListResponse.WinnerPeriod> {
    public RankHistoryAdapter(Context context, List<WinnerListResponse.WinnerPeriod> arrayList) {
        super(context, arrayList);
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int position, WinnerListResponse.WinnerPeriod responseList) {
        // The history layout's root_view must be a RanHistoryRowView, or this assignment fails at
        // bind time.
        RanHistoryRowView currentRowView = recyclerViewHolder.itemView.findViewById(R.id.root_view);
        currentRowView.bind(responseList, position);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.rank_history_iten_layout;
    }
}
