/*
 * Totals the reimbursement figures for one asset when it is constructed. It loads the asset's
 * reimbursement records, fetches the cost of every linked bill in one batch, and fills in the
 * total bill cost, the amount already reimbursed and the amount still outstanding. If the asset
 * has no records, all three stay zero.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.entity.Reimbursement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReimbursementAmount {

    public double totalNum;
    public double alreadyNum;
    public double remindNum;

    public ReimbursementAmount(long assetId) {
        List<Reimbursement> reimbursementList = ReimbursementAction.getListByAssetId(assetId);
        if (reimbursementList == null || reimbursementList.isEmpty()) {
            return;
        }
        List<Integer> billIds = new ArrayList<>(reimbursementList.size());
        for (Reimbursement reimbursement : reimbursementList) {
            billIds.add(reimbursement.getBillId());
        }
        HashMap<Integer, Double> billCostMap = BillDao.getBillCostMap(billIds);
        Double billNum;
        for (Reimbursement reimbursement : reimbursementList) {
            billNum = billCostMap.get(reimbursement.getBillId());
            // Records whose bill has no cost entry or a cost of zero are skipped entirely, so
            // their reimbursed amount is not counted either.
            if (billNum == null || billNum == 0) {
                continue;
            }
            totalNum += billNum;
            alreadyNum += reimbursement.getReimbursementNum();
            // Counts only unfinished records whose bill cost is more than what was reimbursed: a
            // cost of 100 with 30 reimbursed adds 70, while a finished record, or one with 120
            // reimbursed, adds nothing.
            if (!reimbursement.isEnd() && billNum > reimbursement.getReimbursementNum()) {
                remindNum += (billNum - reimbursement.getReimbursementNum());
            }
        }
    }

    public double getAlreadyNum() {
        return alreadyNum;
    }

    public double getRemindNum() {
        return remindNum;
    }

    public double getTotalNum() {
        return totalNum;
    }
}
