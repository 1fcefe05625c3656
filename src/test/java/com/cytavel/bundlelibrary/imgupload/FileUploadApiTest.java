/*
 * Tests that FileUploadApi uploads a picture through the test server and answers with the stored
 * file's url. upload runs the API with a callback that stores either the result or the error code
 * in a single reference, then waits until one of them arrives. The test logs a driver in, writes a
 * large blank PNG, uploads it and checks that the url points under the server's file path and
 * names a file the server really holds. The driver's connection is closed after each test.
 */
package com.cytavel.bundlelibrary.imgupload;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.bundlelibrary.business.scancode.BikeDrivers;
import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadApi;
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult;
import com.cytavel.corebundle.net.command.callback.ApiCallback;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import stubserver.BikeService;
import stubserver.CertService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** FileUploadApi compresses a picture and uploads it; the answer is the stored file's url. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadApiTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Started once for the class.
        server = TestServer.start();
    }

    @After
    public void disconnect() {
        // Closes the connection that the test's login opened.
        BikeDrivers.disconnect(server, RuntimeEnvironment.getApplication());
    }

    private static AtomicReference<Object> upload(Application app, String path) {
        // One slot for both outcomes: a FileUploadResult on success or an Integer error code on
        // failure.
        AtomicReference<Object> answer = new AtomicReference<>();
        new FileUploadApi(EnvironmentManager.instance.getAppEnvironment().getApiUrl())
                .setFilePath(path).setImage(FileUploadApi.IMAGE_TYPE_FAULT)
                .buildCmd(app, new ApiCallback<FileUploadResult>() {
                    @Override
                    public void onApiSuccess(FileUploadResult result) {
                        answer.set(result);
                    }

                    @Override
                    public boolean onInterruptResponse(int code, String msg, FileUploadResult data) {
                        // Returns false for every interrupt code, so no response is marked as
                        // handled here.
                        return false;
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        // The error code is boxed as an Integer, so a failure also ends the wait
                        // below.
                        answer.set(errCode);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public boolean isDestroy() {
                        // Reports the callback as still alive for the whole upload.
                        return false;
                    }

                    @Override
                    public void onTokenInvalid() {
                    }
                }).execute();
        // Waits up to 10 s for either outcome; neither cancel nor token loss fills the slot, so
        // those end in a timeout.
        Await.until(() -> answer.get() != null, 10000);
        return answer;
    }

    @Test
    public void pictureIsUploadedAndItsUrlAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs a driver in first, so the upload runs with a session.
        BikeDrivers.loginAndConnect(server, app);
        File picture = File.createTempFile("fault", ".png");
        // A 1600x1200 RGB image, written to a temporary PNG file; its pixels are all black.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", picture);

        Object answer = upload(app, picture.getPath()).get();

        // A failed upload stored an Integer, so this cast throws and the test fails there.
        String url = ((FileUploadResult) answer).getUrl();
        // The assertion message is the url itself, so a mismatch shows what came back.
        assertTrue(url, url.startsWith(server.baseUrl() + CertService.FILE_PATH));
        // Takes the last path segment and drops four characters, the length of ".jpg":
        // ".../abc123.jpg" gives "abc123".
        String key = url.substring(url.lastIndexOf('/') + 1, url.length() - ".jpg".length());
        // The key must name a file the server actually stored, not just a well-formed url.
        assertNotNull(CertService.file(server.state(), key));
    }
}
