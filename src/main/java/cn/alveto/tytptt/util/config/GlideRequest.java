package cn.alveto.tytptt.util.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * A {@link RequestBuilder} for loading an image from a given source based on generated
 * extensions in {@link com.bumptech.glide.annotation.GlideExtension} annotated classes.
 *
 * @param <TranscodeType> The type of resource that will be decoded to (for example, {@link Bitmap} or
 *                        {@link Drawable}).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * RequestBuilder subclass whose overrides only narrow the return type to GlideRequest so
     * option chaining keeps this type.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> o) {
        // Casting is valid because the superclass returns this builder, whose runtime type is
        // GlideRequest.
        return (GlideRequest<TranscodeType>) super.a(o);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> c() {
        return (GlideRequest<TranscodeType>) super.c();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // super.clone() keeps the runtime class, so the copy is a GlideRequest too.
        return (GlideRequest<TranscodeType>)
                super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> e(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.e(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> f(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.f(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> g(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.g(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> s0(@Nullable RequestListener<TranscodeType> requestListener) {
        // Casting is valid because the superclass returns this builder; listener and model setters
        // behave exactly as in RequestBuilder.
        return (GlideRequest<TranscodeType>) super.s0(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> t0(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.t0(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> u0(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.u0(file);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> v0(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.v0(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> w0(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.w0(string);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> L() {
        return (GlideRequest<TranscodeType>) super.L();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> M() {
        return (GlideRequest<TranscodeType>) super.M();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> N() {
        return (GlideRequest<TranscodeType>) super.N();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> O() {
        return (GlideRequest<TranscodeType>) super.O();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> R(int width, int height) {
        return (GlideRequest<TranscodeType>) super.R(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> S(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.S(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> W(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.W(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> X(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.X(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> Y(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The multiplier must lie in 0..1, as the @FloatRange states.
        return (GlideRequest<TranscodeType>) super.Y(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> Z(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.Z(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> a0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.a0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> e0(boolean isTransformationRequired) {
        return (GlideRequest<TranscodeType>) super.e0(isTransformationRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> f0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.f0(requestListener);
    }
}
