package com.zalsaren.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsaren.library.holder.RVHolder;

import java.util.List;

/**
 * Adapter of the focus-following list: subclasses create their rows in b(ViewGroup, int) and each
 * row binds its own item in RVHolder.a(T, int).
 */
public abstract class RVAdapter<T, VH extends RVHolder<T>> extends RecyclerView.Adapter<VH> {
    protected Context a;
    protected LayoutInflater b;
    protected List<T> c;

    public RVAdapter(Context context, List<T> data) {
        this.a = context;
        this.b = LayoutInflater.from(context);
        this.c = data;
    }

    public abstract VH b(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return b(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Binding only happens while getItemCount is positive, so position is within c and a null
        // list is never read.
        holder.a(c.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return c == null ? 0 : c.size();
    }

    /**
     * Shows the given list; the adapter keeps the list itself, not a copy.
     */
    public void setData(List<T> data) {
        // Full refresh with no item animations. Later edits to the same list are not shown until
        // another notify call.
        this.c = data;
        notifyDataSetChanged();
    }
}
