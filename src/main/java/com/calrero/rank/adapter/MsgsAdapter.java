/*
 * Lists rank messages with read or unread styling, a title and a zero-padded year-month-day date,
 * and handles taps itself. A tap records a stats event typed by the message's state, hands the
 * message to the api, then rebinds all rows.
 */
package com.calrero.rank.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrabex.rank.R;
import com.calrero.rank.RankManager;
import com.calrero.rank.utils.FontHelper;
import com.calrero.rank.utils.StatsTracker;

import java.util.Calendar;
import java.util.List;

import unnamed.RankMessage;

public class MsgsAdapter extends BaseRecyclerAdapter<RankMessage> implements BaseRecyclerAdapter.OnItemClickListener {
    public MsgsAdapter(Context context, List<RankMessage> list) {
        super(context, list);
        // Set in the constructor so the listener is in place before any holder is created, which
        // the base class needs in order to attach it.
        this.setOnItemClickListener(this);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, RankMessage currentItem) {
        ImageView iconView = (ImageView) viewHolder.findViewById(R.id.icon);
        TextView titleView = (TextView) viewHolder.findViewById(R.id.text);
        TextView timeView = (TextView) viewHolder.findViewById(R.id.time);
        View mark = viewHolder.findViewById(R.id.red_point);
        Resources resources = titleView.getResources();
        // Unread messages get the unread icon, a visible red mark and the _l colors and
        // background. Read messages get the read icon, a hidden mark and the _d variants. Both
        // branches set every view, so recycled rows carry no leftover styling.
        if (currentItem.isUnread()) {
            iconView.setImageResource(R.drawable.rank_msg_item_icon_unread);
            mark.setVisibility(View.VISIBLE);
            titleView.setTextColor(resources.getColor(R.color.rank_msg_item_textcolor_l));
            timeView.setTextColor(resources.getColor(R.color.rank_msg_item_textcolor_l));
            viewHolder.itemView.setBackgroundResource(R.drawable.rank_msg_item_bg_l);
        } else {
            iconView.setImageResource(R.drawable.rank_msg_item_icon_read);
            mark.setVisibility(View.GONE);
            titleView.setTextColor(resources.getColor(R.color.rank_msg_item_textcolor_d));
            timeView.setTextColor(resources.getColor(R.color.rank_msg_item_textcolor_d));
            viewHolder.itemView.setBackgroundResource(R.drawable.rank_msg_item_bg_d);
        }

        int res = currentItem.getTitleResId();
        // A resource id of 0 means none, so the plain title string is shown instead.
        if (res == 0)
            titleView.setText(currentItem.title);
        else
            titleView.setText(res);

        FontHelper.applyFont(titleView);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentItem.timestamp);
        String timeText;
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1. Months and days below 10 get a leading zero,
        // so month 3 and day 12 give -03-12 after the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        timeText = year + "-";
        if (month < 10)
            timeText = timeText + "0" + month;
        else
            timeText = timeText + month;

        timeText = timeText + "-";
        if (day < 10) {
            timeText = timeText + "0" + day;
        } else {
            timeText = timeText + day;
        }
        timeView.setText(timeText);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.rank_msg_item_layout;
    }

    @Override
    public void onItemClick(View view, int position) {
        RankMessage message = getItem(position);
        if (message == null)
            return;

        int type;
        unnamed.RankManager manager = RankManager.getInstance().getApi();
        // Stats type: 3 for system messages, 1 for non-system messages that are neither replied
        // nor already shown by the api, otherwise 2.
        if (message.isSystem())
            type = 3;
        else if (!message.isReplied() && !manager.isMailShown(message))
            type = 1;
        else
            type = 2;
        StatsTracker.trackWithParams("c_mail", String.valueOf(message.info.id), String.valueOf(type));
        manager.isMailSupported(view.getContext(), message);
        notifyDataSetChanged();
    }
}
