package h.a.v;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Adapter: RxJava 2's {@link Schedulers} under its obfuscated name: {@code c} is the io scheduler, {@code b} the
 * computation one. Each asks Schedulers at use, so RxJavaPlugins' scheduler hooks still apply.
 */
public final class a {
    public static final Scheduler c = new Late(Schedulers::io);
    public static final Scheduler b = new Late(Schedulers::computation);

    private a() {
    }

    static final class Late extends Scheduler {
        final Callable<Scheduler> scheduler;

        Late(Callable<Scheduler> scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public Worker createWorker() {
            try {
                return scheduler.call().createWorker();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
