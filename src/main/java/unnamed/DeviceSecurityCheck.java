/*
 * Collects device-environment signals for one report: emulator traces in Build fields and marker
 * files, su binaries, a connected VPN, a locale whose country disagrees with the time zone, the
 * active network type and the DNS servers. performSecurityCheck runs each probe once and stores
 * the answers in a SecurityCheckResult. Two separate overrides exist: the vpn_bypass_enabled flag
 * in security_prefs makes isVpnConnected report false, and the KEY_UNLOCK_VPN flag lets
 * isVpnAllowed accept a connected VPN. Most probes log and return a neutral value on exceptions
 * instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valderen.adutech.config.utils.ShareUtils;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备安全检测工具类
 * 检测模拟器、Root状态、VPN连接状态、语言和时区一致性
 */
public abstract class DeviceSecurityCheck {

    /**
     * 检查是否为模拟器
     * 通过多种方式检测：设备特征、硬件信息、系统属性、特征文件等
     */
    public static boolean isEmulator() {
        // Every probe below only ORs into result and none returns early, so the final log line
        // always lists all Build fields; any exception, such as from a null Build field, yields
        // false.
        try {
            boolean result = false;

            // 方法1：检查系统指纹
            String fingerprint = Build.FINGERPRINT;
            // A fingerprint containing "vbox", "test-keys" or "generic" anywhere is enough, e.g.
            // one ending in ":user/test-keys".
            if (fingerprint.startsWith("generic")
                    || fingerprint.toLowerCase().contains("vbox")
                    || fingerprint.toLowerCase().contains("test-keys")
                    || fingerprint.contains("generic")) {
                result = true;
            }

            // 方法2：检查模型
            String model = Build.MODEL;
            if (model.contains("google_sdk")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for x86")
                    || model.contains("Droid4X")
                    || model.contains("Android SDK")) {
                result = true;
            }

            // 方法3：检查制造商
            String manufacturer = Build.MANUFACTURER;
            // Only "Genymotion" with exactly this capitalization matches.
            if (manufacturer.contains("Genymotion")) {
                result = true;
            }

            // 方法4：检查品牌和设备
            if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                result = true;
            }

            // 方法5：检查产品名
            if ("google_sdk".equals(Build.PRODUCT)) {
                result = true;
            }

            // 方法6：检查硬件
            String hardware = Build.HARDWARE;
            // Matching is case sensitive, so lower-case "intel" or "amd" match but "Intel" does
            // not.
            if (hardware.contains("goldfish")
                    || hardware.contains("ranchu")
                    || hardware.contains("vbox")
                    || hardware.contains("nox")
                    || hardware.contains("ttVM_Hdragon")
                    || hardware.contains("generic")
                    || hardware.contains("intel")
                    || hardware.contains("amd")) {
                result = true;
            }

            // 方法7：检查主板
            String board = Build.BOARD;
            // "unknown" also matches the Build.UNKNOWN placeholder that devices report when a
            // field is not set.
            if (board.contains("unknown")
                    || board.contains("nox")
                    || board.contains("goldfish")
                    || board.contains("ranchu")
                    || board.contains("virtual")
                    || board.contains("intel")
                    || board.contains("amd")) {
                result = true;
            }

            // 方法8：检查产品信息
            String product = Build.PRODUCT;
            // Product names starting with "aosp_" or containing "sdk" match, so "sdk_gphone_x86"
            // is flagged.
            if (product.contains("sdk")
                    || product.contains("emulator")
                    || product.contains("simulator")
                    || product.contains("nox")
                    || product.contains("vbox")
                    || product.contains("generic")
                    || product.contains("google_sdk")
                    || product.startsWith("aosp_")) {
                result = true;
            }

            // 方法9：检查设备信息
            String device = Build.DEVICE;
            // Any device name containing lower-case "android" counts, for example "android_x86".
            if (device.contains("generic")
                    || device.contains("nox")
                    || device.contains("vbox")
                    || device.contains("emulator")
                    || device.contains("android")) {
                result = true;
            }

            // 方法10：检查品牌
            String brand = Build.BRAND;
            // Lower-case "android" anywhere in the brand matches, and the equals test adds the
            // capitalized "Android".
            if (brand.contains("generic")
                    || brand.contains("android")
                    || brand.equals("Android")) {
                result = true;
            }

            // 可疑模拟器检测（文件系统）
            String[] emulatorFiles = {
                    "/system/bin/qemu-props",
                    "/dev/socket/qemud",
                    "/dev/qemu_pipe"
            };

            // Stops at the first marker file found and logs its path; the remaining files are not
            // checked.
            for (String file : emulatorFiles) {
                File f = new File(file);
                if (f.exists()) {
                    Log.d("DeviceSecurityChecker", "Emulator detected via file: " + file);
                    result = true;
                    break;
                }
            }

            // 检查可疑的BRAND和DEVICE组合
            if (Build.BRAND.equalsIgnoreCase("android")
                    && Build.DEVICE.equalsIgnoreCase("generic")) {
                result = true;
            }

            // 方法11：检查OnePlus设备的特殊情况
            if (manufacturer.contains("OnePlus")
                    && (Build.FINGERPRINT.contains("Android/")
                    || Build.PRODUCT.contains("PHB110"))) {
                // 这些可能是模拟器环境
                Log.d("DeviceSecurityChecker", "Suspicious OnePlus device detected, " +
                        "possibly emulator");
                result = true;
            }

            // Logs the raw Build values next to the verdict, so a positive result can be traced to
            // the field that matched.
            Log.d("DeviceSecurityChecker", "Emulator check - isEmulator: " + result
                    + ", FINGERPRINT: " + fingerprint
                    + ", MODEL: " + model
                    + ", MANUFACTURER: " + manufacturer
                    + ", HARDWARE: " + hardware
                    + ", PRODUCT: " + product
                    + ", DEVICE: " + device
                    + ", BOARD: " + board
                    + ", BRAND: " + brand);

            return result;
        } catch (Exception e) {
            // Returning false on error means a failed probe reads as a real device.
            Log.e("DeviceSecurityChecker", "Error in isEmulator: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查是否已Root
     * 通过检查su文件和执行which su命令检测
     */
    public static boolean isRooted() {
        // 方法1：检查su文件
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };

        // Any listed path that exists returns true at once, without running the which command.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        // 方法2：尝试执行su命令
        try {
            // Runs which to search PATH for su; waitFor blocks the calling thread until that
            // process ends, and exit code 0 means su was found.
            Process process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            try {
                int exitCode = process.waitFor();
                if (exitCode == 0) {
                    return true;
                }
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            // su命令不存在，设备未Root
        }

        // Any exec failure, such as a missing which binary, falls through to false.
        return false;
    }

    /**
     * 检查设备VPN绕过开关状态
     * @param context 上下文
     * @return true表示VPN检测被绕过，false表示正常检测
     */
    public static boolean isVpnBypassEnabled(Context context) {
        // Reads the app-private security_prefs file; an absent key counts as false, so VPN
        // detection is on by default.
        SharedPreferences prefs = context.getSharedPreferences("security_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("vpn_bypass_enabled", false);
    }

    /**
     * 检查VPN是否已连接
     * 通过检查网络类型
     * 注意：此方法会考虑VPN绕过开关
     */
    public static boolean isVpnConnected(Context context) {
        try {
            // 检查VPN绕过开关是否启用
            if (isVpnBypassEnabled(context)) {
                Log.d("DeviceSecurityChecker", "VPN check bypassed - returning false");
                return false;
            }
            
            // A null manager skips the scan and the method reports no VPN.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // 获取所有网络
                Network[] networks = cm.getAllNetworks();
                // Scans every network, not only the active one, and returns on the first connected
                // network of TYPE_VPN.
                for (Network network : networks) {
                    // getNetworkInfo can return null for a network that is no longer known, so it
                    // is checked before use.
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_VPN && networkInfo.isConnected()) {
                        // 找到VPN网络
                        Log.d("DeviceSecurityChecker", "VPN detected: " + networkInfo.getTypeName() 
                                + ", connected: " + networkInfo.isConnected());
                        Log.d("DeviceSecurityChecker", "VPN check - isVpnConnected: true");
                        return true;
                    }
                }
            }
            
            Log.d("DeviceSecurityChecker", "VPN check - isVpnConnected: false");
            return false;
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission raising SecurityException,
            // is logged and reported as no VPN.
            Log.e("DeviceSecurityChecker", "Error in isVpnConnected: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查系统语言和时区是否一致
     * 不一致时返回false，一致时返回true
     */
    public static boolean isLanguageAndTimezoneMatch() {
        // 安卓系统语言设置
        Locale systemLocale = Locale.getDefault();
        // 安卓系统时区设置
        TimeZone systemTimeZone = TimeZone.getDefault();

        // 获取语言代码和国家代码
        String language = systemLocale.getLanguage();
        // Only zh-CN, zh-TW, zh-HK, en-US, en-GB, ja-JP and ko-KR are tested; every other pair,
        // including zh-SG, falls through to true. Example: zh-CN with America/New_York returns
        // false, while en-US accepts any America/ zone and en-GB accepts Europe/London, GMT or any
        // ID starting with UTC.
        String country = systemLocale.getCountry();
        // 获取时区ID
        String timeZoneId = systemTimeZone.getID();

        // 语言与时区匹配通常比较宽松，这里只是一个基本判断
        // 不同时区可能使用相同语言，所以这里主要检查一些常见的不一致情况

        // 根据语言代码判断对应的典型时区
        if ("zh".equals(language)) {
            // 中文语言
            if ("CN".equals(country)) {
                // 中国大陆
                return "Asia/Shanghai".equals(timeZoneId) || 
                       "Asia/Chongqing".equals(timeZoneId) || 
                       "Asia/Harbin".equals(timeZoneId) || 
                       "Asia/Urumqi".equals(timeZoneId);
            } else if ("TW".equals(country)) {
                // 中国台湾
                return "Asia/Taipei".equals(timeZoneId);
            } else if ("HK".equals(country)) {
                // 中国香港
                return "Asia/Hong_Kong".equals(timeZoneId);
            }
        } else if ("en".equals(language)) {
            // 英语
            if ("US".equals(country)) {
                // 美国
                return timeZoneId.startsWith("America/");
            } else if ("GB".equals(country)) {
                // 英国
                return timeZoneId.startsWith("Europe/London") || 
                       "GMT".equals(timeZoneId) || 
                       timeZoneId.startsWith("UTC");
            }
        } else if ("ja".equals(language) && "JP".equals(country)) {
            // 日语
            return "Asia/Tokyo".equals(timeZoneId);
        } else if ("ko".equals(language) && "KR".equals(country)) {
            // 韩语
            return "Asia/Seoul".equals(timeZoneId);
        }

        // 对于其他语言-时区组合，默认认为匹配
        return true;
    }

    /**
     * 执行所有安全检查
     */
    public static SecurityCheckResult performSecurityCheck(Context context) {
        // Runs the probes in sequence on the calling thread, and isRooted may block on a child
        // process. isCheckSkipped is never set here and stays false.
        SecurityCheckResult result = new SecurityCheckResult();
        result.isEmulator = isEmulator();
        result.isRooted = isRooted();
        result.isVpnConnected = isVpnConnected(context);
        result.isLanguageAndTimezoneMatch = isLanguageAndTimezoneMatch();
        result.netWorkType = getNetworkType(context);
        result.dnsServers = getDnsServers(context);

        return result;
    }

    /**
     * 安全检查结果封装类
     */
    public static class SecurityCheckResult {
        /**
         * Defaults describe a device with no findings: all flags false, language and time zone
         * matching, an empty network type and an empty DNS list.
         */
        public boolean isEmulator = false;
        public boolean isRooted = false;
        public boolean isVpnConnected = false;
        public boolean isLanguageAndTimezoneMatch = true; // 默认语言和时区一致
        public boolean isCheckSkipped = false; // 是否跳过检测
        /**
         * Holds the getNetworkType label, such as "WIFI", "4G" or "UNKNOWN".
         */
        public String netWorkType = "";
        public List<String> dnsServers = new ArrayList<>();

        /**
         * VPN未连接或已解锁VPN时允许
         */
        public boolean isVpnAllowed(){
                // True when no VPN is connected or the KEY_UNLOCK_VPN flag is set in ShareUtils,
                // an override separate from vpn_bypass_enabled.
                return !isVpnConnected || ShareUtils.getInstance().getBoolean("KEY_UNLOCK_VPN",false);
        }

        @Override
        public String toString() {
            // Prints one field per line; isCheckSkipped is not included.
            return "SecurityCheckResult{" +
                    "isEmulator=" + isEmulator + ",\n" +
                    " isRooted=" + isRooted + ",\n" +
                    " isVpnConnected=" + isVpnConnected + ",\n" +
                    " isLanguageAndTimezoneMatch=" + isLanguageAndTimezoneMatch + ",\n" +
                    " netWorkType=" + netWorkType + ",\n" +
                    " dnsServers=" + dnsServers.toString() + "}";
        }
    }

    // 获取当前手机链接的DNS地址，按网络依次展示
    public static List<String> getDnsServers(Context context) {
        // Gathers DNS addresses from every connected network in the order getAllNetworks returns
        // them; duplicates are kept when networks share a server.
        List<String> dnsServers = new ArrayList<>();
        
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // 获取所有网络
                Network[] networks = cm.getAllNetworks();
                for (Network network : networks) {
                    // 获取网络信息
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // 获取链路属性
                        LinkProperties linkProperties = cm.getLinkProperties(network);
                        if (linkProperties != null) {
                            // 获取DNS服务器
                            List<InetAddress> dnsAddresses = linkProperties.getDnsServers();
                            for (InetAddress dnsAddress : dnsAddresses) {
                                dnsServers.add(dnsAddress.getHostAddress());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure the addresses gathered so far are still returned, so the list may be
            // partial or empty.
            Log.e("DeviceSecurityChecker", "获取DNS服务器地址失败: " + e.getMessage());
        }
        
        return dnsServers;
    }
    public static String getMobileGeneration(NetworkInfo networkInfo) {
        final int subtype = networkInfo.getSubtype();
        // Maps the mobile subtype to a generation label, e.g. NETWORK_TYPE_HSPAP gives "3G"; any
        // subtype not listed, including an unknown one, gives "MOBILE".
        switch (subtype) {
            // 2G网络
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
                
            // 3G网络
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
                
            // 4G网络
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
                
            // 5G网络
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
                
            default:
                return "MOBILE";
        }
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Looks only at the active network: Wi-Fi gives "WIFI", mobile gives a generation
                // label, and any other type, no network or a failure gives "UNKNOWN".
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WIFI";
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return getMobileGeneration(networkInfo);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DeviceSecurityChecker", "获取网络类型失败: " + e.getMessage());
        }
        return "UNKNOWN";
    }
}
