/*
 * Saves a transfer or repayment described by a TransferAI. Type 1 records a transfer between two
 * assets, and any other type records a repayment as a Lend of type 4. Both paths credit the
 * destination asset and debit the source asset by the absolute cost through AssetRepository, then
 * save the record with bill id -1 and show a toast. If either asset is missing, nothing is saved
 * and a failure toast is shown.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.TransferAI;

import com.welrovel.bill.event.RefreshEvent;

public class TransferAiSaver {

    public static void saveTransferAI(TransferAI transferAI) {
        Asset fromAsset = transferAI.getFromAsset();
        Asset toAsset = transferAI.getToAsset();
        if (transferAI.getType() == 1) {
            // 新增转账信息
            if (fromAsset != null && toAsset != null) {
                // Because of Math.abs, a cost of -50 still moves 50 from the source to the
                // destination, while the saved Transfer keeps the signed cost.
                AssetRepository.increaseAssetBalance(Math.abs(transferAI.getCost()),
                        toAsset, "从" + fromAsset.getAssetName() + "转入");
                AssetRepository.decreaseAssetBalance(Math.abs(transferAI.getCost()),
                        fromAsset, "转帐到" + toAsset.getAssetName());
                Transfer transfer = new Transfer();
                transfer.setFromAssetId(fromAsset.getAssetId());
                transfer.setToAssetId(toAsset.getAssetId());
                transfer.setCost(transferAI.getCost());
                transfer.setTime(transferAI.getTime());
                transfer.setRemark(transferAI.getRemark());
                transfer.setBillId(-1);
                TransferDao.saveTransfer(transfer);
                ToastUtils.showShort("新增转账成功");
            } else {
                ToastUtils.showShort("新增转账失败");
            }
        } else {
            // 新增还款信息
            if (fromAsset != null && toAsset != null) {
                // Both balance notes use the destination asset's name.
                AssetRepository.increaseAssetBalance(Math.abs(transferAI.getCost()),
                        toAsset, "还款给" + toAsset.getAssetName());
                AssetRepository.decreaseAssetBalance(Math.abs(transferAI.getCost()),
                        fromAsset, "还款给" + toAsset.getAssetName());
                Lend repayment = new Lend();
                repayment.setAssetId(toAsset.getAssetId());
                repayment.setOutTime(transferAI.getTime());
                repayment.setBillId(-1);
                // The repayment is stored against the destination asset, and the paying asset goes
                // in the repayment asset id.
                repayment.setNumber(transferAI.getCost());
                repayment.setType(4);
                repayment.setRepaymentAssetId(fromAsset.getAssetId());
                repayment.setRemark(transferAI.getRemark());
                LendDao.saveNewLend(repayment);
                // 发送刷新事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
                ToastUtils.showShort("新增还款成功");
            } else {
                ToastUtils.showShort("新增还款失败");
            }
        }
    }

}
