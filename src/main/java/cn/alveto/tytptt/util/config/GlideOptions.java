package cn.alveto.tytptt.util.config;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 单一Options类来配置
 * GlideApp/GlideRequest
 * 生成出来的API。
 */
public final class GlideOptions extends RequestOptions {
    /**
     * Each override only narrows the return type to GlideOptions so chained calls keep this type;
     * the behavior is RequestOptions' own.
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @NonNull
    @CheckResult
    public GlideOptions a0(@NonNull Transformation<Bitmap> transformation) {
        // The cast holds because RequestOptions returns this same instance, which is a
        // GlideOptions.
        return (GlideOptions) super.a0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions e0(boolean isRequired) {
        return (GlideOptions) super.e0(isRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions a(@NonNull BaseRequestOptions<?> o) {
        return (GlideOptions) super.a(o);
    }

    @Override
    @NonNull
    @SuppressWarnings("nullability")
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }

    /**
     * The clone is a GlideOptions because super.clone() keeps the runtime class.
     */
    @NonNull
    @SuppressWarnings({"unchecked", "nullability"})
    @CheckResult
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions e(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.e(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions f(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.f(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions g(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.g(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions h(@IntRange(from = 0) long value) {
        // The value must be 0 or more, as the @IntRange states.
        return (GlideOptions) super.h(value);
    }

    @Override
    @NonNull
    public GlideOptions L() {
        return (GlideOptions) super.L();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions M() {
        return (GlideOptions) super.M();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions N() {
        return (GlideOptions) super.N();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions O() {
        return (GlideOptions) super.O();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions R(int width, int height) {
        return (GlideOptions) super.R(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions S(@NonNull Priority priority) {
        return (GlideOptions) super.S(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions W(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.W(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions X(@NonNull Key signature) {
        return (GlideOptions) super.X(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions Y(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The multiplier must lie in 0..1, as the @FloatRange states.
        return (GlideOptions) super.Y(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions Z(boolean skipMemoryCache) {
        return (GlideOptions) super.Z(skipMemoryCache);
    }

}
