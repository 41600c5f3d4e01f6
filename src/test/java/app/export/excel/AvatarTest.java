package app.export.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import app.net.api.ApiService;
import app.net.holder.BaseMarker;
import app.net.holder.ContextHolder;
import app.net.holder.NoOpMarker;
import app.sync.upload.di.ApiServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CgmServer;

/** Profile photo (job 57): the uploaded picture is downloaded by name, shown and kept in the picture cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CgmServer server;

    @Before
    public void startServer() {
        server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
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
        String token = new app.sync.NetworkRepository(app).api.requestLogin("15", "1.1.0", login).execute().headers().get("X-Auth-Token");
        String userId = server.userId("13800138000");

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "me.png",
                RequestBody.create(png.toByteArray(), MediaType.parse("image/*")));
        RegistrationResponseModel reply = api.uploadAvatar(token, "15", "1.1.0", userId, part).execute().body();
        String fileName = reply.getData().getAsJsonObject().get("fileName").getAsString();
        assertArrayEquals(png.toByteArray(), server.file(fileName));

        ImageView view = new ImageView(app);
        new ImageLoader(api, view, app).load(fileName);
        File cached = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/gn1_Image" + fileName);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        assertTrue(cached.exists());
    }
}
