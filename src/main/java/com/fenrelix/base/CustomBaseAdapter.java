package com.fenrelix.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T; items are looked up in getList() and ids are positions.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {

    public CustomBaseAdapter(Context context) {
    }

    public abstract void setList(List<T> list);

    public abstract List<T> getList();

    @Override
    public T getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
