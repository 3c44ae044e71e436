/*
 * Receives reverse-geocoding results from LocationUtils and copies the first address line and the
 * feature name into the package-private fields of the given LocationManager2. When the feature
 * name is empty, the address is used in its place. Coordinate callbacks are ignored.
 */
package com.welrovel.bill.manager;

import android.location.Address;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.utils.LocationUtils;

/*
 * 处理定位结果
 * */
class AddressListener implements LocationUtils.LocationCallback {

    final LocationManager2 locationManager;

    AddressListener(LocationManager2 locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onAddress(Address _address) {
        if (_address != null) {
            LogUtils.e("sssss", _address.toString());
            // A null first line keeps the address stored earlier, so an empty feature name can
            // fall back to an older address.
            if (_address.getAddressLine(0) != null) {
                locationManager.address = _address.getAddressLine(0);
            }
            locationManager.featureName = _address.getFeatureName();
            if (TextUtils.isEmpty(locationManager.featureName)) {
                locationManager.featureName = locationManager.address;
            }
        }
    }

    @Override
    public void onLocation(double lat, double lng) {
    }
}
