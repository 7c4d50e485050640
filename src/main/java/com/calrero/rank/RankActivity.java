package com.calrero.rank;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrabex.rank.R;
import com.calrero.rank.adapter.MsgsAdapter;
import com.calrero.rank.adapter.RankCurrentAdapter;

import unnamed.SubmitResult;

/**
 * The add-on's screen: the user's mails and the current ranking, asked for when it opens and
 * shown again on each answer, and the way into the photo wall, which opens once its first page
 * has been answered.
 */
public class RankActivity extends Activity implements unnamed.RankManager.ResponseListener {
    private unnamed.RankManager api;
    private MsgsAdapter msgsAdapter;
    private RankCurrentAdapter currentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_activity_main);
        this.api = RankManager.getInstance().getApi();
        // The adapters get lists of their own; showLists copies the api's lists into them.
        this.msgsAdapter = new MsgsAdapter(this, null);
        this.currentAdapter = new RankCurrentAdapter(this, null);
        bindList(R.id.msg_list, this.msgsAdapter);
        bindList(R.id.rank_list, this.currentAdapter);
        findViewById(R.id.tv_photo_wall).setOnClickListener(v -> this.api.requestPhotoList());
        this.api.addListener(this);
        showLists();
        this.api.requestMessageList();
        this.api.requestRankList();
    }

    private void bindList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL));
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        this.api.removeListener(this);
        super.onDestroy();
    }

    private void showLists() {
        this.msgsAdapter.notify(this.api.getMessages());
        this.currentAdapter.notify(this.api.getCurrentList().getGroups());
    }

    @Override
    public void handleResponse(SubmitResult response) {
        showLists();
        // The photo list (type 3) is the wall's first page; a failed answer opens it on the last
        // page kept.
        if (response.type == 3) {
            PhotoWallActivity.start(this, "1");
        }
    }
}
