/*
 * Gson type token for a List of HttpBill, used by BillPageCallback to parse each page's Bill
 * array.
 */
package com.welrovel.bill.manager;

import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.http.entity.HttpBill;

import java.util.List;

class BillListTypeToken extends TypeToken<List<HttpBill>> {
    final BillPageCallback pageCallback;

    BillListTypeToken(BillPageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }
}
