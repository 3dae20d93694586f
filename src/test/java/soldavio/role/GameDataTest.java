package soldavio.role;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.sclx.R;
import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import soldavio.util.DoubleClickUtils;

/** Archives, role reports and game progress points after a login, on platform okgame (two Impl instances). */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private LocalServer server;
    private GameMainActivity game;
    private String rid;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        UnityPlayer.messages.clear();
        SoldaVioSdkApplication app = (SoldaVioSdkApplication) RuntimeEnvironment.getApplication();
        app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.putString("SOLDAVIO_PLATFORM", "okgame");
        SoldaVioSdkApplication.dispatcher = new SoldaVioSdkDispatcher(app);
        game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        game.setUnityGameObjectName("Game");
        assertNotNull("init", await("onInitSuccess", 0));
        rid = String.valueOf(30000 + server.accounts.size());
        server.accounts.put("saver", new ConcurrentHashMap<>(Map.of("password", "saverpass", "rid", rid)));
        game.requestSdkLogin();
        Activity screen = null;
        for (int i = 0; i < 500 && screen == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null) screen = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
            Thread.sleep(20);
        }
        ((SoldaVioCustomEditText) screen.findViewById(R.id.accountEditText)).getEditText().setText("saver");
        ((SoldaVioCustomEditText) screen.findViewById(R.id.passwordEditText)).getEditText().setText("saverpass");
        DoubleClickUtils.lastClickTime = 0;
        screen.findViewById(R.id.loginButton).performClick();
        assertNotNull("login", await("onLoginSuccess", 0));
    }

    private String[] await(String method, int skip) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int seen = 0;
            for (String[] m : new ArrayList<>(UnityPlayer.messages)) {
                if (m[1].equals(method) && seen++ == skip) return m;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private LocalServer.Req request(String ct, String ac) {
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
        assertArrayEquals(bytes, server.archives.get("1001_" + rid));

        File copy = new File(game.getCacheDir(), "restore/slot1.dat");
        game.requestSdkDownloadArchivesFile(true, copy.getPath());
        JSONObject got = new JSONObject(await("onDownloadArchivesFileSuccess", 0)[2]);
        assertEquals(copy.getPath(), got.getString("filePath"));
        assertTrue(got.getString("downloadAddress").startsWith(server.url()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void missingArchiveFileFails() throws Exception {
        game.requestSdkUploadArchivesFile(new File(game.getFilesDir(), "none.dat").getPath(), "none.dat");
        JSONObject failure = new JSONObject(await("onUploadArchivesFileFailure", 0)[2]);
        assertEquals("上传存档失败：文件不存在", failure.getString("msg"));
        game.requestSdkDownloadArchivesFile(true, "");
        failure = new JSONObject(await("onDownloadArchivesFileFailure", 0)[2]);
        assertEquals("获取存档失败：文件路径不能为空", failure.getString("msg"));
    }

    @Test
    public void rolesAndProgressPointReachTheServer() throws Exception {
        String[] scenes = {"create", "login", "level"};
        for (int i = 0; i < scenes.length; i++) {
            game.requestSdkSubmitRoleInfo(scenes[i], "r9", "Hero", String.valueOf(i + 2), "s1", "Server 1", "0", "", "", "", "");
            assertNotNull(scenes[i], await("onSubmitRoleInfoSuccess", i));
            LocalServer.Req req = request("role", scenes[i]);
            assertEquals(rid, req.form.get("rid"));
            assertEquals(String.valueOf(i + 2), req.form.get("rolelevel"));
            assertEquals("1", req.form.get("viplevel"));
        }
        game.requestSdkGameProgressPoint("boss_1", "first try");
        assertNotNull(await("onSubmitGameProgressPointSuccess", 0));
        LocalServer.Req point = request("message", "timePoint");
        assertEquals("boss_1", point.form.get("point"));
        assertEquals("first try", point.form.get("ext"));
        assertEquals("r9", point.form.get("roleid"));

        game.requestSdkGameProgressPoint("", "x");
        assertEquals("{\"msg\":\"提交游戏进度失败：打点不能为空\"}", await("onSubmitGameProgressPointFailure", 0)[2]);
    }
}
