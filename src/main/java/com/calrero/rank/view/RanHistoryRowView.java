package com.calrero.rank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.RankEntry;
import unnamed.WinnerListResponse;

/**
 * One period of the winners list: its number, then a line per winner (rank, name, coins).
 */
public class RanHistoryRowView extends LinearLayout {
    public RanHistoryRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(WinnerListResponse.WinnerPeriod period, int position) {
        removeAllViews();
        TextView header = new TextView(getContext());
        header.setText(String.valueOf(period.getWinningPeriod()));
        addView(header);
        for (RankEntry entry : period.getWinners()) {
            TextView line = new TextView(getContext());
            line.setText(entry.getRanking() + "  " + entry.getNickname() + "  " + entry.getCoins());
            addView(line);
        }
    }
}
