/*
 * Reports that a Tapjoy session started, with the extra values given (none when null). There is no
 * Tapjoy server here: the report goes to the log.
 */
package unnamed;

import java.util.Map;

public final class ReportSender {
    public static void send(Map<String, Object> extra) {
        LogUtil.info("session started" + (extra == null ? "" : ": " + extra));
    }
}
