/*
 * Shows a two-column staggered photo wall seeded from the api's current record page, then loads
 * further pages as the user scrolls to the bottom. The activity is the api's result callback from
 * onCreate to onDestroy: each bottom scroll requests pageNumber, and onResult either appends the
 * records or marks the list ended.
 */
package com.calrero.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrabex.rank.R;
import com.calrero.rank.adapter.RankPhotoWallAdapter;
import com.calrero.rank.utils.FontHelper;
import com.calrero.rank.utils.StatsTracker;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecordPage;

public class PhotoWallActivity extends Activity implements View.OnClickListener, unnamed.RankManager.ResultCallback {
    private ImageView backButton;
    private ImageView flagView;
    private RecyclerView recyclerView;
    private TextView redPointView;
    private TextView titleView;
    /**
     * Set by start before the activity launches and read by every instance for its stats events,
     * so the latest caller's tag wins.
     */
    private static String statsTag;
    /**
     * Next page to request. It starts at 2 because onCreate already shows the first page from the
     * api's current record page.
     */
    private int pageNumber = 2;
    private RankPhotoWallAdapter adapter;

    public static void start(Context context, String tag) {
        statsTag = tag;
        Intent intent = new Intent(context, PhotoWallActivity.class);
        // Needed because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == this.backButton) {
            finish();
        } else if (v == this.flagView) {
            StatsTracker.trackWithParams("c_facebookpage_icon", "2", "");
            RankManager.getInstance().openFacebookPage(this);
            RankManager.getInstance().getApi().onReadyChanged(true);
            // The red dot is hidden once the api reports the page as clicked.
            int i = (RankManager.getInstance().getApi().isClickPage()) ? View.GONE : View.VISIBLE;
            this.redPointView.setVisibility(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_activity_photo_wall);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.backButton = findViewById(R.id.img_back);
        this.flagView = findViewById(R.id.img_flag);
        this.redPointView = findViewById(R.id.tv_page_red);
        this.titleView = findViewById(R.id.tv_title);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        RecordPage recordPage = RankManager.getInstance().getApi().isCurrentListRefresh();
        // Copied because the adapter keeps and appends to the list it is given, which would
        // otherwise change the record page's own list.
        adapter = new RankPhotoWallAdapter(this, copyList(recordPage.getRecords()));
        this.recyclerView.setAdapter(adapter);
        FontHelper.applyFont(this.titleView);
        this.backButton.setOnClickListener(this);
        this.flagView.setOnClickListener(this);
        this.redPointView.setVisibility(RankManager.getInstance().getApi().isClickPage() ? View.GONE : View.VISIBLE);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requests the next page only when the list is idle at its bottom, no request is
                // pending and the end has not been reached. setLoading then blocks repeated
                // requests until onResult.
                if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        !adapter.isLoading() &&
                        !adapter.isEnding()) {
                    StatsTracker.track("refresh_photo_wall");
                    RankManager.getInstance().getApi().requestPhotoWall(pageNumber);
                    adapter.setLoading(true);
                }
            }
        };
        this.recyclerView.addOnScrollListener(onScrollListener);
        StatsTracker.attachScrollStats(this.recyclerView, "slide_photo_wall");
        RankManager.getInstance().getApi().setResultCallback(this);
        StatsTracker.trackWithParams("s_photo_wall", statsTag, "");
    }

    @Override
    protected void onDestroy() {
        // Detached so later results are not delivered to this destroyed activity.
        RankManager.getInstance().getApi().setResultCallback(null);
        super.onDestroy();
    }

    protected List copyList(List list) {
        List newList = new ArrayList(list.size());
        newList.addAll(list);
        return newList;
    }

    @Override
    public void onResult(RecordPage recordPage) {
        this.adapter.setLoading(false);
        // At most pages 2 and 3 are appended. A result for page 2 moves pageNumber to 3, and one
        // for page 3 moves it to 4. The result for page 4 fails the check, so it ends the list
        // without adding records, as does any empty page.
        if (recordPage.hasRecords() && this.pageNumber < 4) {
            this.adapter.addItems(recordPage.getRecords());
            this.pageNumber++;
            return;
        }
        StatsTracker.trackWithParams("s_bottom_photo_wall", statsTag, "");
        this.adapter.setEnding(true);
    }
}
