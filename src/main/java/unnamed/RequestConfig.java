/*
 * What a RequestBuilder builds a request from.
 */
package unnamed;

public class RequestConfig {
}
