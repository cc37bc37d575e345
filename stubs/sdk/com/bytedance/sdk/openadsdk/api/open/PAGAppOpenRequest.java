/*
 * Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve.
 * A app-open (splash) ad request; it carries nothing beyond the placement id given to loadAd.
 */
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}
