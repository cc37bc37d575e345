/*
 * The process-wide table of Tapjoy client option values (ClientOptions.OPTIONS).
 */
package unnamed;

import java.util.Hashtable;

public final class OptionsTable extends Hashtable {
}
