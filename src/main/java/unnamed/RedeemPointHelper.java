/*
 * The rewards shop's rules: the gifts it starts with, and the points left to spend, which are the
 * offerwall balance less the points the redeem records have spent.
 */
package unnamed;

import android.content.Context;

public class RedeemPointHelper {

    public static void initDefaultGifts(RedeemPointGiftDao dao) {
        dao.insertGift(new RedeemPointGift(null, "1 hour without ads", 100, 60));
        dao.insertGift(new RedeemPointGift(null, "3 hours without ads", 250, 180));
        dao.insertGift(new RedeemPointGift(null, "24 hours without ads", 1000, 24 * 60));
    }

    public static int calculatePoints(Context context, int balance) {
        int spent = 0;
        for (Object record : new RedeemPointRecordDao(context).getAllRecords()) {
            spent += ((RedeemPointRecord) record).getCostPoints();
        }
        return Math.max(0, balance - spent);
    }
}
