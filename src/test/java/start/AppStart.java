/*
 * Runs the whole app once inside a Robolectric test, printing and saving each screen it reaches.
 * It starts the local server, hands its address to the app through a system property, puts a fake
 * transmitter in range, and registers CGMService's binder before any activity is built.
 * MainActivity is then built twice, and the main looper is advanced between steps. Each screen
 * goes to show, which prints the visible view tree through print and writes a numbered PNG. The
 * shot counter and the last printed dialog are kept across show calls.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ble.cgm.requests.AppPreferences;
import device.FakeTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;
import melsatro.co.uk.infinivocgm.MainActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.CgmServer;

/**
 * The start command (README "Start"), not a test: the server replacement on loopback, the
 * transmitter stand-in in range, then MainActivity under Robolectric through the app's own
 * Application (the manifest's). First start: splash, then the screen routing picks; second start
 * with a saved patient and transmitter: the home screen. Each screen's views and texts are printed
 * and a screenshot is written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class AppStart {
    // Count of screenshots so far; show increments it before naming the file, so the three show
    // calls in start write screen-1.png, screen-2.png and screen-3.png.
    private int shot;
    // Dialog already printed by an earlier show call, compared by identity.
    private android.app.Dialog shownDialog;

    @Test
    public void start() throws Exception {
        CgmServer server = CgmServer.start(0);
        // The property takes the address the running server reports rather than one built from the
        // argument, and it is set before the first activity is built.
        System.setProperty("cgm.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server: " + server.baseUrl() + "  application: " + app.getClass().getName());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FakeTransmitter.putInRange("GN-A1B2C3D", "C4:7F:51:12:34:56").running = true;
        // the view models start and bind CGMService: Robolectric hands them the binder of a created service
        Intent serviceIntent = new Intent(app, CGMService.class);
        CGMService service = Robolectric.buildService(CGMService.class, serviceIntent).create().get();
        // This must come before buildActivity: a bindService call during setup with an equal
        // intent then receives this already created service's onBind result.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, CGMService.class), service.onBind(serviceIntent));

        // setup runs the activity lifecycle through resume, so whatever the first screen posts
        // during creation is already queued when the looper is advanced.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        show("MainActivity (splash)", main);
        // idleFor moves the main looper clock forward one second and runs every task due by then,
        // so the second show sees the screen those delayed tasks leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        show("MainActivity after the splash", main);

        LoginRequestResponse patient = new LoginRequestResponse();
        patient.firstName = "Ann";
        patient.lastName = "Lee";
        patient.email = "ann@example.com";
        // Saved before the second build so the new MainActivity finds a patient and transmitter id
        // when it starts and routes as a returning start.
        AppPreferences.saveLoginResponse(app, patient);
        AppPreferences.putString(app, "transmitter_id_key", "GN-A1B2C3D");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Robolectric records activities started with startActivity but does not launch them, so
        // the intent is read here and built by hand below; if none was started, next is null and
        // the next line throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity finishing: " + main.isFinishing() + ", started " + next.getComponent().getClassName());
        // The class comes from the intent's component, and the intent itself is passed on, so the
        // new activity gets whatever extras MainActivity put in it.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(home.getClass().getSimpleName(), home);
        server.stop();
    }

    private void show(String title, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + title);
        print(root, "  ");
        // A window that has no size yet is measured at exactly 480 by 800 pixels; a decor view
        // that already has a size keeps it, e.g. 320 wide stays 320.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // After layout the width and height are the measured ones, so the fallback above keeps
        // createBitmap from getting a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/screen-" + (++shot) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getAbsolutePath());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dialog is listed under the screen it covers only while it is showing, and only the
        // first time it is seen.
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            System.out.println("  dialog over it:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void print(View view, String indent) {
        // A GONE view is left out along with all of its children; an INVISIBLE one is still
        // printed and marked below.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids with no resource entry, such as ones assigned at runtime, make
            // getResourceEntryName throw, and the bare number is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes priority over the hint: the hint is printed only for an empty field, e.g.
            // an empty input with a hint prints hint "…".
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText()).append('"');
            } else if (text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
            // CompoundButton extends TextView, so check boxes and switches get both their text and
            // a [x] or [ ] mark.
            if (view instanceof CompoundButton) {
                line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each nesting level adds two spaces of indent, so the printout mirrors the tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
