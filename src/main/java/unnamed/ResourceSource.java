/*
 * Resources of one ServiceImpl; ServiceFactory makes a fresh one for every service.
 */
package unnamed;

public final class ResourceSource {
}
