/*
 * Handles one page of the incremental bill download that BillSyncManager.syncBillPage requests. A
 * response with code 0 is processed on the executor. The Bill array, when present and not null, is
 * parsed and saved as remote bills along with the page's hasMoreData flag. The page's syncTime is
 * then stored under code 26 for the book. When more data is flagged, the next page is requested
 * with that syncTime, which creates a new callback for it.
 */
package com.welrovel.bill.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.List;

import retrofit2.Response;

class BillPageCallback extends MyCallback<CommonBaseJson<JsonObject>> {
    final BillSyncManager manager;
    final AccountBook accountBook;

    BillPageCallback(BillSyncManager manager,
                     AccountBook accountBook) {
        this.manager = manager;
        this.accountBook = accountBook;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<JsonObject>> response) {
        // Any other code ends the paging chain without storing a sync time.
        if (response.body().getCode() == 0) {
            JsonObject jsonObject = response.body().getResult();
            AppExecutors.executeCached(() -> handleBillPage(jsonObject, accountBook));
        }
    }

    private void handleBillPage(JsonObject jsonObject, AccountBook accountBook) {
        if (jsonObject.has(Bill.class.getSimpleName())
                && !jsonObject.get(Bill.class.getSimpleName()).isJsonNull()) {
            Gson gson = new Gson();
            List<HttpBill> httpBills = gson.fromJson(jsonObject.getAsJsonArray(Bill.class.getSimpleName()).toString(),
                    new BillListTypeToken(this).getType());
            // A missing hasMoreData key counts as false.
            boolean hasMoreData = jsonObject.has("hasMoreData")
                    && jsonObject.get("hasMoreData").getAsBoolean();
            BillDao.saveRemoteBills(accountBook.getUserId(), httpBills, hasMoreData);
        }
        // The time is stored even when the page carried no bills, so checkBillSync compares
        // against it on the next sync.
        DataUpdateAction.updateBookDataUpdate(
                jsonObject.get("syncTime").getAsLong(),
                26,
                accountBook.getId()
        );
        // The same flag drives both the save call and this request, so the last page is saved with
        // false and stops the chain.
        if (jsonObject.has("hasMoreData") && jsonObject.get("hasMoreData").getAsBoolean()) {
            manager.syncBillPage(jsonObject.get("syncTime").getAsLong());
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
