/*
 * Lets a job cancellation interrupt the thread that created this object, using an integer state
 * changed by compare-and-set. The state is 0 at the start, 1 after detachHandle, 2 while cancel
 * interrupts and 3 after the interrupt. installHandle registers this object as the job's
 * completion handler; cancel moves the state from 0 to 2, interrupts the thread and sets 3;
 * detachHandle moves it from 0 to 1 and disposes the handle. Once the state is 1, cancel does
 * nothing, so the thread is never interrupted after detachHandle returns.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.KotlinNothingValueException;
import kotlinx.coroutines.DisposableHandle;

public final class InterruptibleThreadState extends JobCompletionNode {
    public static final AtomicIntegerFieldUpdater stateUpdater;
    private volatile int _state$volatile = 0;
    public DisposableHandle disposableHandle;
    public final Thread thread;

    static
    {
        AtomicIntegerFieldUpdater newUpdater = AtomicIntegerFieldUpdater.newUpdater( InterruptibleThreadState.class, "_state$volatile" );
        stateUpdater = newUpdater;
    }

    /**
     * The thread is captured at construction, so the object must be created on the thread that
     * cancel should interrupt.
     */
    public InterruptibleThreadState()
    {
        Thread currentThread = Thread.currentThread();
        this.thread = currentThread;
    }

    public static final AtomicIntegerFieldUpdater getStateUpdater()
    {
        return stateUpdater;
    }

    public final Void illegalState( int i )
    {
        throw new IllegalStateException( ( "Illegal state " + i ).toString() );
    }

    public final void installHandle( CoroutineJob job )
    {
        this.disposableHandle = JobUtils.invokeOnCompletion$default( job, false, this, 1, null );
        while (true)
        {
            // State 0 means no cancel has run, and install returns with 0 kept; states 2 and 3
            // mean a cancel already ran, and it also returns; state 1 means detachHandle ran
            // first, and it throws.
            int i = getStateUpdater().get( this );
            if ( i == 0 )
            {
                if ( getStateUpdater().compareAndSet( this, i, 0 ) ) {
                    return;
                }
            }
            else
            {
                if ( i != 2 && i != 3 )
                {
                    illegalState( i );
                    throw new KotlinNothingValueException();
                }
                return;
            }
        }
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void cancel( Throwable th )
    {
        while (true)
        {
            int i = getStateUpdater().get( this );
            if ( i == 0 )
            {
                // Passing through state 2 makes detachHandle spin until the interrupt finishes, so
                // detachHandle cannot return while interrupt() is still running.
                if ( getStateUpdater().compareAndSet( this, i, 2 ) )
                {
                    this.thread.interrupt();
                    getStateUpdater().set( this, 3 );
                    return;
                }
            }
            else
            {
                if ( i != 1 && i != 2 && i != 3 )
                {
                    illegalState( i );
                    throw new KotlinNothingValueException();
                }
                return;
            }
        }
    }

    public final void detachHandle()
    {
        while (true)
        {
            int i = getStateUpdater().get( this );
            if ( i != 0 )
            {
                // State 2 means an interrupt is in progress; spin until it completes.
                if ( i != 2 )
                {
                    if ( i == 3 )
                    {
                        // Clears the interrupt flag that cancel set, so the flag does not carry
                        // over into the thread's later work.
                        Thread.interrupted();
                        return;
                    }
                    illegalState( i );
                    throw new KotlinNothingValueException();
                }
            }
            else if ( getStateUpdater().compareAndSet( this, i, 1 ) )
            {
                DisposableHandle disposableHandle = this.disposableHandle;
                if ( disposableHandle != null ) {
                    disposableHandle.dispose();
                }
                return;
            }
        }
    }
}
