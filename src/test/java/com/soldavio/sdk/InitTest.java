/*
 * Drives the game's startup through the Host harness and checks what reaches Unity. Each test
 * starts as a fresh process by clearing recorded Unity messages and static init flags. It then
 * presses through the GDPR screen and names the Unity object. Results are read back from
 * UnityPlayer.messages by method name.
 */
package com.soldavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.Host;
import localserver.InitRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import soldavio.cache.SessionState;
import soldavio.dialog2.ActivationCodeDialog;

/** Init as the game starts it: GameMainActivity created → GDPR tips → permissions → server init → Unity. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void newProcess() throws Exception {
        UnityPlayer.messages.clear();
        // hasCallInit is private static, so reflection is the only way to reset it; left set, a
        // test would start with the previous run's value.
        Field hasCallInit = GameMainActivity.class.getDeclaredField("hasCallInit");
        hasCallInit.setAccessible(true);
        hasCallInit.set(null, false);
        SessionState.isInitialized = false;
    }

    @After
    public void reopenServer() {
        // closedGames is static, so a closed game would leak into later tests without this.
        InitRoutes.closedGames.clear();
    }

    /**
     * Each message is [object, method, payload]; matches come back as "object payload", for
     * example "Game {}".
     */
    private static List<String> sent(String method) {
        List<String> found = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method)) found.add(m[0] + " " + m[2]);
        }
        return found;
    }

    @Test
    public void initSucceedsAfterGdprAndIsReplayedOnce() {
        Host host = new Host();
        host.start();
        host.step("tap sureButton"); // GDPR: agree; the permissions are asked and granted
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE).getBoolean("soldavio_gdpr_tips_agree", false));
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED, app.checkSelfPermission("android.permission.READ_PHONE_STATE"));
        assertTrue(SessionState.isInitialized);
        // The identifier SDK starts once, so its OAID arrives once.
        assertEquals(1, ShadowLog.getLogsForTag("game_sdk_log").stream().filter(l -> l.msg.startsWith("SoldaVioMdidUtil OnSupport")).count());
        // Unity had not named its object yet: the result waits for it, and comes once.
        assertTrue(sent("onInitSuccess").isEmpty());
        // Naming the object twice checks that the waiting result is replayed only once, not once
        // per naming.
        host.step("object Game");
        host.step("object Game");
        assertEquals(List.of("Game {}"), sent("onInitSuccess"));
    }

    @Test
    public void activationCodeIsAskedWhenTheServerSaysSo() {
        Host host = new Host();
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("rid", "90001");
        account.put("password", "secret123");
        host.server.accounts.put("actuser1", account);
        // The server marks actuser1 as needing activation and only CODE-42 is valid, so CODE-41
        // below must fail.
        InitRoutes.needActivation(host.server, "actuser1", true);
        InitRoutes.activationCodes.add("CODE-42");
        host.start();
        host.step("object Game");
        host.step("tap sureButton");
        host.step("login");
        host.step("type accountEditText actuser1");
        host.step("type passwordEditText secret123");
        host.step("tap loginButton");
        assertTrue(host.dialog() instanceof ActivationCodeDialog);
        host.step("type codeEditText CODE-41");
        host.step("tap sureButton");
        assertEquals("激活失败： 激活码无效或已使用", ShadowToast.getTextOfLatestToast());
        // A rejected code must not let the login through.
        assertTrue(sent("onLoginSuccess").isEmpty());
        host.step("type codeEditText CODE-42");
        host.step("tap sureButton");
        // A valid code is consumed: the server records activation "0" on the account, and exactly
        // one login success carries rid 90001 as userId.
        assertEquals("0", account.get("activation"));
        assertEquals(1, sent("onLoginSuccess").size());
        assertTrue(sent("onLoginSuccess").get(0).contains("\"userId\":\"90001\""));
    }

    @Test
    public void closedGameStopsInitWithTheServersMessage() {
        // The server's own message for the closed game must appear in the dialog text instead of
        // an init result.
        InitRoutes.closedGames.put("1001", "停服维护中");
        Host host = new Host();
        host.start();
        host.step("object Game");
        host.step("tap sureButton");
        assertEquals("停服维护中", ((android.widget.TextView) host.find("contentTextView")).getText().toString().trim());
        assertTrue(sent("onInitSuccess").isEmpty());
    }

    @Test
    public void missingGameIdFailsWithTheCodesMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Blanks the SOLDAVIO_GAMEID meta-data in the app's package info before the host starts,
        // so init reads an empty id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SOLDAVIO_GAMEID", "");
        Host host = new Host();
        host.start();
        host.step("object Game");
        // Exactly one onInitFailure goes to the Game object, with the message inside a JSON msg
        // field.
        assertEquals(List.of("Game {\"msg\":\"初始化失败：未配置 SOLDAVIO_GAMEID\"}"), sent("onInitFailure"));
    }
}
