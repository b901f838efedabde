package cn.alveto.tytptt.util.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * RequestManager that hands out GlideRequest builders; the narrowing casts below work only because
 * a() builds every request as a GlideRequest.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    public synchronized GlideRequests p(@NonNull RequestOptions toAdd) {
        return (GlideRequests) super.p(toAdd);
    }

    @Override
    public void q(@NonNull RequestOptions toSet) {
        // Stored options must be GlideOptions; any other RequestOptions is copied into a fresh
        // GlideOptions first.
        if (toSet instanceof GlideOptions) {
            super.q(toSet);
        } else {
            super.q(new GlideOptions().a(toSet));
        }
    }

    /**
     * @return A {@link GlideRequest<Drawable>} for the given {@link Drawable}.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> h(@Nullable Drawable bitmap) {
        return (GlideRequest<Drawable>) super.h(bitmap);
    }

    /**
     * @return A {@link GlideRequest<Drawable>} for the given URL in {@link String} form.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> j(@Nullable String string) {
        return (GlideRequest<Drawable>) super.j(string);
    }

    /**
     * @return A {@link GlideRequest<Drawable>} for the given {@link File}.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> i(@Nullable File file) {
        return (GlideRequest<Drawable>) super.i(file);
    }

    /**
     * @return A new {@link GlideRequest<ResourceType>} using the given resource class.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> a(
            @NonNull Class<ResourceType> resourceClass) {
        // Every request this manager creates goes through here, which is what makes the
        // GlideRequest casts in h, j, i, b and c valid.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * @return A {@link GlideRequest<Bitmap>} for this request.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> b() {
        return (GlideRequest<Bitmap>) super.b();
    }

    /**
     * @return A {@link GlideRequest<Drawable>} for this request.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> c() {
        return (GlideRequest<Drawable>) super.c();
    }

}
