/*
 * Runs archive upload and download, role submissions and progress points after a login on platform
 * okgame, then checks what the LocalServer received. setUp sets the platform meta-data, builds a
 * new SoldaVioSdkDispatcher, checks that its channel SDK is not the Google one, and then has the
 * Driver log in as saver. tearDown puts google back in the meta-data, since that Bundle is shared
 * with later tests in the process. await wraps Driver.await, and request returns the first
 * received request with a given ct and ac.
 */
package soldavio.role;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.sdk.GameMainActivity;

import localserver.LocalServer;
import soldavio.account2.Driver;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;


/** Archives, role reports and game progress points after a login, on platform okgame (two Impl instances). */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private Driver driver;
    private LocalServer server;
    private GameMainActivity game;
    private String rid;

    @Before
    public void setUp() throws Exception {
        SoldaVioSdkApplication app = (SoldaVioSdkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SOLDAVIO_PLATFORM", "okgame");
        // The dispatcher is built after the meta-data change; the next line checks that it picked
        // a channel SDK other than the Google one.
        SoldaVioSdkApplication.dispatcher = new SoldaVioSdkDispatcher(app);
        assertNotSame(SoldaVioSdkApplication.dispatcher.channelSdk, SoldaVioSdkApplication.dispatcher.getGoogleChannel());
        driver = new Driver();
        server = driver.server;
        game = driver.game;
        driver.login("saver", "saverpass", "");
        rid = Driver.rid("saver");
    }

    @After
    public void tearDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SOLDAVIO_PLATFORM", "google");
    }

    private String[] await(String method, int skip) {
        return driver.await(method, skip);
    }

    private LocalServer.Req request(String ct, String ac) {
        // The received list is copied before the walk, so requests added meanwhile cannot disturb
        // it. The first match wins, and null means none arrived.
        for (LocalServer.Req r : new ArrayList<>(server.received())) {
            if (ct.equals(r.ct) && ac.equals(r.ac)) return r;
        }
        return null;
    }

    @Test
    public void uploadedArchiveComesBackToAnotherPath() throws Exception {
        File save = new File(game.getFilesDir(), "slot1.dat");
        byte[] bytes = "level=7;gold=1200".getBytes("UTF-8");
        Files.write(save.toPath(), bytes);
        game.requestSdkUploadArchivesFile(save.getPath(), "");
        assertNotNull(await("onUploadArchivesFileSuccess", 0));
        // The server files the archive under 1001, an underscore and the player's rid.
        assertArrayEquals(bytes, server.archives.get("1001_" + rid));

        File copy = new File(game.getCacheDir(), "restore/slot1.dat");
        game.requestSdkDownloadArchivesFile(true, copy.getPath());
        // The third callback argument is a JSON string naming the target filePath and a
        // downloadAddress, which must point at the local server; the file must then hold the
        // uploaded bytes.
        JSONObject got = new JSONObject(await("onDownloadArchivesFileSuccess", 0)[2]);
        assertEquals(copy.getPath(), got.getString("filePath"));
        assertTrue(got.getString("downloadAddress").startsWith(server.url()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void missingArchiveFileFails() throws Exception {
        // Uploading a file that was never written gives the upload failure. An empty download path
        // gives the download failure. Each carries its text in the msg field.
        game.requestSdkUploadArchivesFile(new File(game.getFilesDir(), "none.dat").getPath(), "none.dat");
        JSONObject failure = new JSONObject(await("onUploadArchivesFileFailure", 0)[2]);
        assertEquals("上传存档失败：文件不存在", failure.getString("msg"));
        game.requestSdkDownloadArchivesFile(true, "");
        failure = new JSONObject(await("onDownloadArchivesFileFailure", 0)[2]);
        assertEquals("获取存档失败：文件路径不能为空", failure.getString("msg"));
    }

    @Test
    public void archiveAnswersThatAreNotJsonFail() throws Exception {
        File save = new File(game.getFilesDir(), "slot2.dat");
        Files.write(save.toPath(), "level=8".getBytes("UTF-8"));
        // server.route hands back the previous route. It is kept so that finally restores both
        // routes even when an assertion fails.
        LocalServer.Route upload = server.route("/Api/Normal/saveFile", req -> "<html>busy</html>");
        LocalServer.Route get = server.route("/Api/Normal/getFile", req -> "<html>busy</html>");
        try {
            game.requestSdkUploadArchivesFile(save.getPath(), "");
            // A body that is not JSON makes both archive calls fail with code 100002 in the
            // message.
            assertTrue(new JSONObject(await("onUploadArchivesFileFailure", 0)[2]).getString("msg").contains("code = 100002"));
            game.requestSdkDownloadArchivesFile(true, new File(game.getCacheDir(), "slot2.dat").getPath());
            assertTrue(new JSONObject(await("onDownloadArchivesFileFailure", 0)[2]).getString("msg").contains("code = 100002"));
        } finally {
            server.route("/Api/Normal/saveFile", upload);
            server.route("/Api/Normal/getFile", get);
        }
    }

    @Test
    public void rolesAndProgressPointReachTheServerWhole() throws Exception {
        String[] scenes = {"create", "login", "level"};
        for (int i = 0; i < scenes.length; i++) {
            // The role name holds &, + and %21 to show it reaches the server unchanged, neither
            // decoded nor split as form syntax. The level is i + 2 so each scene's request
            // differs.
            game.requestSdkSubmitRoleInfo(scenes[i], "r9", "Tom&Jerry+1%21", String.valueOf(i + 2), "s1", "Server 1", "0", "", "", "", "");
            // i is passed as skip, one more for each earlier submission that has already given
            // this callback.
            assertNotNull(scenes[i], await("onSubmitRoleInfoSuccess", i));
            LocalServer.Req req = request("role", scenes[i]);
            assertEquals(rid, req.form.get("rid"));
            assertEquals("Tom&Jerry+1%21", req.form.get("rolename"));
            assertEquals(String.valueOf(i + 2), req.form.get("rolelevel"));
            assertEquals("1", req.form.get("viplevel"));
        }
        game.requestSdkGameProgressPoint("stage&3 a+b=c%", "first try");
        assertNotNull(await("onSubmitGameProgressPointSuccess", 0));
        LocalServer.Req point = request("message", "timePoint");
        assertEquals("stage&3 a+b=c%", point.form.get("point"));
        assertEquals("first try", point.form.get("ext"));
        // The progress call passes no role, so roleid r9 comes from the role submitted before it.
        assertEquals("r9", point.form.get("roleid"));

        game.requestSdkGameProgressPoint("", "x");
        // An empty point fails at once, and the whole callback argument is exactly this JSON.
        assertEquals("{\"msg\":\"提交游戏进度失败：打点不能为空\"}", await("onSubmitGameProgressPointFailure", 0)[2]);
    }
}
