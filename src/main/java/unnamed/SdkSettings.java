/*
 * Switches of the crash SDK: uploads may be turned off.
 */
package unnamed;

public abstract class SdkSettings {
    public static volatile boolean uploadDisabled;

    public static boolean isUploadDisabled() {
        return uploadDisabled;
    }
}
