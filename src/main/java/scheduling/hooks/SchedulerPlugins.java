/*
 * Hooks that let an optional handler replace schedulers. initComputationScheduler hands the
 * default-scheduler Callable to its handler or else calls it directly. onScheduler maps a
 * scheduler through its handler or returns it unchanged. Handler failures are rethrown through
 * ExceptionHelper.wrapOrThrow.
 */
package scheduling.hooks;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

public final class SchedulerPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> initComputationHandler;
    private static volatile Function<Scheduler, Scheduler> singleHandler;

    /**
     * Any Throwable from the handler, checked or not, is rethrown as whatever ExceptionHelper.wrapOrThrow returns for
     * it.
     */
    static <T, R> R applyUnchecked(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> defaultValue) {
        Scheduler t = applyUnchecked(f, defaultValue);
        // A handler that returns null fails here with a NullPointerException.
        if (t == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return t;
    }

    static Scheduler callDefaultScheduler(Callable<Scheduler> defaultScheduler) {
        try {
            Scheduler scheduler = defaultScheduler.call();
            // This NullPointerException is itself caught by the Throwable handler below and passed
            // through wrapOrThrow.
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler initComputationScheduler(Callable<Scheduler> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once, so the null check and the call see the same handler
        // even if it changes concurrently.
        Function<Callable<Scheduler>, Scheduler> f = initComputationHandler;
        if (f == null) {
            return callDefaultScheduler(defaultScheduler);
        }
        return applyInitHandler(f, defaultScheduler);
    }

    public static Scheduler onScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = singleHandler;
        if (f == null) {
            return scheduler;
        }
        // The handler's result is returned as it comes, without the null check the init path
        // applies.
        return applyUnchecked(f, scheduler);
    }
}
