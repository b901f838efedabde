/*
 * Extends the BaseQuickAdapter view holder with a weakly held context, helpers that depend on it,
 * and a teardown step. setLayoutManager uses the context to build a LinearLayoutManager. When that
 * context is a LifecycleOwner, it installs a LifecycleAdapter wrapper that mirrors the owner's
 * lifecycle. cleanReferences strips click listeners and drops the context, and after that the
 * context-dependent helpers return early.
 */
package cn.alveto.tytptt.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvedor.utillgclib.util.L;

import java.lang.ref.WeakReference;

public class BaseQuickHolder extends BaseViewHolder {
    /**
     * The weak reference does not keep the context reachable. The field is null after
     * cleanReferences, or when the view had no context.
     */
    private WeakReference<Context> contextRef;

    public BaseQuickHolder(View view) {
        super(view);
        // Safe context handling
        if (view.getContext() != null) {
            contextRef = new WeakReference<>(view.getContext());
        }
    }

    // Recursively clear ViewGroup listeners
    private void clearViewGroupListeners(ViewGroup viewGroup) {
        // Walks depth first and clears click and long-click listeners on every descendant, but not
        // on viewGroup itself.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setOnClickListener(null);
            child.setOnLongClickListener(null);
            if (child instanceof ViewGroup) {
                clearViewGroupListeners((ViewGroup) child);
            }
        }
    }

    // Safe context getter
    private Context getSafeContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    // Clean up references and listeners
    public void cleanReferences() {
        // Clear click listeners recursively
        itemView.setOnClickListener(null);
        // The root loses only its click listener, while the recursion also clears long-click
        // listeners below it. Once contextRef is null, getImgView logs a warning and
        // setLayoutManager does nothing on later calls.
        if (itemView instanceof ViewGroup) {
            clearViewGroupListeners((ViewGroup) itemView);
        }

        // Clear context reference
        contextRef = null;
    }

    // Returns the ImageView, logging when the context is gone
    public ImageView getImgView(int viewId) {
        // The view is returned either way; the context check only adds a warning log.
        ImageView view = getView(viewId);
        Context context = getSafeContext();
        if (context == null) {
            L.w("BaseQuickHolder", "Context already garbage collected");
            return view;
        }
        return view;
    }

    // RecyclerView setup with lifecycle awareness; direction 1 means horizontal
    public BaseQuickHolder setLayoutManager(int viewId, RecyclerView.Adapter<?> adapter, int direction) {
        RecyclerView rv = getView(viewId);
        Context context = getSafeContext();

        // Without a live context, no layout manager or adapter is set, and the holder is returned
        // for chaining. Any direction other than 1, such as 0, gives a vertical list, and
        // reverseLayout is always false.
        if (context == null) {
            return this;
        }

        rv.setLayoutManager(
                new LinearLayoutManager(
                        context,
                        direction == 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL,
                        false
                )
        );

        // Use lifecycle-aware adapter if possible
        if (context instanceof LifecycleOwner) {
            // The RecyclerView then holds the wrapper, not the given adapter; the wrapper forwards
            // attach and detach calls to it.
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            rv.setAdapter(new LifecycleAdapter(adapter, lifecycleOwner.getLifecycle()));
        } else {
            rv.setAdapter(adapter);
        }

        return this;
    }

    @Override
    public BaseQuickHolder setEnabled(int viewId, boolean enabled) {
        // Overridden to return BaseQuickHolder so chained calls keep this class's helpers.
        View view = getView(viewId);

        view.setEnabled(enabled);

        return this;
    }

    // Inner class for lifecycle-aware adapters
    public static class LifecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifecycleOwner {
        public final RecyclerView.Adapter<?> wrappedAdapter;
        public final LifecycleRegistry lifecycleRegistry;

        public LifecycleAdapter(RecyclerView.Adapter<?> adapter, Lifecycle lifecycle) {
            this.wrappedAdapter = adapter;
            // This adapter is the owner of its own registry.
            this.lifecycleRegistry = new LifecycleRegistry(this);

            // Every event of the host lifecycle is copied into this adapter's own registry, so the
            // wrapper's lifecycle follows the host's states.
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // On ON_DESTROY, the wrapped adapter's detach hook runs before the registry
                    // reaches DESTROYED, and it receives null as the RecyclerView, so that hook
                    // must accept null.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        wrappedAdapter.onDetachedFromRecyclerView(null);
                    }
                    lifecycleRegistry.handleLifecycleEvent(event);
                }
            });
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        // Implement other required methods
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }
}
