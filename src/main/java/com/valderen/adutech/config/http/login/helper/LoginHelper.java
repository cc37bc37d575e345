/*
 * Keeps the signed-in user's session and VIP state in ShareUtils under fixed keys, so every getter
 * reads persisted storage rather than in-memory fields. getUserInfo fetches the profile through
 * DramaUserService and saves it with setLoginInfo before the listener hears of it. VIP access is
 * judged from a stored expiry string in yyyy-MM-dd HH:mm:ss form, which setVipExpiryDate normally
 * only moves later; the level code saved by setVip is not consulted by isVip. logout clears the
 * login flag and identity keys but leaves VIP and first-open data in place.
 */
package com.valderen.adutech.config.http.login.helper;

import android.util.Log;

import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.VipStatus;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;
import com.valderen.adutech.config.http.setvice.DramaUserService;
import com.valderen.adutech.config.utils.ShareUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description：登录相关信息
 */
public class LoginHelper {
    /**
     * Storage keys for ShareUtils; renaming one orphans any value already saved under the old key.
     */
    private static final String KEY_TOKEN = "u_drama_token";
    private static final String KEY_CLIENT_ID = "u_drama_client_id";
    private static final String KEY_USER_ID = "u_drama_user_id";
    private static final String KEY_USERNAME = "u_drama_username";
    private static final String KEY_NICKNAME = "u_drama_nickname";
    private static final String KEY_REGISTER_TIME = "u_drama_register_time";
    private static final String KEY_ISVIP = "u_drama_isvip";
    private static final String KEY_VIP_EXPIRYDATE = "u_drama_vip_expirydate";
    private static final String LOGIN_GOOGLE_TOKEN = "u_drama_account_token";
    private static final String LOGIN_STATUS = "u_drama_account_login_status";
    private static final String SERVICE_LOGIN_STATUS = "u_drama_service_login_status";
    private static final String FIRST_OPEN = "u_drama_first_open_app";
    /**
     * Copies name, ID and nickname from the profile's user, so getUser() must be non-null; token,
     * client ID and VIP data are left untouched.
     */
    public static void setLoginInfo(ValdeRenUserInfoVo valdeRenUserInfoVo) {
        setUsername(valdeRenUserInfoVo.getUser().getUserName());
        ShareUtils.getInstance().setLong(KEY_USER_ID, valdeRenUserInfoVo.getUser().getUserId());
        ShareUtils.getInstance().setString(KEY_NICKNAME, valdeRenUserInfoVo.getUser().getNickName());
    }

