/*
 * A singleton that holds the last reverse-geocoded address and feature name, which LocationUtils
 * callbacks fill in asynchronously. updateLocation refreshes in the background when location is
 * enabled and permission is already granted. locate first asks AuthManager for permission. Turning
 * location off in settings clears both values, and readers see null until a geocoding result
 * arrives.
 */
package com.welrovel.bill.manager;

import android.location.Address;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.LocationUtils;

public class LocationManager2 {

    private static LocationManager2 instance;
    /**
     * Package-private so AddressListener can write these fields directly.
     */
    String address;
    String featureName;

    public static LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public String getAddress() {
        return address;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void reset() {

    }

    public void updateLocation() {
        // Without permission nothing happens and the stored values stay as they are.
        if (SettingAction.isLocationEnabled()) {
            if (AuthManager.getInstance().hasLocationPermission()) {
                // Inline listener with the same effect as AddressListener: a null first address
                // line keeps the previous address.
                LocationUtils.getInstance(MyApplication.getInstance()).setCallback(new LocationUtils.LocationCallback() {

                    @Override
                    public void onAddress(Address _address) {
                        if (_address != null) {
                            LogUtils.e("sssss1", _address.toString());
                            if (_address.getAddressLine(0) != null) {
                                address = _address.getAddressLine(0);
                            }
                            featureName = _address.getFeatureName();
                            if (TextUtils.isEmpty(featureName)) {
                                featureName = address;
                            }
                        }
                    }

                    @Override
                    public void onLocation(double lat, double lng) {

                    }

                }).startLocating();
            }
        } else {
            address = null;
            featureName = null;
        }
    }

    /**
     * Locating starts only after AuthManager reports the permission request done. When
     * location is off, the values are cleared and the callback fires at once.
     */
    public void locate(AppCompatActivity activity, LocationCallback callback) {
        if (SettingAction.isLocationEnabled()) {
            // startLocate runs only from AuthManager's completion callback.
            AuthManager.getInstance().requestLocationPermission(activity, () -> startLocate(callback, activity));
        } else {
            address = null;
            featureName = null;
            if (callback != null) {
                callback.onResult();
            }
        }
    }

    /**
     * Clears the values and fires the callback before locating begins, so the callback always sees
     * a null address. The real result arrives later through AddressListener. Permission is checked
     * again because the request may have been refused.
     */
    private void startLocate(LocationCallback callback, AppCompatActivity activity) {
        address = null;
        featureName = null;
        if (callback != null) {
            callback.onResult();
        }
        if (AuthManager.getInstance().hasLocationPermission()) {
            LocationUtils.getInstance(activity)
                    .setCallback(new AddressListener(this))
                    .startLocating();
        }
    }

    public interface LocationCallback {
        void onResult();
    }

}
