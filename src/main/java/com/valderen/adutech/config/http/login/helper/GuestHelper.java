/*
 * Supplies the guest account's identity: the username is the device ID, while the guest ID and
 * name are persisted in ShareUtils under fixed keys and read back with empty-string defaults.
 * Nothing here produces a guest ID, so callers must store one with setGuestId before getGuestId
 * returns anything but an empty string.
 */
package com.valderen.adutech.config.http.login.helper;

import android.util.Log;

import com.valderen.adutech.config.utils.DevicePropertiesUtil;
import com.valderen.adutech.config.utils.ShareUtils;

/**
 * Description：游客模式相关信息
 */
public class GuestHelper {
    private static final String GUEST_ID = "u_drama_guest_id";
    private static final String GUEST_NAME = "u_drama_guest_name";

    /**
     * 游客账号名，使用设备 ID
     */
    public static String generateGuestUsername() {
        // Whatever the device ID lookup yields, null or empty included, is returned unchanged.
        String gaid = DevicePropertiesUtil.getInstance().getDeviceId();
        Log.e("DramaLoginDefaultService_DevicePropertiesUtil", "GAID:" + gaid);
        return gaid;
    }

    // 生成 8 位随机字符串
    private static String randomString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Picks a value from 0 to 35: values 0 to 9 become digits and 10 to 35 become
            // lowercase letters.
            int rand = (int) (Math.random() * 36);
            if (rand < 10) {
                sb.append(rand);
            } else {
                // Adding 87 maps 10 to 'a' (97) and 35 to 'z' (122).
                sb.append((char) (rand + 87)); // a-z
            }
        }
        return sb.toString();
    }

    // 游客 ID
    public static String getGuestId() {
        return ShareUtils.getInstance().getString(GUEST_ID, "");
    }

    public static void setGuestId(String guestId) {
        ShareUtils.getInstance().setString(GUEST_ID, guestId);
    }

    // 游客名字
    public static String getGuestName() {
        return ShareUtils.getInstance().getString(GUEST_NAME, "");
    }

    public static void setGuestName(String guestName) {
        ShareUtils.getInstance().setString(GUEST_NAME, guestName);
    }
}
