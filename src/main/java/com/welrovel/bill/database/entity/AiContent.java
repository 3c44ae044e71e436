/*
 * Persists an entered content string with an average time and a count, as a BaseLitePal subclass.
 */
package com.welrovel.bill.database.entity;

public class AiContent extends BaseLitePal {

    /**
     * 录入内容
     */
    private String content;

    /**
     * 平均时间
     */
    private long averageTime;

    /**
     * 次数
     */
    private int times;

}
