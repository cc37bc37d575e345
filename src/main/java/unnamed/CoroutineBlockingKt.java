/*
 * Runs a coroutine block on the calling thread and blocks until it finishes, returning its result.
 * An event loop is chosen from the context's interceptor, a new scope is built on the Unconfined
 * dispatcher, and a BlockingCoroutine bound to the current thread is started and then waited on in
 * joinBlocking.
 */
package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class CoroutineBlockingKt {
   public static final Object runBlocking(CoroutineContext context, Function2 block) {
      Thread currentThread = Thread.currentThread();
      ContinuationInterceptor interceptor = (ContinuationInterceptor) context.get(ContinuationInterceptor.Key);
      EventLoop eventLoop;
      CoroutineContext newContext;
      if (interceptor == null) {
         // no dispatcher in the context: run on a new event loop
         eventLoop = EventLoopProvider.INSTANCE.createEventLoop();
         newContext = CoroutineScopes.newScope(Dispatchers.getUnconfined(), context.plus(eventLoop));
      } else {
         eventLoop = null;
         EventLoop candidate;
         if (interceptor instanceof EventLoop) {
            candidate = (EventLoop) interceptor;
         } else {
            candidate = null;
         }

         // An interceptor that is itself an EventLoop is reused only when isDispatchNeeded returns
         // true; otherwise, as for any other interceptor, the thread-local event loop is used and
         // the context is passed on unchanged.
         if (candidate != null) {
            if (candidate.isDispatchNeeded()) {
               eventLoop = candidate;
            }
            if (eventLoop == null) {
               eventLoop = EventLoopProvider.INSTANCE.threadLocalEventLoop();
            }
         } else {
            eventLoop = EventLoopProvider.INSTANCE.threadLocalEventLoop();
         }
         newContext = CoroutineScopes.newScope(Dispatchers.getUnconfined(), context);
      }

      BlockingCoroutine coroutine = new BlockingCoroutine(newContext, currentThread, eventLoop);
      coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
      return coroutine.joinBlocking();
   }

   /**
    * Delegates to CoroutineBuilders.runBlocking; for example mask 1 discards the context argument,
    * while mask 0 passes it through.
    */
   public static Object runBlocking$default(CoroutineContext context, Function2 block, int mask, Object unused) {
      // bit 0 of the mask: context was omitted, use the empty context
      return runBlocking((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
   }
}
