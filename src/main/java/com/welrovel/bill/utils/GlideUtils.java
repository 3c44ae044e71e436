/*
 * Static wrappers over the Glide singleton. They look up the instance and its photo cache
 * directories, install or tear down an instance, and return request managers for an Activity,
 * Fragment, View or Context, cast to GlideRequestManager. Every call goes straight to Glide, and
 * the class keeps no state of its own.
 */
package com.welrovel.bill.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideUtils {

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void resetGlide() {
        Glide.enableHardwareBitmaps();
    }

    private GlideUtils() {
        // utility class
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Glide returns null when the photo cache directory cannot be obtained or created.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initializeGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Installs an instance built from builder. It must run before Glide.get or Glide.with
        // first builds the default instance.
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlideInstance(Glide glide) {
        Glide.init(glide);
    }


    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        // Releases the singleton, so the next get or with builds a new one.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull Activity activity) {
        // The cast only succeeds when Glide yields a GlideRequestManager; otherwise it throws
        // ClassCastException. The same holds for every overload below.
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    @Deprecated
    public static GlideRequestManager getRequestManager(@NonNull Fragment fragment) {
        // Takes the platform android.app.Fragment; the androidx overload below ties requests to
        // the support fragment's lifecycle instead.
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
