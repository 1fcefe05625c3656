/*
 * Base adapter for ListView-style lists: it keeps its own copy of the items and leaves row
 * creation and binding to subclasses. getView builds a holder for a new row and stores it in the
 * row's tag, then reads it back from the tag when the row is recycled. onViewHolderUpdate runs for
 * every position shown.
 */
package com.cytavel.bundlelibrary.business.adapter;

import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T,VH extends BaseListAdapter.ViewHolder> extends BaseAdapter {

    protected List<T> dataSource=new ArrayList<>();


    public BaseListAdapter(){

    }

    public BaseListAdapter(List<T> data){
        updateSource(data);
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's, and a null list makes
     * addAll throw. Neither this method nor addSource calls notifyDataSetChanged.
     */
    public void updateSource(List<T> dataSource) {
        this.dataSource.clear();
        this.dataSource.addAll(dataSource);
    }



    public void addSource(List<T> dataSource) {
        this.dataSource.addAll(dataSource);
    }
    @Override
    public int getCount() {
        return this.dataSource.size();
    }



    /**
     * Returns the live backing list, so changes made through it change what the adapter shows.
     */
    public List<T> getDataSource() {
        return this.dataSource;
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return this.dataSource != null && position < this.dataSource.size() ? this.dataSource.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted or removed.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        VH holder;
        if(convertView == null) {
            // The holder's view must be the row view, because a recycled row's holder is read back
            // from this tag.
            holder = onCreateHolder(position, parent);
            view = holder.view;
            view.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
            view = convertView;
        }

        onViewHolderUpdate(holder, position);
        return view;
    }

    protected abstract VH onCreateHolder(int position, ViewGroup parent);
    protected abstract void onViewHolderUpdate(VH holder, int position);





    public static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        public String getString(@StringRes int resId) {
            // Strings resolve through the row view's resources, so subclasses need no Context.
            return this.view.getResources().getString(resId);
        }

        public String getString(@StringRes int resId, Object... formatArgs) {
            return this.view.getResources().getString(resId, formatArgs);
        }
    }
}
