package device;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test support (Surefire listener): MyApplication installs the app's CrashHandler, which ends the process, as the JVM's
 * default uncaught-exception handler. After each test it is replaced by one that only prints, so a thread a finished
 * test left running cannot end the test run.
 */
public class CrashHandlerReset extends RunListener {
    @Override
    public void testFinished(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
    }
}
