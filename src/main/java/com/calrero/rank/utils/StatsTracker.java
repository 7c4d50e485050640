/*
 * Sends named analytics events through EventFactory, first creating the factory from RankManager's
 * app context if none exists yet. trackWithParams attaches up to two extra values before sending,
 * while track sends the label alone. attachScrollStats sends one event per scroll gesture that
 * moved more than 10 pixels in total.
 */
package com.calrero.rank.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrero.rank.RankManager;

import unnamed.EventBuilder;
import unnamed.LogUtil;
import unnamed.EventFactory;

public class StatsTracker {

    public static EventBuilder getTracker(String label) {
        EventFactory instance = EventFactory.getInstance();
        if (null == instance) {
            instance = EventFactory.init(RankManager.getInstance()
                    .getAppContext());
        }
        return instance.newEvent(label);
    }

    public static void attachScrollStats(RecyclerView rv, String label) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // 记录滚动过程中的最大滚动范围
            private int maxScrollY;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates the distance travelled during the gesture, in either direction.
                maxScrollY += Math.abs(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, a gesture of 6 px down and 6 px back up (12 in total) is reported,
                // while one of 8 px is not; the counter then resets for the next gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止时上报
                    if (maxScrollY > 10) {
                        track(label);
                    }
                    // 重置最大滚动范围
                    maxScrollY = 0;
                }
            }
        });
    }

    public static void track(String label) {
        trackWithParams(label, "", "");
    }

    public static void trackWithParams(String label, String ebk1, String ebk2) {
        // Null or empty labels are ignored without any event. Empty extras are left unset, so
        // track and trackWithParams with empty extras send the same event.
        if (!TextUtils.isEmpty(label)) {
            LogUtil.debug(RankManager.TAG, "统计：" + label + "--ebk1:" + ebk1 + "--ebk2:" + ebk2);
            EventBuilder tracker = StatsTracker.getTracker(label);
            if (!TextUtils.isEmpty(ebk1)) tracker.setExtra1(ebk1);
            if (!TextUtils.isEmpty(ebk2)) tracker.setExtra2(ebk2);
            tracker.send();
        }
    }

}
