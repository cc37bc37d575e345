/*
 * An error a caller can be handed (CategorizedError).
 */
package unnamed;

public interface ErrorInfo {
}
