package com.welrovel.bill.manager;

import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;

import java.util.Collections;
import java.util.List;

/**
 * Orders lists that mix bills with transfers and lends (TransferInfo), stock records and
 * reimbursements or refunds.
 */
public class StatisticsAction {

    /**
     * Newest first by each record's time; the sort is stable, so records of the same time keep the
     * order they were added in (bills before the others).
     */
    public static void sortMixedList(List list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort((List<Object>) list, (o1, o2) -> Long.compare(timeOf(o2), timeOf(o1)));
    }

    private static long timeOf(Object item) {
        if (item instanceof Bill) {
            return ((Bill) item).getTime();
        } else if (item instanceof TransferInfo) {
            return ((TransferInfo) item).getTime();
        } else if (item instanceof StockInfo) {
            return ((StockInfo) item).getDoTime();
        } else if (item instanceof ReimbOrRefund) {
            return ((ReimbOrRefund) item).getTime();
        }
        return 0;
    }
}
