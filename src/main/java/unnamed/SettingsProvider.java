/*
 * Supplies a ClientInstance configuration object whenever provideConfig is called.
 */
package unnamed;

public interface SettingsProvider
{
    ClientInstance provideConfig();
}
