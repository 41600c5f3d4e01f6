package e.e0;

import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;

/**
 * Adapter: {@link WorkManager} under its obfuscated name. {@code b()} is the no-arg getInstance(): the instance that
 * WorkManager's initializer set up with the application context at start; {@code a(request)} is enqueue.
 */
public final class p {
    private final WorkManager workManager;

    private p(WorkManager workManager) {
        this.workManager = workManager;
    }

    @SuppressWarnings("deprecation")
    public static p b() {
        return new p(WorkManager.getInstance());
    }

    public Operation a(OneTimeWorkRequest request) {
        return workManager.enqueue(request);
    }
}
