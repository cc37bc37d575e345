/*
 * Further options given with an integrity token request.
 */
package unnamed;

public final class TokenRequestOptions {
}
