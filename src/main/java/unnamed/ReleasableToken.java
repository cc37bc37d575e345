/*
 * Tracks whether something has been released. newInstance returns a flag-backed implementation,
 * and checkNotReleased throws IllegalStateException once setReleased(true) has been called.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleasableToken
{
    @NonNull
    public static ReleasableToken newInstance() {
        return new ReleasableTokenImpl();
    }
    
    public abstract void checkNotReleased();
    
    public abstract void setReleased(final boolean released);
    
    public static class ReleasableTokenImpl extends ReleasableToken
    {
        /**
         * Volatile so that a release set on one thread is seen by checkNotReleased on another.
         * Calling setReleased(false) clears the flag again.
         */
        public volatile boolean released;
        
        @Override
        public void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
        
        @Override
        public void setReleased(final boolean released) {
            this.released = released;
        }
    }
}
