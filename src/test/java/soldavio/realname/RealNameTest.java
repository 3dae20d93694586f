/*
 * Runs logins while the server answers real-name and anti-addiction routes for this game. setUp
 * lists the game id before each Driver is built, and tearDown clears it and stops
 * RealNameManager's count-down so no timer outlives a test. record seeds a player's server record
 * before login, tips finds the current TipsDialog and checks its text, and requests filters what
 * the server received by player and route. The tests cover the verification screen, the
 * must-verify state, a minor with no time, a minor whose time runs out, and an adult's heartbeat
 * after a long pause.
 */
package soldavio.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldavio.account2.Driver.tap;
import static soldavio.account2.Driver.type;
import static soldavio.account2.Driver.until;

import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.sclx.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import localserver.InitRoutes;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import soldavio.account2.Driver;
import soldavio.dialog2.TipsDialog;
import soldavio.util.AppUtils;

/** Real-name verification and the anti-addiction limits after a login, with the server in its anti-addiction version. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private Driver d;

    @Before
    public void setUp() {
        InitRoutes.antiAddictionGames.add(AppUtils.getGameId(RuntimeEnvironment.getApplication()));
        d = new Driver();
    }

    @After
    public void tearDown() {
        InitRoutes.antiAddictionGames.clear();
        RealNameManager.stopCountDown();
    }

    /**
     * Fields come as name, value pairs, so an odd count makes fields[i + 1] throw. The record is
     * stored under the player's rid before login so the server answers with it.
     */
    private void record(String name, String... fields) {
        Map<String, String> record = new ConcurrentHashMap<>();
        for (int i = 0; i < fields.length; i += 2) record.put(fields[i], fields[i + 1]);
        d.server.realNames.put(Driver.rid(name), record);
    }

    /**
     * The dialog's content is the assertion message, so a failure shows the text that was actually
     * on screen.
     */
    private static TipsDialog tips(String text) {
        TipsDialog dialog = (TipsDialog) Driver.dialog(TipsDialog.class);
        assertTrue(dialog.content, dialog.content.contains(text));
        return dialog;
    }

    /** The requests to the route or path that name the player (by rid or user name). */
    private List<LocalServer.Req> requests(String key, String name) {
        List<LocalServer.Req> found = new ArrayList<>();
        // Holding the list's own monitor keeps any other code that locks on it from changing the
        // list during the walk.
        synchronized (d.server.received()) {
            for (LocalServer.Req r : d.server.received()) {
                boolean player = Driver.rid(name).equals(r.form.get("rid")) || name.equals(r.form.get("username"));
                // key matches either a ct/ac pair such as user/tokenLogin or a plain path such as
                // /index.php. A request counts for the player by its rid or by its user name.
                if (player && (key.equals(r.ct + "/" + r.ac) || key.equals(r.path))) found.add(r);
            }
        }
        return found;
    }

    @Test
    public void unverifiedLoginGoesThroughTheRealNameScreen() {
        String name = "rn_new";
        d.startLogin(name, "secret11", "");
        SoldaVioRealNameActivity screen = Driver.started(d.game, SoldaVioRealNameActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backButton).getVisibility());
        type(screen, R.id.nameEditText, "张三");
        type(screen, R.id.idCardEditText, "110101199003070000");
        tap(screen, R.id.sureButton);
        // An id card that differs from the valid one only in its last four characters is refused;
        // the screen stays open and no login success is sent.
        tips("身份证号码不正确").sureButton.performClick();
        assertEquals(0, d.count("onLoginSuccess"));

        type(screen, R.id.idCardEditText, "11010119900307803X");
        tap(screen, R.id.sureButton);
        tips("实名认证成功").sureButton.performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(d.await("onLoginSuccess", 0));
        // State 0 is also what the seeded records of verified players in the other tests carry.
        assertEquals("0", d.server.realNames.get(Driver.rid("rn_new")).get("state"));
        // Moving the paused main looper on by 61 seconds lets the first heartbeat go out. Exactly
        // one /index.php request is expected, with adult 1 for the adult id card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until("heartbeat", () -> requests("/index.php", name).size() == 1);
        assertEquals("1", requests("/index.php", name).get(0).form.get("adult"));
    }

    @Test
    public void mustVerifyStateHidesTheWayBack() {
        // State 2 must make the screen hide its back button, so the player cannot leave without
        // verifying.
        record("rn_must", "state", "2");
        d.startLogin("rn_must", "secret11", "");
        SoldaVioRealNameActivity screen = Driver.started(d.game, SoldaVioRealNameActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.backButton).getVisibility());
    }

    @Test
    public void minorWithNoTimeLeftIsSentOffline() {
        // A minor with remain 0 is stopped at login: the dialog's button logs out, and
        // onLoginSuccess is never sent.
        record("rn_minor", "state", "0", "cname", "李四", "idcard", "110101201501010011", "age", "10", "adult", "0", "remain", "0");
        d.startLogin("rn_minor", "secret11", "");
        tips("游戏时间已用完").sureButton.performClick();
        assertNotNull(d.await("onLogoutSuccess", 0));
        assertEquals(0, d.count("onLoginSuccess"));
    }

    @Test
    public void heartbeatEndsTheTimeAndTheReloginSendsOffline() {
        record("rn_beat", "state", "0", "cname", "王五", "idcard", "110101201501010011", "age", "10", "adult", "0", "remain", "60");
        d.login("rn_beat", "secret11", "");
        // With remain 60, moving the clock 61 seconds brings the relogin dialog after exactly one
        // heartbeat. Its button triggers a token login, which then meets the no-time dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TipsDialog dialog = tips("请重新登录");
        assertEquals("重新登录", dialog.sureButton.getText().toString());
        assertEquals(1, requests("/index.php", "rn_beat").size());
        dialog.sureButton.performClick();
        until("token login", () -> requests("user/tokenLogin", "rn_beat").size() == 1);
        tips("游戏时间已用完").sureButton.performClick();
        assertNotNull(d.await("onLogoutSuccess", 0));
    }

    @Test
    public void restartAfterALongPauseSendsAHeartbeatAtOnce() {
        record("rn_adult", "state", "0", "cname", "赵六", "idcard", "11010119900307803X", "age", "36", "adult", "1");
        String name = "rn_adult";
        d.login(name, "secret11", "");
        assertTrue(RealNameManager.timerRunning);
        // Setting lastHeartbeat six minutes back and cycling the activity from pause to resume
        // must send a heartbeat at once, without moving the looper's clock.
        RealNameManager.lastHeartbeat = System.currentTimeMillis() - 6 * 60 * 1000;
        d.controller.pause().stop().restart().start().resume();
        until("heartbeat", () -> requests("/index.php", name).size() == 1);
        assertEquals("1", requests("/index.php", name).get(0).form.get("adult"));
    }
}