    /**
     * Builds a fresh DramaUserService on every call; callback may be null, and the profile is
     * still saved on success.
     */
    public static void getUserInfo(userInfoListener callback) {
        DramaUserService dramaUserService = new DramaUserService();
        dramaUserService.getUserInfo(new HttpCallback<ValdeRenUserInfoVo>() {
            @Override
            public void success(ValdeRenUserInfoVo valdeRenUserInfoVo, boolean isEmpty) {
                Log.e("LoginHelper", "getUserInfo success valdeRenUserInfoVo:" + valdeRenUserInfoVo.getUser().toString());
                // The profile is saved before the listener runs, so getters called from onSuccess
                // already return the new values.
                setLoginInfo(valdeRenUserInfoVo);
                if (callback != null) {
                    callback.onSuccess(valdeRenUserInfoVo);
                }
            }

            @Override
            public void error(Throwable throwable) {
                Log.e("LoginHelper", "getUserInfo error: load error", throwable);
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    public static void setToken(String token) {
        ShareUtils.getInstance().setString(KEY_TOKEN, token);
    }

    public static String getToken() {
        return ShareUtils.getInstance().getString(KEY_TOKEN, "");
    }

    public static void setUsername(String username) {
        ShareUtils.getInstance().setString(KEY_USERNAME, username);
    }

    public static String getUsername() {
        return ShareUtils.getInstance().getString(KEY_USERNAME, "");
    }

    public static String getNickname() {
        return ShareUtils.getInstance().getString(KEY_NICKNAME, "");
    }

    public static void setRegisterTime() {
        ShareUtils.getInstance().setLong(KEY_REGISTER_TIME, System.currentTimeMillis());
    }

    public static long getRegisterTime() {
        // -9999 means setRegisterTime was never called; real values are epoch milliseconds.
        return ShareUtils.getInstance().getLong(KEY_REGISTER_TIME, -9999);
    }

    public static Long getUserId() {
        // Returns -1 when no user ID is stored, including after clearUserInfo.
        return ShareUtils.getInstance().getLong(KEY_USER_ID, -1L);
    }

    public static String getVipExpiryDate() {
        return ShareUtils.getInstance().getString(KEY_VIP_EXPIRYDATE, "");
    }

    /**
     * Whole days left until the stored expiry; 0 when it is missing, unparseable or already past.
     */
    public static int getVipExpiryDays() {
        String expiryDateStr = ShareUtils.getInstance().getString(KEY_VIP_EXPIRYDATE, "");

        if (expiryDateStr == null || expiryDateStr.isEmpty()) {
            return 0;
        }

        try {
            // The pattern must match the one setVipExpiryDate writes; parsing uses the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date expiryDate = sdf.parse(expiryDateStr);

            Date today = new Date();

            if (expiryDate.before(today)) {
                return 0;
            }

            long diffInMillis = expiryDate.getTime() - today.getTime();
            double days = diffInMillis / (24 * 60 * 60 * 1000.0);

            // Rounding up counts a partial day as a full one: 36 hours left gives 1.5, so 2 is
            // returned, and one minute left returns 1.
            return (int) Math.ceil(days);

        } catch (ParseException e) {
            Log.e("LoginHelper", "Error parsing expiry date: " + expiryDateStr, e);
            return 0;
        }
    }

    /**
     * Clears the flag first, then the identity keys; the VIP expiry is kept, so isVip can still be
     * true after logout.
     */
    public static void logout() {
        setLoginStatus(false);
        clearUserInfo();
    }

    public static boolean isVip() {
        String expiryDateStr = ShareUtils.getInstance().getString(KEY_VIP_EXPIRYDATE, "");

        if (expiryDateStr == null || expiryDateStr.isEmpty()) {
            return false;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date expiryDate = sdf.parse(expiryDateStr);

            Date currentDate = new Date();

            // True only while now is strictly before the expiry; at or after it the user is not
            // VIP.
            return currentDate.before(expiryDate);
        } catch (ParseException e) {
            Log.e("LoginHelper", "解析VIP到期时间失败: " + expiryDateStr, e);
            return false;
        }
    }

    public static void setVip(VipStatus isVip) {
        ShareUtils.getInstance().setString(KEY_ISVIP, isVip.getCode());
    }

    public static String getUserLevel() {
        // Falls back to VipStatus.NO's code when setVip was never called.
        return ShareUtils.getInstance().getString(KEY_ISVIP, VipStatus.NO.getCode());
    }

    /**
     * Extends VIP from purchaseTime by a length chosen from substrings of planCode; a null or
     * unrecognised code changes nothing.
     */
    public static void setVipExpiryDate(long purchaseTime, String planCode) {
        if (planCode == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(purchaseTime);

        // The checks run in this order, so a code containing both "week" and "day" counts as 7
        // days, and "day" applies only when no longer unit matched.
        if (planCode.contains("week")) {
            calendar.add(Calendar.DAY_OF_YEAR, 7);
        } else if (planCode.contains("month")) {
            calendar.add(Calendar.DAY_OF_YEAR, 30);
        } else if (planCode.contains("year")) {
            calendar.add(Calendar.DAY_OF_YEAR, 365);
        } else if (planCode.contains("day")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            return;
        }

        // Same pattern that isVip and getVipExpiryDays parse, so stored strings round-trip.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newExpiryDate = sdf.format(calendar.getTime());

        String currentExpiryDateStr = ShareUtils.getInstance().getString(KEY_VIP_EXPIRYDATE, "");

        try {
            if (currentExpiryDateStr == null || currentExpiryDateStr.isEmpty()) {
                ShareUtils.getInstance().setString(KEY_VIP_EXPIRYDATE, newExpiryDate);
                Log.d("LoginHelper", "Billing VIP到期时间已设置为: " + newExpiryDate);
                return;
            }

            // Reparsing the formatted new date drops milliseconds, so both sides compare at
            // whole-second precision.
            Date currentExpiryDate = sdf.parse(currentExpiryDateStr);
            Date newDate = sdf.parse(newExpiryDate);

            // 只在新到期时间更晚时才覆盖
            if (newDate.after(currentExpiryDate)) {
                // Set only when an existing expiry is extended, not when the first expiry is
                // written above.
                ShareUtils.getInstance().setInt("attr_Source", 1);
                ShareUtils.getInstance().setString(KEY_VIP_EXPIRYDATE, newExpiryDate);
                Log.d("LoginHelper", "Billing VIP到期时间已更新为: " + newExpiryDate);
            } else {
                Log.d("LoginHelper", "Billing 当前VIP到期时间(" + currentExpiryDateStr + ")比新计算的时间(" + newExpiryDate + ")更晚，无需更新");
            }
        } catch (ParseException e) {
            // An unreadable stored value is replaced outright, without any comparison.
            Log.e("LoginHelper", "Billing 解析时间格式失败，直接存储新时间: " + newExpiryDate, e);
            ShareUtils.getInstance().setString(KEY_VIP_EXPIRYDATE, newExpiryDate);
        }
    }

    /**
     * Stores the flag as given; getServiceLoginStatus reads false until it is set.
     */
    public static void setServiceLoginStatus(boolean isFailed) {
        ShareUtils.getInstance().setBoolean(SERVICE_LOGIN_STATUS, isFailed);
    }

    public static boolean getServiceLoginStatus() {
        return ShareUtils.getInstance().getBoolean(SERVICE_LOGIN_STATUS, false);
    }

    public static void setFirstOpenApp(boolean isFirstOpenApp) {
        Log.i("ruisdk", "setFirstOpenApp firstOpen:" + isFirstOpenApp);
        ShareUtils.getInstance().setBoolean(FIRST_OPEN, isFirstOpenApp);
    }

    public static boolean isFirstOpenApp() {
        // Defaults to true, so a fresh install reads as a first open until setFirstOpenApp(false)
        // is stored.
        return ShareUtils.getInstance().getBoolean(FIRST_OPEN, true);
    }


    public static void setGoogleToken(String googleToken) {
        ShareUtils.getInstance().setString(LOGIN_GOOGLE_TOKEN, googleToken);
    }

    public static String getGoogleToken() {
        return ShareUtils.getInstance().getString(LOGIN_GOOGLE_TOKEN, "");
    }

    public static void setLoginStatus(boolean isLogin) {
        ShareUtils.getInstance().setBoolean(LOGIN_STATUS, isLogin);
    }

    public static boolean getLoginStatus() {
        return ShareUtils.getInstance().getBoolean(LOGIN_STATUS, false);
    }

    /**
     * Also removes the client ID key, which nothing here writes; VIP expiry, level, Google token,
     * login status and first-open keys are kept.
     */
    public static void clearUserInfo() {
        ShareUtils.getInstance().removeValue(KEY_USER_ID);
        ShareUtils.getInstance().removeValue(KEY_TOKEN);
        ShareUtils.getInstance().removeValue(KEY_CLIENT_ID);
        ShareUtils.getInstance().removeValue(KEY_USERNAME);
        ShareUtils.getInstance().removeValue(KEY_NICKNAME);
    }

    /**
     * Receives getUserInfo's outcome, after the profile has been saved on success.
     */
    public interface userInfoListener {
        void onSuccess(ValdeRenUserInfoVo valdeRenUserInfoVo);

        void onError(Throwable throwable);
    }
}
