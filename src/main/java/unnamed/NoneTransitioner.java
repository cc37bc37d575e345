/*
 * The transition of Transitioner.Factory.DEFAULT_FACTORY: none, the result is shown as it is.
 */
package unnamed;

public final class NoneTransitioner implements Transitioner {
    @Override
    public void transition() {
    }

    public static final class Factory implements Transitioner.Factory {
        @Override
        public Transitioner create(DataTier dataSource, TransitionOptions options) {
            return new NoneTransitioner();
        }
    }
}
