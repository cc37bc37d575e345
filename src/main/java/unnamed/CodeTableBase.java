/*
 * Base of the fixed code tables (IdCodes).
 */
package unnamed;

public abstract class CodeTableBase {
}
