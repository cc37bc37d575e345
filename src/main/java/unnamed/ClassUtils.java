/*
 * Class look-ups.
 */
package unnamed;

public abstract class ClassUtils {
    /** Whether the class of that name can be loaded, without initializing it. */
    public static boolean isClassExists(String className) {
        try {
            Class.forName(className, false, ClassUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
