/*
 * One redemption: which gift, what it cost, and the ad-free window it bought, from createTime to
 * endTime (epoch millis). One row of short_reward_redeem_point_record; the record id is null until
 * the table gives one.
 */
package unnamed;

public class RedeemPointRecord {
    public final Integer recordId;
    public final Integer giftId;
    public final String giftName;
    public final Integer costPoints;
    /**
     * The gift's free time in minutes, as the gift row holds it.
     */
    public final Integer giftFreeTime;
    public final Long createTime;
    public final Long endTime;

    public RedeemPointRecord(Integer recordId, Integer giftId, String giftName, Integer costPoints,
                             Integer giftFreeTime, Long createTime, Long endTime) {
        this.recordId = recordId;
        this.giftId = giftId;
        this.giftName = giftName;
        this.costPoints = costPoints;
        this.giftFreeTime = giftFreeTime;
        this.createTime = createTime;
        this.endTime = endTime;
    }

    public Integer getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public Integer getCostPoints() {
        return costPoints;
    }

    public Integer getGiftFreeTime() {
        return giftFreeTime;
    }

    /**
     * Whole hours of the free time, as the gift list shows them: 150 minutes give 2.
     */
    public int getHours() {
        return giftFreeTime / 60;
    }

    public Long getRedeemTime() {
        return createTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
