package e.e0;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

/** Adapter: WorkManager's {@link OneTimeWorkRequest} (final, so held) under its obfuscated name; {@link a} is its Builder. */
public final class l_2 {
    final OneTimeWorkRequest request;

    l_2(OneTimeWorkRequest request) {
        this.request = request;
    }

    /** OneTimeWorkRequest.Builder; {@code a()} is build(). */
    public static final class a {
        private final OneTimeWorkRequest.Builder builder;

        public a(Class<? extends ListenableWorker> workerClass) {
            builder = new OneTimeWorkRequest.Builder(workerClass);
        }

        public l_2 a() {
            return new l_2(builder.build());
        }
    }
}
