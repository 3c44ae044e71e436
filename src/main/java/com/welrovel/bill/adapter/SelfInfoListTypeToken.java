/*
 * Subclassing TypeToken keeps the List<InstalmentSelfInfo> type at runtime, so Gson can read the
 * saved selfInfo JSON back into that list.
 */
package com.welrovel.bill.adapter;

import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.entity.InstalmentSelfInfo;

import java.util.List;

class SelfInfoListTypeToken extends TypeToken<List<InstalmentSelfInfo>> {
    final InstalmentAdapter2 outer;

    SelfInfoListTypeToken(InstalmentAdapter2 instalmentAdapter2) {
        super();
        outer = instalmentAdapter2;
    }
}
