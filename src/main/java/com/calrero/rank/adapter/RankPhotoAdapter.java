/*
 * Shows user thumbnails in small rows that repeat endlessly by reporting a huge count and mapping
 * each position back onto the real list.
 */
package com.calrero.rank.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lorrabex.rank.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import unnamed.UserProfile;

public class RankPhotoAdapter extends BaseRecyclerAdapter<UserProfile> {
    /**
     * Real item count, refreshed by every getItemCount call and used as the modulus in
     * onBindViewHolder.
     */
    int num;

    public RankPhotoAdapter(Context context, List<UserProfile> arrayList) {
        super(context, arrayList);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, UserProfile userProfile) {
        ImageView imageView = viewHolder.itemView.findViewById(R.id.img_photo);
        // Any throwable from the Glide request is ignored, so one bad row does not stop binding.
        try {
            ((RequestBuilder) Glide.with(imageView).load(userProfile.getThumbnailImg())
                    .placeholder(R.drawable.rank_photo_default))
                    .into(imageView);
        } catch (Throwable t) {
        }
    }

    // Reports an endless count so the items repeat in a loop.
    @Override
    public int getItemCount() {
        num = super.getItemCount();
        if (num == 0)
            return 0;
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.rank_ptoto_samll_layout;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // With 3 items, position 7 binds item 7 % 3 = 1.
        super.onBindViewHolder(holder, position % num);
    }
}
