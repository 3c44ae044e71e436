/*
 * Finds one device position and its street address for each call to startLocating and reports both
 * through a LocationCallback. It asks the GPS and network providers for single updates at the same
 * time and takes the first fix that is accurate enough or comes from GPS. Weaker fixes are kept
 * while a 10-second timeout runs, and on timeout the better of that fix and the last-known
 * position read at the start is used. Once a position is chosen, its coordinates are reported at
 * once and reverse geocoding runs on a background executor, with the address posted to the main
 * thread. One shared instance holds the callback, the received flag and the timeout handler.
 */
package com.welrovel.bill.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {

    private static final String TAG = "LocationUtils";

    private static final long TIMEOUT_MS = 10 * 1000; // 10秒超时
    /**
     * When two fixes' times differ by more than this, isBetterLocation compares them by age alone.
     */
    private static final long MAX_LOCATION_AGE_MS = 2 * 60 * 1000; // 时间差超过2分钟视为明显更新或更旧
    /**
     * A non-GPS fix at or under this accuracy radius ends the search at once, while a GPS fix ends
     * it whatever its accuracy.
     */
    private static final float ACCEPTABLE_ACCURACY = 100f; // 精度达到100米视为足够好

    private Context context;
    private LocationManager locationManager;
    private Geocoder geocoder;
    private LocationCallback callback;
    /**
     * Bound to the main looper, so the timeout runs on the same thread the provider updates are
     * delivered on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()); // 超时监听

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile LocationUtils instance;

    // 标志位，防止重复回调
    private volatile boolean locationReceived = false;
    // 保存到目前为止最好的已知位置
    private static Location lastLocation = null;

    public interface LocationCallback {
        void onLocation(double latitude, double longitude);
        void onAddress(Address address);
    }

    /**
     * Both provider requests share this one listener, so a single removeUpdates call cancels both.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            if (locationReceived) return; // 已经收到定位了，忽略新的回调

            LogUtils.e(TAG, "onLocationChanged: provider=" + location.getProvider()
                    + " accuracy=" + location.getAccuracy());

            // 精度足够好，直接使用
            if (location.getAccuracy() <= ACCEPTABLE_ACCURACY || location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                stopUpdates();
                onLocationFound(location);
            } else {
                // 精度不够高，但先记下，继续等待更好的结果
                if (lastLocation == null || isBetterLocation(location, lastLocation)) {
                    lastLocation = location;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(@NonNull String provider) {
            LogUtils.e(TAG, "Provider enabled: " + provider);
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            LogUtils.e(TAG, "Provider disabled: " + provider);
        }
    };

    private LocationUtils(Context context) {
        // Keeps the application context, so the long-lived instance holds no reference to the
        // component that passed context in.
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only when the instance is first created, and later calls ignore it.
     */
    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 开始定位，自动选择最优策略。
     */
    public void startLocating() {
        // Resetting the flag and clearing pending handler tasks lets a new search start even while
        // an earlier one is still waiting for its timeout.
        locationReceived = false;
        handler.removeCallbacksAndMessages(null);

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager == null) {
            LogUtils.w(TAG, "LocationManager is null");
            return;
        }

        // 权限检查
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "No location permission");
            return;
        }

        // Read before the requests start. The timeout falls back to this snapshot, or to a better
        // fix received since.
        Location cachedLocation = getBestLastKnownLocation();

        // 同时向GPS和网络请求单次定位，谁先返回好结果就用谁
        boolean gpsAvailable = requestFromProvider(LocationManager.GPS_PROVIDER);
        boolean networkAvailable = requestFromProvider(LocationManager.NETWORK_PROVIDER);

        // 都不可用时直接使用缓存位置
        if (!gpsAvailable && !networkAvailable) {
            LogUtils.w(TAG, "No provider available, using last known location");
            if (cachedLocation != null) {
                onLocationFound(cachedLocation);
            }
            return;
        }

        // 设置总体超时
        handler.postDelayed(() -> onLocationTimeout(cachedLocation), TIMEOUT_MS);
    }

    /**
     * 请求单一定位提供者的单次定位。
     * @return 请求成功返回 true
     */
    @SuppressLint("MissingPermission")
    private boolean requestFromProvider(String provider) {
        try {
            if (!locationManager.isProviderEnabled(provider)) {
                LogUtils.e(TAG, "Provider not enabled: " + provider);
                return false;
            }
            // Delivers one update, on the main looper, to the shared listener.
            locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
            LogUtils.e(TAG, "Requested location from: " + provider);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "Failed to request from " + provider + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * 定位超时后，使用最好的已知位置作为降级结果。
     */
    private void onLocationTimeout(Location fallbackLocation) {
        // Does nothing once a fix has arrived. onLocationFound also clears the handler, which
        // normally removes this task first.
        if (!locationReceived) {
            LogUtils.w(TAG, "Location timeout, using last known location as fallback");
            stopUpdates();
            // lastLocation replaces the snapshot only when isBetterLocation prefers it. A null
            // snapshot makes isBetterLocation return true, so any remembered fix is then used.
            if (lastLocation != null && isBetterLocation(lastLocation, fallbackLocation)) {
                fallbackLocation = lastLocation;
            }
            if (fallbackLocation != null) {
                onLocationFound(fallbackLocation);
            } else {
                LogUtils.w(TAG, "No last known location available either");
            }
        }
    }

    /**
     * 获取所有可用提供者中最佳的缓存定位。
     */
    private Location getBestLastKnownLocation() {
        Location best = null;
        try {
            // Lists only enabled providers, compares each one's last-known fix and keeps the best,
            // skipping nulls.
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc == null) continue;
                if (best == null || isBetterLocation(loc, best)) {
                    best = loc;
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps whatever best fix was found before it.
            LogUtils.w(TAG, "Error getting last known location: " + e.getMessage());
        }
        if (best != null) {
            LogUtils.e(TAG, "Best last known location: provider=" + best.getProvider()
                    + " accuracy=" + best.getAccuracy()
                    + " age=" + (System.currentTimeMillis() - best.getTime()) + "ms");
        }
        return best;
    }

    /**
     * 判断 newLoc 是否比 currentBest 更好。
     * 逻辑：
     *  1. 时间差超过 MAX_LOCATION_AGE_MS 时，更新的更好，更旧的更差
     *  2. 否则精度更高的更好
     *  3. 新位置更新且精度差距不超过200米时也更好
     */
    private boolean isBetterLocation(Location newLoc, Location currentBest) {
        // A null current best always loses, which lets callers pass an empty snapshot.
        if (currentBest == null) return true;

        // Take a 150 m fix taken 30 s after a 50 m fix: they are less than 2 minutes apart and it
        // is not more accurate, but it is newer and only 100 m worse, so it wins. The same fix 30
        // s older would lose.
        long timeDelta = newLoc.getTime() - currentBest.getTime();
        boolean isSignificantlyNewer = timeDelta > MAX_LOCATION_AGE_MS;
        boolean isSignificantlyOlder = timeDelta < -MAX_LOCATION_AGE_MS;
        if (isSignificantlyNewer) return true;
        if (isSignificantlyOlder) return false;

        float accuracyDelta = newLoc.getAccuracy() - currentBest.getAccuracy();
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isNewer = timeDelta > 0;

        if (isMoreAccurate) return true;
        if (isNewer && !isSignificantlyLessAccurate) return true;
        return false;
    }

    /**
     * 定位结果到达后的统一处理。
     * 缓存该位置，触发 onLocation 回调，并启动逆地理编码。
     */
    private synchronized void onLocationFound(Location location) {
        // The synchronized method and the flag let the first arrival win, and a later one from the
        // other provider or the timeout returns here.
        if (locationReceived) return; // 额外的安全校验，防止多线程重复回调
        locationReceived = true;
        // Stores the fix in the static field so later fallbacks can use it.
        lastLocation = location;
        handler.removeCallbacksAndMessages(null); // 清除所有 handler 任务（超时等）

        LogUtils.e(TAG, "Location result: lat=" + location.getLatitude()
                + " lng=" + location.getLongitude()
                + " accuracy=" + location.getAccuracy()
                + " provider=" + location.getProvider());

        // 先回调原始坐标
        if (callback != null) {
            // Coordinates are reported before the address, which may arrive later or never.
            callback.onLocation(location.getLatitude(), location.getLongitude());
        }

        // 启动逆地理编码（坐标 -> 地址）
        reverseGeocode(location.getLatitude(), location.getLongitude());
    }

    /**
     * 逆地理编码：将经纬度转换为详细地址。
     */
    private void reverseGeocode(double lat, double lng) {
        if (geocoder == null) {
            geocoder = new Geocoder(context, Locale.getDefault());
        }
        // Without a Geocoder backend only onLocation fires, and onAddress is never called.
        if (!Geocoder.isPresent()) {
            LogUtils.w(TAG, "Geocoder is not present on this device");
            return;
        }
        // getFromLocation blocks on I/O, so it runs on the cached executor rather than the calling
        // thread.
        AppExecutors.executeCached(() -> geocodeLocation(lat, lng));
    }

    private void geocodeLocation(double lat, double lng) {
        try {
            // Requests at most one address. An empty or failed lookup is only logged, and no
            // onAddress follows.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                // Posted to the main thread, so onAddress runs there.
                AppExecutors.postToMain(() -> onAddressResolved(addresses));
            } else {
                LogUtils.w(TAG, "Geocoder returned empty result");
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "Geocoder IOException: " + e.getMessage());
        } catch (Exception e) {
            LogUtils.w(TAG, "Geocoder error: " + e.getMessage());
        }
    }

    private void onAddressResolved(List<Address> addresses) {
        // The caller has already checked that the list is non-empty, so index 0 exists.
        Address address = addresses.get(0);
        if (callback != null) {
            callback.onAddress(address);
        }
    }

    /**
     * 取消定位监听。
     */
    private void stopUpdates() {
        try {
            if (locationManager != null) {
                // Cancels any still-pending single update from both providers, since both used
                // this listener.
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "Error removing updates: " + e.getMessage());
        }
    }

    /**
     * Returns this for chaining, as in getInstance(ctx).setCallback(cb).startLocating(). The
     * callback is replaced, not added, so only the latest one is notified.
     */
    public LocationUtils setCallback(LocationCallback callback) {
        this.callback = callback;
        return this;
    }
}
