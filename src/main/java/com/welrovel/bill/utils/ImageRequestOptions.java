/*
 * Glide RequestOptions subclass that keeps its own type through chained calls and offers static
 * factories that each start from a fresh instance and set one option. The instance overrides call
 * the superclass and cast the result. The cast holds because the superclass returns this object or
 * a clone of it. Six frequently used configurations are built on their first request, locked with
 * autoClone and cached in static fields. Every caller therefore shares one object, and any change
 * made through it yields a copy instead of altering the shared instance.
 */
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
     * Lazily filled caches, one per shared factory below. Each stays null until its factory's
     * first call and is locked once set.
     */
    private static ImageRequestOptions noAnimationInstance;

    private static ImageRequestOptions dontTransformInstance;

    private static ImageRequestOptions circleCropInstance;


    private static ImageRequestOptions fitCenterInstance;

    private static ImageRequestOptions centerCropInstance;

    /**
     * Holds the same dontAnimate settings as noAnimationInstance, but as a separate object.
     */
    private static ImageRequestOptions dontAnimateInstance;


    /**
     * Each with factory creates a new unlocked instance, so the caller may keep chaining options
     * onto it. For example, withSizeMultiplier(0.5f) halves the loaded width and height.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (new ImageRequestOptions()).sizeMultiplier(sizeMultiplier);
    }

    /**
     * True makes loads using these options fail instead of fetching when the resource is not
     * cached.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (new ImageRequestOptions()).onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Sets the resource class to decode into, such as Bitmap or GifDrawable.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return (new ImageRequestOptions()).decode(resourceClass);
    }

    /**
     * Timeout in milliseconds for remote fetching. The annotation requires zero or more.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withTimeout(@IntRange(from = 0L) int timeout) {
        return (new ImageRequestOptions()).timeout(timeout);
    }

    /**
     * Chooses what goes to the disk cache: source data, transformed results, both or none.
     */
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

    /**
     * Format used when transformed bitmaps are written to the disk cache, for example JPEG or PNG.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return (new ImageRequestOptions()).encodeFormat(format);
    }

    /**
     * Quality from 0 to 100 for that encoding. Lossless formats such as PNG ignore it.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressionQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (new ImageRequestOptions()).encodeQuality(quality);
    }

    /**
     * Resource shown while the load runs.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderResource(@DrawableRes int resourceId) {
        return (new ImageRequestOptions()).placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        return (new ImageRequestOptions()).placeholder(drawable);
    }

    /**
     * The first call builds a center-crop instance and locks it with autoClone, and later calls
     * return that same object. Changing it returns a new copy, so the cached settings never drift.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions centerCropOptions() {
        if (centerCropInstance == null) {
            centerCropInstance = (new ImageRequestOptions()).centerCrop().autoClone();
        }

        return centerCropInstance;
    }

    /**
     * Chooses the decode format, such as ARGB_8888 or RGB_565.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOption(@NonNull com.bumptech.glide.load.DecodeFormat option) {
        return (new ImageRequestOptions()).format(option);
    }

    /**
     * The value goes to frame, so it is a video frame time in microseconds. For example, 1,000,000
     * picks the frame one second in.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withDuration(@IntRange(from = 0L) long duration) {
        return (new ImageRequestOptions()).frame(duration);
    }

    /**
     * Cached, locked options that drop all transformations, including those implied by an
     * ImageView scale type.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions dontTransformOptions() {
        if (dontTransformInstance == null) {
            dontTransformInstance = (new ImageRequestOptions()).dontTransform().autoClone();
        }

        return dontTransformInstance;
    }

    /**
     * Cached, locked fit-center options, built once like centerCropOptions.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions fitCenterOptions() {
        if (fitCenterInstance == null) {
            fitCenterInstance = (new ImageRequestOptions()).fitCenter().autoClone();
        }

        return fitCenterInstance;
    }

    /**
     * Cached, locked circle-crop options, built once in the same way.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions circleCropOptions() {
        if (circleCropInstance == null) {
            circleCropInstance = (new ImageRequestOptions()).circleCrop().autoClone();
        }

        return circleCropInstance;
    }

    /**
     * The compiler ties value to the option's type T, so mismatched pairs fail to compile.
     */
    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions withOptionValue(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (new ImageRequestOptions()).set(option, value);
    }

    /**
     * Square override: withOverrideSize(200) targets 200 by 200 pixels.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSize(int size) {
        return (new ImageRequestOptions()).override(size);
    }

    /**
     * Target size in pixels, used instead of the view's measured size.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideDimensions(int width, int height) {
        return (new ImageRequestOptions()).override(width, height);
    }

    /**
     * Resource shown when a load fails.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorResource(@DrawableRes int resourceId) {
        return (new ImageRequestOptions()).error(resourceId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        return (new ImageRequestOptions()).error(drawable);
    }

    /**
     * Applies one bitmap transformation as required, so loading a type it cannot handle fails.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (new ImageRequestOptions()).transform(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPriority(@NonNull com.bumptech.glide.Priority priority) {
        return (new ImageRequestOptions()).priority(priority);
    }

    /**
     * Cached, locked options that turn off the transition animation.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions dontAnimateOptions() {
        if (dontAnimateInstance == null) {
            dontAnimateInstance = (new ImageRequestOptions()).dontAnimate().autoClone();
        }

        return dontAnimateInstance;
    }


    /**
     * Builds the same dontAnimate configuration as dontAnimateOptions but caches it separately, so
     * the two return distinct objects with equal settings.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions noAnimationOptions() {
        if (noAnimationInstance == null) {
            noAnimationInstance = (new ImageRequestOptions()).dontAnimate().autoClone();
        }

        return noAnimationInstance;
    }

    /**
     * The signature joins the cache key, so a new signature forces a fresh load instead of a
     * cached result.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withSignature(@NonNull Key signature) {
        return (new ImageRequestOptions()).signature(signature);
    }

    /**
     * The instance overrides only narrow the return type. Each casts the superclass result, which
     * is this object or, once auto-cloning is on, a copy of it.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }


    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * The copy is unlocked and not auto-cloning, so it can be changed even when it is taken from a
     * cached shared instance.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * The flag goes to skipMemoryCache whatever its name: true bypasses the memory cache.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions skipMemoryCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.skipMemoryCache(onlyRetrieveFromCache);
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
    public ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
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
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    /**
     * SafeVarargs requires a final, private or static method, hence the final modifier here even
     * though the class is already final.
     */
    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * The same SafeVarargs rule applies to this deprecated variant, which is also declared final.
     */
    @SafeVarargs
    @Deprecated
    @Override
    @CheckResult
    @NonNull
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    /**
     * The flag goes to useAnimationPool whatever its parameter name.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    /**
     * The flag goes to useUnlimitedSourceGeneratorsPool whatever its parameter name.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationAllowed);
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
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    /**
     * Whatever the parameter name, this drawable is the error image, shown when a load fails.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions error(@Nullable Drawable placeholderDrawable) {
        return (ImageRequestOptions) super.error(placeholderDrawable);
    }

    /**
     * Fallback is shown when the model is null, while error covers loads that fail.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    /**
     * Frame time in microseconds for video sources, zero or more.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * Freezes these options so later changes throw. autoClone instead turns such changes into
     * copies.
     */
    @Override
    @NonNull
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    /**
     * The flag goes to onlyRetrieveFromCache whatever its name: true fails the load when nothing
     * is cached.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions onlyRetrieveFromCache(boolean isCacheable) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(isCacheable);
    }

    /**
     * Optional variants transform only resource types they can handle and leave others untouched
     * instead of failing.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> handledClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(handledClass, transformation);
    }

    /**
     * Square override: override(300) equals override(300, 300).
     */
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
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    /**
     * The drawable goes to placeholder, so it is shown while loading, whatever the parameter is
     * called.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions placeholder(@Nullable Drawable errorPlaceholder) {
        return (ImageRequestOptions) super.placeholder(errorPlaceholder);
    }

    /**
     * Values set in o override those already held here.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (ImageRequestOptions) super.apply(o);
    }

    /**
     * Locks this object and turns on auto-cloning. It returns this same object, which is what the
     * cached factories store.
     */
    @Override
    @NonNull
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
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
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    /**
     * Stores a typed option, and the value must match the option's type Y.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    /**
     * Changing the signature changes the cache key, so earlier cached results no longer match.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }
}
