package com.calrero.rank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.RankEntry;
import unnamed.RankList;

/**
 * One row of the current ranking: a line per entry of the group (rank, name, coins).
 */
public class RanCurrentRowView extends LinearLayout {
    public RanCurrentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(RankList.RankGroup group, int position) {
        removeAllViews();
        for (RankEntry entry : group.getEntries()) {
            TextView line = new TextView(getContext());
            line.setText(entry.getRanking() + "  " + entry.getNickname() + "  " + entry.getCoins());
            addView(line);
        }
    }
}
