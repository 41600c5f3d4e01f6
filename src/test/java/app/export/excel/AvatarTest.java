/*
 * Runs the profile-photo flow against an in-process CgmServer: log in, upload a picture, then load
 * it back by its returned file name. The first test calls the API directly and checks that the
 * image reaches an ImageView and the app's pictures folder. The second drives the profile screen,
 * the picture-selector activity and its gallery fragment, then checks that the server received a
 * cropped image and the screen shows a bitmap. startServer publishes the server's base URL before
 * any client is built. stopServer undoes that and also tears down the bound service, Glide, the
 * test database and the PreferenceStore singleton.
 */
package app.export.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ble.cgm.requests.AppPreferences;

import app.net.api.ApiService;
import app.net.holder.BaseMarker;
import app.net.holder.ContextHolder;
import app.net.holder.NoOpMarker;
import app.sync.upload.di.ApiServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.entity.LocalMedia;

import melsatro.co.uk.infinivocgm.main_fragments.UserInfoFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CgmServer;

/** Profile photo: the uploaded picture is downloaded by name, shown and kept in the picture cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CgmServer server;
    /**
     * Only the second test binds it, so stopServer checks for null before destroying it.
     */
    private melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService service;

    @Before
    public void startServer() {
        server = CgmServer.start(0);
        // Set here, before either test builds an API client, and cleared again in stopServer.
        System.setProperty("cgm.api.url", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (service != null) service.onDestroy();
        com.bumptech.glide.Glide.tearDown(); // the picker's gallery loads through Glide's threads
        melsatro.co.uk.infinivocgm.room_db.TestDb.reset();
        PreferenceStore.instance = null; // it keeps this test's application
        System.clearProperty("cgm.api.url");
    }

    @Test
    public void uploadedAvatarIsShownAndCached() throws Exception {
        server.addUser("13800138000", "secret1");
        ApiService api = new ApiServiceProvider(new NoOpMarker(), new BaseMarker(), new ContextHolder(app), null).createApiService();
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername("13800138000");
        login.setPassword("secret1");
        // The login reply carries the session token in its X-Auth-Token header, which the upload
        // call below needs.
        String token = new app.sync.NetworkRepository(app).api.requestLogin("15", "1.1.0", login).execute().headers().get("X-Auth-Token");
        String userId = server.userId("13800138000");

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG; PNG ignores the quality argument. The bytes are kept to compare with the
        // server's stored copy.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "me.png",
                RequestBody.create(png.toByteArray(), MediaType.parse("image/*")));
        RegistrationResponseModel reply = api.uploadAvatar(token, "15", "1.1.0", userId, part).execute().body();
        // The server answers with the stored name under data.fileName, and its copy must match the
        // uploaded bytes exactly.
        String fileName = reply.getData().getAsJsonObject().get("fileName").getAsString();
        assertArrayEquals(png.toByteArray(), server.file(fileName));

        ImageView view = new ImageView(app);
        // Besides showing the image, load is expected to write it to the pictures folder under
        // "gn1_Image" plus the name, the path built on the next line.
        new ImageLoader(api, view, app).load(fileName);
        File cached = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/gn1_Image" + fileName);
        // The download finishes on another thread, so the loop polls up to 100 × 50 ms, about 5 s,
        // idling the main looper each time so the posted image reaches the view.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        assertTrue(cached.exists());
    }

    /** Through the profile screen: the avatar tap opens the picker, the picked photo is cropped, uploaded and shown. */
    @Test
    @Config(application = MyApplication.class)
    public void pickedPhotoIsCroppedUploadedAndShown() throws Exception {
        service = device.BoundCgmService.bind(app);
        server.addUser("13800138000", "secret1");
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername("13800138000");
        login.setPassword("secret1");
        Response<LoginRequestResponse> reply = new app.sync.NetworkRepository(app).api.requestLogin("15", "1.1.0", login).execute();
        // The login reply, token and patient id are stored before the profile fragment exists; the
        // new avatar's file name is later read back from this saved reply.
        AppPreferences.saveLoginResponse(app, reply.body());
        PreferenceStore.getInstance(app).setAccessToken(reply.headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setPatientId(reply.body().getId());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        UserInfoFragment profile = new UserInfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores taps within 600 ms of start
        // The drawable from before the pick is kept so the wait below can tell when a new one
        // replaces it.
        Drawable shown = profile.binding.avatarImage.getDrawable();
        profile.binding.avatarImage.performClick();
        // The tap only records the picker's intent; the activity it names is built from its class
        // name and set up with that same intent.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Activity selector = Robolectric.buildActivity(Class.forName(picker.getComponent().getClassName()).asSubclass(Activity.class), picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The gallery lists the device's media store; the test selects a photo in it as a tap on its tile would.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PictureCommonFragment gallery = null;
        // The last PictureCommonFragment among the selector's fragments is taken as the gallery.
        for (Fragment f : ((FragmentActivity) selector).getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureCommonFragment) gallery = (PictureCommonFragment) f;
        }
        gallery.confirmSelect(LocalMedia.generateLocalMedia(app, photo.getPath()), false);
        // Pressing the complete button hands the selection on to cropping and upload.
        selector.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();

        // Polls up to 200 × 20 ms, about 4 s, until the avatar's drawable differs from the one
        // recorded before the pick.
        for (int i = 0; i < 200 && profile.binding.avatarImage.getDrawable() == shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file is looked up by the avatar name in the saved login reply, so the flow must have
        // stored the new name there.
        byte[] file = server.file(AppPreferences.getLoginResponse(app).avatar);
        Bitmap uploaded = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The 8×6 photo arrives as 6×6, so the crop made it square on its shorter side.
        assertEquals(6, uploaded.getWidth());
        assertEquals(6, uploaded.getHeight());
        assertTrue(profile.binding.avatarImage.getDrawable() instanceof BitmapDrawable);
        host.destroy();
    }
}
