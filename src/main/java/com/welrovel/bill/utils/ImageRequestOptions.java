package com.welrovel.bill.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片请求选项
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Shared instance built once by centerCropOptions-style factories below; every caller gets the
     * same object, so it must not be changed after creation.
     */
    private static ImageRequestOptions noAnimationInstance;

    private static ImageRequestOptions dontTransformInstance;

    private static ImageRequestOptions circleCropInstance;


    private static ImageRequestOptions fitCenterInstance;

    private static ImageRequestOptions centerCropInstance;

    private static ImageRequestOptions dontAnimateInstance;


    /**
     * Each with... factory starts from a fresh instance, so options set here never leak into
     * another request.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // The override below narrows the return type, so the result is already an
        // ImageRequestOptions without a cast here.
        return (new ImageRequestOptions()).sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (new ImageRequestOptions()).G0(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return (new ImageRequestOptions()).decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTimeout(@IntRange(from = 0L) int timeout) {
        return (new ImageRequestOptions()).timeout(timeout);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (new ImageRequestOptions()).diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDownsampleStrategy(@NonNull DownsampleStrategy downsampleStrategy) {
        return (new ImageRequestOptions()).downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return (new ImageRequestOptions()).encodeFormat(format);
    }

    /**
     * Quality must lie from 0 to 100 inclusive.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressionQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (new ImageRequestOptions()).encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderResource(@DrawableRes int resourceId) {
        return (new ImageRequestOptions()).x(resourceId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        return (new ImageRequestOptions()).y(drawable);
    }

    /**
     * Returns one cached instance, created on first call and reused after that. Callers share it,
     * so they should clone it before making further changes rather than change it in place.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions centerCropOptions() {
        if (centerCropInstance == null) {
            // The object is fully configured before it is stored in the static field, so later
            // calls see the finished options.
            centerCropInstance = (new ImageRequestOptions()).B().b();
        }

        return centerCropInstance;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOption(@NonNull com.bumptech.glide.load.DecodeFormat option) {
        return (new ImageRequestOptions()).format(option);
    }

    /**
     * The value is passed to frame, whose parameter is a frame time in microseconds. Despite this
     * method's name, a count of milliseconds would be off by a factor of 1000.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withDuration(@IntRange(from = 0L) long duration) {
        return (new ImageRequestOptions()).frame(duration);
    }

    /**
     * Cached like centerCropOptions: built on first use, then the same shared instance is
     * returned.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions dontTransformOptions() {
        if (dontTransformInstance == null) {
            dontTransformInstance = (new ImageRequestOptions()).j().b();
        }

        return dontTransformInstance;
    }

    /**
     * Cached like centerCropOptions: built on first use, then the same shared instance is
     * returned.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions fitCenterOptions() {
        if (fitCenterInstance == null) {
            fitCenterInstance = (new ImageRequestOptions()).r().b();
        }

        return fitCenterInstance;
    }

    /**
     * Cached like centerCropOptions: built on first use, then the same shared instance is
     * returned.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions circleCropOptions() {
        if (circleCropInstance == null) {
            circleCropInstance = (new ImageRequestOptions()).t().b();
        }

        return circleCropInstance;
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions withOptionValue(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (new ImageRequestOptions()).set(option, value);
    }

    /**
     * A single size sets both width and height.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSize(int size) {
        return (new ImageRequestOptions()).override(size);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideDimensions(int width, int height) {
        return (new ImageRequestOptions()).override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorResource(@DrawableRes int resourceId) {
        return (new ImageRequestOptions()).w0(resourceId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        return (new ImageRequestOptions()).x0(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (new ImageRequestOptions()).J0(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPriority(@NonNull com.bumptech.glide.Priority priority) {
        return (new ImageRequestOptions()).priority(priority);
    }

    /**
     * Cached like centerCropOptions: built on first use, then the same shared instance is
     * returned.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions dontAnimateOptions() {
        if (dontAnimateInstance == null) {
            dontAnimateInstance = (new ImageRequestOptions()).i().b();
        }

        return dontAnimateInstance;
    }


    /**
     * Cached like centerCropOptions: built on first use, then the same shared instance is
     * returned.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions noAnimationOptions() {
        if (noAnimationInstance == null) {
            noAnimationInstance = (new ImageRequestOptions()).h().b();
        }

        return noAnimationInstance;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withSignature(@NonNull Key signature) {
        return (new ImageRequestOptions()).signature(signature);
    }

    /**
     * The overrides below only narrow the return type so that chained calls keep this subclass.
     * Each cast relies on the superclass returning an instance of this class.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }


    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Object.clone keeps the runtime class, so the cast to this type holds.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions G0(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.G0(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions n() {
        return (ImageRequestOptions) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        return (ImageRequestOptions) super.timeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions J0(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.J0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions r() {
        return (ImageRequestOptions) super.r();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions M0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.M0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions t() {
        return (ImageRequestOptions) super.t();
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final ImageRequestOptions O0(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.O0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @SafeVarargs
    @Deprecated
    @Override
    @CheckResult
    @NonNull
    public final ImageRequestOptions P0(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.P0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Q0(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.Q0(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions R0(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.R0(isTransformationAllowed);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L ) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions x(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.x(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions y(@Nullable Drawable placeholderDrawable) {
        return (ImageRequestOptions) super.y(placeholderDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions z(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.z(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions A(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.A(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions B() {
        return (ImageRequestOptions) super.B();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    @NonNull
    public ImageRequestOptions k0() {
        return (ImageRequestOptions) super.k0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions l0(boolean isCacheable) {
        return (ImageRequestOptions) super.l0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions m0() {
        return (ImageRequestOptions) super.m0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions n0() {
        return (ImageRequestOptions) super.n0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions o0() {
        return (ImageRequestOptions) super.o0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions p0() {
        return (ImageRequestOptions) super.p0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions r0(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.r0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions t0(@NonNull Class<Y> handledClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.t0(handledClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions w0(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.w0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions x0(@Nullable Drawable errorPlaceholder) {
        return (ImageRequestOptions) super.x0(errorPlaceholder);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (ImageRequestOptions) super.apply(o);
    }

    @Override
    @NonNull
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions h() {
        return (ImageRequestOptions) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions i() {
        return (ImageRequestOptions) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }
}
