/*
 * Huawei referrer settings of the init response.
 */
package unnamed;

public interface HuaweiReferrerConfig {
}
