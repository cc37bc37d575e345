package com.valderen.adutech.config.utils;

import unnamed.DeviceSecurityCheck;

/**
 * The device check that gates network use: unnamed.DeviceSecurityCheck holds the probes.
 */
public class DeviceSecurityCheckerUtil extends DeviceSecurityCheck {

    /**
     * The device may use the network when it is no emulator, not rooted and has no disallowed VPN; a VIP user
     * always may (the same rule as DramaListManager's).
     */
    public static boolean checkCanNetWork() {
        SecurityCheckResult result = performSecurityCheck(ConfigLoaderUtil.getApplicationContext());
        return !(result.isEmulator || result.isRooted || !result.isVpnAllowed()) || ConfigLoaderUtil.isVip();
    }
}
