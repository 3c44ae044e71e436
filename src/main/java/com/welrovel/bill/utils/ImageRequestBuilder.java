package com.welrovel.bill.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Narrows every chained RequestBuilder call to this subclass so callers keep its type. Each cast
 * relies on the superclass returning an instance of this class.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies state from another builder while switching the transcode class.
     */
    ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so only code in this package can create builders directly.
     */
    ImageRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> w0(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.w0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> x0(@Nullable Drawable errorPlaceholder) {
        return (ImageRequestBuilder<TranscodeType>) super.x0(errorPlaceholder);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> G0(boolean onlyRetrieveFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.G0(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> S0(@Nullable RequestListener<TranscodeType> targetListener) {
        return (ImageRequestBuilder<TranscodeType>) super.S0(targetListener);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(o);
    }

    @Deprecated
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> D1(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.D1(sizeMultiplier);
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> b() {
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> E1(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.E1(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> h() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnailRequests) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> i() {
        return (ImageRequestBuilder<TranscodeType>) super.i();
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> j() {
        return (ImageRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> timeout(@IntRange(from = 0L) int timeoutMs) {
        return (ImageRequestBuilder<TranscodeType>) super.timeout(timeoutMs);
    }

    /**
     * Object.clone keeps the runtime class, so the cast to this type holds.
     */
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> J0(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.J0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestBuilder<TranscodeType> M0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.M0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> n() {
        return (ImageRequestBuilder<TranscodeType>) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> O0(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.O0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Deprecated
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> P0(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.P0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> r() {
        return (ImageRequestBuilder<TranscodeType>) super.r();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transition(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> t() {
        return (ImageRequestBuilder<TranscodeType>) super.t();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> Q0(boolean isTransformationRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.Q0(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> R0(boolean isTransformationAllowed) {
        return (ImageRequestBuilder<TranscodeType>) super.R0(isTransformationAllowed);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L ) int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> x(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.x(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> y(@Nullable Drawable placeholderDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.y(placeholderDrawable);
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> b1(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.b1(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> c1(Object thumbnail) {
        return (ImageRequestBuilder<TranscodeType>) super.c1(thumbnail);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> z(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.z(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> A(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.A(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> B() {
        return (ImageRequestBuilder<TranscodeType>) super.B();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (ImageRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (ImageRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Builds a File-typed builder from this one and applies W1. The result is created directly as
     * this subclass, so no cast is needed.
     */
    @Override
    @CheckResult
    @NonNull
    protected ImageRequestBuilder<File> d1() {
        return new ImageRequestBuilder<File>(File.class, this).apply(W1);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> n1(@Nullable RequestListener<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.n1(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> g(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.g(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> o(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.o(model);
    }

    /**
     * Each load overload only narrows the return type. A null model is allowed by the annotations.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Kept only to narrow the return type of the deprecated superclass method.
     */
    @Deprecated
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (ImageRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> k0() {
        return (ImageRequestBuilder<TranscodeType>) super.k0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> l0(boolean isCacheable) {
        return (ImageRequestBuilder<TranscodeType>) super.l0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> m0() {
        return (ImageRequestBuilder<TranscodeType>) super.m0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> n0() {
        return (ImageRequestBuilder<TranscodeType>) super.n0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> o0() {
        return (ImageRequestBuilder<TranscodeType>) super.o0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> p0() {
        return (ImageRequestBuilder<TranscodeType>) super.p0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> r0(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.r0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestBuilder<TranscodeType> t0(@NonNull Class<Y> handledClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.t0(handledClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int size) {
        return (ImageRequestBuilder<TranscodeType>) super.override(size);
    }
}
