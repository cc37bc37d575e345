/*
 * A gift of the rewards shop: points buy a stretch of ad-free time. One row of
 * short_reward_redeem_point_gift; the id is null until the table gives one.
 */
package unnamed;

public class RedeemPointGift {
    public final Integer id;
    public final String name;
    public final Integer points;
    /**
     * gift_free_time, in minutes; the gift list shows it in whole hours.
     */
    public final Integer durationMinutes;

    public RedeemPointGift(Integer id, String name, Integer points, Integer durationMinutes) {
        this.id = id;
        this.name = name;
        this.points = points;
        this.durationMinutes = durationMinutes;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getDurationMinutes() {
        return durationMinutes;
    }
}
