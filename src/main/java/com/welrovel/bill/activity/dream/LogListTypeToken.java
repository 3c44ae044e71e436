/*
 * Named TypeToken subclass whose type argument lets Gson parse a List<DreamLog>, which a plain
 * class literal cannot express.
 */
package com.welrovel.bill.activity.dream;

import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.entity.DreamLog;

import java.util.List;

class LogListTypeToken extends TypeToken<List<DreamLog>> {

    final DreamLogActivity activity;

    LogListTypeToken(DreamLogActivity activity) {
        this.activity = activity;
    }
}
