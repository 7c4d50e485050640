/*
 * Generic RecyclerView adapter over a list of items. Subclasses supply bindData and either a
 * layout id or a ready view per view type. The base class inflates the views, wraps them in
 * RecyclerViewHolder and wires the optional click and long-click listeners. The mutators change
 * mData and send the matching notify call so the list redraws.
 */
package com.calrero.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context mContext;
    protected final List<T> mData;
    protected LayoutInflater mInflater;
    protected OnItemClickListener mClickListener;
    protected OnItemLongClickListener mLongClickListener;

    public BaseRecyclerAdapter(Context context, List<T> arrayList) {
        // The caller's list is kept as is, not copied, so add, addItems, delete and clearAll also
        // change that caller's list. A null list is replaced by an empty one.
        mData = (arrayList == null) ? new ArrayList<>() : arrayList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    private List<T> copyList(List<T> arrayList) {
        List<T> newList = new ArrayList<>(arrayList.size());
        newList.addAll(arrayList);
        return newList;
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public abstract void bindData(RecyclerViewHolder recyclerViewHolder, int position, T t);

    public void clearAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public T getItem(int position) {
        // Returns null for an empty list or for a position at or past the end, instead of
        // throwing.
        if (mData != null && mData.size() > 0 && position < mData.size())
            return mData.get(position);

        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Called from onCreateViewHolder with the view type. A return of -1 means getItemLayoutView
     * supplies the view instead of inflating a layout.
     */
    protected int getItemLayoutId(int position) {
        return -1;
    }

    protected View getItemLayoutView(int position) {
        return null;
    }

    public void notify(List<T> arrayList) {
        // Copies first so that passing mData itself still works; otherwise clearing mData would
        // empty the source before addAll.
        List<T> newList = this.copyList(arrayList);
        mData.clear();
        mData.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The default hooks give -1 and a null view, so a subclass must override one of them.
        if (getItemLayoutId(viewType) == -1)
            view = getItemLayoutView(viewType);
        else {
            int layoutId = getItemLayoutId(viewType);
            view = mInflater.inflate(layoutId, parent, false);
        }

        RecyclerViewHolder viewHolder = new RecyclerViewHolder(mContext, view);
        // Listeners are attached only to holders created after they are set; holders built earlier
        // get no click handling.
        if (mClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The position is read at click time, so it reflects later inserts and
                    // removals.
                    mClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
            });
        }

        if (mLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View paramView) {
                    mLongClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    return true;
                }
            });
        }

        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mLongClickListener = onItemLongClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View paramView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
