/*
 * Records the names a user types when adding bills, counts how often each is used, and suggests
 * the most frequent matches. Every query is scoped to the current user's id taken from
 * MyApplication.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AddBillTip;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class AddBillTipAction {

    /**
     * 保存记账标签
     *
     */
    public static void saveTip(AddBillTip addBillTip) {
        // Sets owner and update time on every save. An id of 0 is treated as unassigned and
        // replaced with a fresh random one.
        addBillTip.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        addBillTip.setUpdateTime(System.currentTimeMillis());
        if (addBillTip.getAddBillTip() == 0) {
            addBillTip.setAddBillTip(generateUniqueTipId());
        }
        addBillTip.save();
    }

    /**
     * 新增或更新记账名称
     *
     */
    public static void addOrIncrementTip(String content) {
        // Content must match exactly, so names differing in case or spacing are counted
        // separately. An existing match keeps its id and update time and only gains one use.
        int user = MyApplication.getInstance().getCurrentUser().getId();
        // 查询是否已存在相同内容的标签
        AddBillTip existingTip = LitePal.where("userId = ? and content = ?",
                        user + "",  content)
                .findFirst(AddBillTip.class);

        if (existingTip != null) {
            // 存在则次数+1
            existingTip.setTimes(existingTip.getTimes() + 1);
            existingTip.save();
        } else {
            // 不存在则新增
            AddBillTip newTip = new AddBillTip();
            newTip.setTimes(1);
            newTip.setContent(content);
            newTip.setUserId(user);
            newTip.setUpdateTime(System.currentTimeMillis());
            newTip.setAddBillTip(generateUniqueTipId());
            newTip.save();
        }
    }

    /**
     * 生成唯一的addBillTip ID
     *
     */
    public static int generateUniqueTipId() {
        int user = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int newId;
        boolean isUnique;
        do {
            // Draws from 0 to Integer.MAX_VALUE - 1 and retries while this user already has a tip
            // with that id. Ids are checked per user only.
            newId = random.nextInt(Integer.MAX_VALUE);
            // 检查生成的ID是否已存在
            isUnique = !LitePal.isExist(AddBillTip.class,
                    "userId = ? and addBillTip = ?",
                    user + "",
                    newId + "");
        } while (!isUnique);
        return newId;
    }

    public static List<AddBillTip> searchTips(String content) {
        int user = MyApplication.getInstance().getCurrentUser().getId();
        // Percent signs are removed from the input before it is wrapped in %...%, so any tip
        // containing the text matches. Results are ranked by use count, ties broken by the latest
        // update, and capped at five. A null content throws on replace.
        return LitePal.where("userId = ? and content like ?", user + "", "%" + content.replace("%", "") + "%")
                .order("times desc, updateTime desc")
                .limit(5).find(AddBillTip.class);
    }

    public static int sumTimes() {
        // Adds up the use counts of all of the current user's tips.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .sum(AddBillTip.class, "times", int.class);
    }

}
