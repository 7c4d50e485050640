/*
 * Shows the photo wall's profiles as large cards plus one trailing footer row. The footer displays
 * a progress bar while loading and a Facebook page link once the list has ended. The activity
 * drives it through setLoading and setEnding, and each call rebinds everything so the footer
 * updates. The footer exists only when there is at least one profile.
 */
package com.calrero.rank.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrabex.rank.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calrero.rank.RankManager;
import com.calrero.rank.utils.StatsTracker;

import java.util.List;

import unnamed.UserProfile;

public class RankPhotoWallAdapter extends BaseRecyclerAdapter<UserProfile> {
    /**
     * View types: view_Foot for the footer row and view_Normal for profile cards.
     */
    public static final int view_Foot = 1;
    public static final int view_Normal = 2;
    private boolean isEnding;
    private boolean isLoading;

    public RankPhotoWallAdapter(Context context, List<UserProfile> list) {
        super(context, list);
    }

    private void bindMoreView(RecyclerViewHolder viewHolder) {
        // The footer stays hidden while not loading and not ended. During a load it shows only the
        // progress bar; after the end it shows only the underlined link.
        viewHolder.itemView.setVisibility(!isLoading && !isEnding ? View.GONE : View.VISIBLE);
        ProgressBar progressBar = viewHolder.itemView.findViewById(R.id.progress);
        progressBar.setVisibility(!isEnding ? View.VISIBLE : View.GONE);
        TextView flagView = viewHolder.itemView.findViewById(R.id.tv_flag);
        flagView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        flagView.setVisibility(!isEnding ? View.GONE : View.VISIBLE);
        // Tapping the end link records a stats event and opens the Facebook page.
        flagView.setOnClickListener(v -> onFooterClick(flagView, v));
    }

    private static void onFooterClick(TextView textView, View v) {
        StatsTracker.trackWithParams("c_facebookpage_icon", "3", "");
        RankManager.getInstance().openFacebookPage(textView.getContext());
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int position, UserProfile userProfile) {
        ImageView photoView = recyclerViewHolder.itemView.findViewById(R.id.img_photo);
        ImageView headView = recyclerViewHolder.itemView.findViewById(R.id.img_head);
        ((RequestBuilder) Glide.with(photoView).load(userProfile.getPhotoImg())
                .placeholder(R.drawable.rank_photowall_default))
                .into(photoView);
        ((RequestBuilder) Glide.with(headView).load(userProfile.getUserImage())
                .placeholder(R.drawable.rank_photo_default))
                .into(headView);
        TextView countryView = recyclerViewHolder.itemView.findViewById(R.id.tv_country);
        countryView.setText(userProfile.getCountry());
        TextView userView = recyclerViewHolder.itemView.findViewById(R.id.tv_user);
        userView.setText(userProfile.getNickname());
    }

    @Override
    public int getItemCount() {

        int count = super.getItemCount();
        if (count > 0)
            return count + 1;
        return count;
    }

    @Override
    protected int getItemLayoutId(int position) {
        // The argument is the view type passed by onCreateViewHolder, not a position, so only
        // view_Normal inflates the card layout.
        if (position == view_Normal)
            return R.layout.rank_ptoto_big_layout;
        return R.layout.rank_photo_wall_more;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1)
            return view_Foot;
        return view_Normal;
    }

    public boolean isEnding() {
        return isEnding;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
        // The last position is the footer, so mData is indexed only below the profile count.
        if (position == getItemCount() - 1)
            bindMoreView(recyclerViewHolder);
        else
            this.bindData(recyclerViewHolder, position, this.mData.get(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = getItemViewType(holder.getLayoutPosition());
        if (type == view_Foot) {
            ViewGroup.LayoutParams localLayoutParams = holder.itemView.getLayoutParams();
            // Makes the footer span every staggered column instead of sitting in one.
            if (localLayoutParams != null && (localLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ((StaggeredGridLayoutManager.LayoutParams) localLayoutParams).setFullSpan(true);
            }
        }
    }

    public void setEnding(boolean isEnding) {
        this.isEnding = isEnding;
        // Rebinds all rows because the footer's visibility depends on these flags.
        notifyDataSetChanged();
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }
}
