/*
 * Exercises every login path through the Host harness against its local server. Each test starts
 * from a fresh, initialized game: startGame clears Unity messages and the static session flags,
 * names the Unity object, agrees to the GDPR tips, then checks that init succeeded once. Helpers
 * seed accounts on the server, run the password login screen and read the JSON payloads sent to
 * Unity.
 */
package soldavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.Host;
import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import soldavio.cache.SessionState;
import soldavio.login.LoginInfo;

/** Each way of logging in, from the game's activity through the SDK's screens to the local server and back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Host host;

    @Before
    public void startGame() throws Exception {
        UnityPlayer.messages.clear();
        // Reset by reflection because the field is private static; otherwise init state would
        // carry over between tests.
        Field hasCallInit = GameMainActivity.class.getDeclaredField("hasCallInit");
        hasCallInit.setAccessible(true);
        hasCallInit.set(null, false);
        SessionState.isInitialized = false;
        SessionState.isLoggedIn = false;
        SessionState.isLoginRequested = false;
        host = new Host();
        host.start();
        host.step("object Game");
        host.step("tap sureButton"); // GDPR tips: agree
        assertEquals(1, sent("onInitSuccess").size());
    }

    /**
     * Parses each payload sent to Unity for the given method as JSON, in the order sent.
     */
    private static List<JSONObject> sent(String method) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method)) found.add(new JSONObject(m[2]));
        }
        return found;
    }

    private void account(String name, String password, String rid) {
        // Map.of is immutable, so it is copied into a ConcurrentHashMap that the server can
        // change.
        host.server.accounts.put(name, new ConcurrentHashMap<>(Map.of("password", password, "rid", rid)));
    }

    private void logIn(String name, String password) {
        host.step("login");
        // Fails fast if the login call opened some other screen.
        assertTrue(host.front() instanceof SoldaVioLoginActivity);
        host.step("type accountEditText " + name);
        host.step("type passwordEditText " + password);
        host.step("tap loginButton");
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        host.step("login");
        host.step("tap registerTextView");
        host.step("type accountEditText newplayer");
        // The + and & must survive the trip, which the stored password check below confirms.
        host.step("type passwordEditText pa+ss&w0rd");
        host.step("tap sureButton");
        String rid = host.server.accounts.get("newplayer").get("rid");
        assertEquals("pa+ss&w0rd", host.server.accounts.get("newplayer").get("password"));
        // Registering logs the new player in directly: the first success carries the server's rid
        // and the chosen name.
        assertEquals(rid, sent("onLoginSuccess").get(0).getString("userId"));
        assertEquals("newplayer", sent("onLoginSuccess").get(0).getString("userName"));

        host.step("logout");
        assertEquals(1, sent("onLogoutSuccess").size());
        host.step("login");
        host.step("tap rightButton"); // the account field's arrow opens the accounts used on this device
        ListView history = (ListView) host.find("accountListView");
        assertEquals(View.VISIBLE, history.getVisibility());
        // The device remembers the account after logout, as the first entry in the history list.
        assertEquals("newplayer", ((LoginInfo) history.getAdapter().getItem(0)).userName);
        host.step("type accountEditText newplayer");
        host.step("type passwordEditText pa+ss&w0rd");
        host.step("tap loginButton");
        JSONObject user = sent("onLoginSuccess").get(1);
        assertEquals(rid, user.getString("userId"));
        assertEquals("newplayer", user.getString("userName"));
        // A password login also returns a non-empty vsign and time.
        assertFalse(user.getString("vsign").isEmpty());
        assertFalse(user.getString("time").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        account("alice", "rightpass", "20001");
        logIn("alice", "wrongpass");
        // The server's error text reaches the toast, and the player stays on the login screen with
        // no success sent.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码错误"));
        assertTrue(sent("onLoginSuccess").isEmpty());
        assertTrue(host.front() instanceof SoldaVioLoginActivity);
    }

    @Test
    public void turnedLoginScreenKeepsOneLoginPage() {
        host.step("login");
        // Builds a separate login activity and recreates it, as on rotation; the fragment must not
        // be added a second time.
        Activity turned = Robolectric.buildActivity(SoldaVioLoginActivity.class).setup().recreate().get();
        assertEquals(1, turned.getFragmentManager().getFragments().size());
        assertTrue(turned.getFragmentManager().findFragmentByTag("SoldaVioAccountLoginFragment") instanceof LoginFragment);
    }

    @Test
    public void storedUserLogsInByTokenWithoutTheScreen() throws Exception {
        account("bob", "bobpass1", "20002");
        logIn("bob", "bobpass1");
        assertEquals(1, sent("onLoginSuccess").size());

        SessionState.isLoggedIn = false; // the game restarts: memory is gone, the stored user stays
        host.step("login");
        assertEquals("20002", sent("onLoginSuccess").get(1).getString("userId"));
        // The stored user is logged in by token with no login screen shown.
        assertFalse(host.front() instanceof SoldaVioLoginActivity);
        LocalServer.Req tokenLogin = null;
        // Keeps the last tokenLogin request the server received and checks that it sent the stored
        // username.
        for (LocalServer.Req r : host.server.received()) if ("tokenLogin".equals(r.ac)) tokenLogin = r;
        assertEquals("bob", tokenLogin.form.get("username"));
    }

    @Test
    public void tokenTheServerNoLongerKnowsOpensTheLoginScreen() throws Exception {
        account("carol", "carolpass", "20003");
        logIn("carol", "carolpass");
        // Forgetting all tokens makes the next token login fail.
        host.server.tokens.clear();

        SessionState.isLoggedIn = false;
        host.step("login");
        // The failed token login falls back to the login screen with a toast, and no second
        // success is sent.
        assertTrue(host.front() instanceof SoldaVioLoginActivity);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("onLoginSuccess").size());
    }

    @Test
    public void googleSignInLogsInAndItsCancelFails() throws Exception {
        host.step("login");
        host.step("tap googleLoginButton");
        host.step("answer cancel");
        // Cancelling the Google sign-in puts its status code 12501 in the toast and leaves the
        // login screen open.
        assertEquals("Google 登录失败 code = 12501 message = 12501: sign in cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(host.front() instanceof SoldaVioLoginActivity);
        host.step("tap googleLoginButton");
        host.step("answer ok");
        String name = sent("onLoginSuccess").get(0).getString("userName");
        // The user name comes from the server, so its rid is looked up under that name.
        assertEquals(host.server.accounts.get(name).get("rid"), sent("onLoginSuccess").get(0).getString("userId"));
    }

    @Test
    public void facebookLoginLogsIn() throws Exception {
        host.step("login");
        host.step("tap facebookLoginButton");
        host.step("answer ok 4242");
        // The id given to the answer, 4242, comes back in the user name fb_4242.
        assertEquals("fb_4242", sent("onLoginSuccess").get(0).getString("userName"));
    }
}
