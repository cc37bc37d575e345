/*
 * The point every newly assembled CallableSingle passes through (CallableSingle.fromCallable); no
 * hook is installed, so wrap hands the source back as it is.
 */
package unnamed;

public abstract class AssemblyHooks {
    public static CallableSingle wrap(CallableSingle source) {
        return source;
    }
}
