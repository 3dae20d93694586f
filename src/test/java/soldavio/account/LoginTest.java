package soldavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.sclx.R;
import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import soldavio.cache.SessionState;
import soldavio.util.DoubleClickUtils;

/** Each way of logging in, driven from the game's activity through the SDK's screens to the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LocalServer server;
    private GameMainActivity game;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        game.setUnityGameObjectName("Game");
        assertNotNull("init", await("onInitSuccess", 0));
    }

    /** Polls the main looper until the game got the message (after the first skip of that name). */
    private String[] await(String method, int skip) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int seen = 0;
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method) && seen++ == skip) return m;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private Activity openLoginScreen() throws InterruptedException {
        game.requestSdkLogin();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null) {
                assertEquals(SoldaVioLoginActivity.class.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("login screen not opened");
    }

    private static void type(Activity screen, int id, String text) {
        ((SoldaVioCustomEditText) screen.findViewById(id)).getEditText().setText(text);
    }

    private static void tap(Activity screen, int id) {
        DoubleClickUtils.lastClickTime = 0;
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn(Activity screen, String name, String password) {
        type(screen, R.id.accountEditText, name);
        type(screen, R.id.passwordEditText, password);
        tap(screen, R.id.loginButton);
    }

    private static JSONObject json(String[] message) throws Exception {
        return new JSONObject(message[2]);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        Activity screen = openLoginScreen();
        TextView register = screen.findViewById(R.id.registerTextView);
        Spanned text = (Spanned) register.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(register);
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.accountEditText, "newplayer");
        type(screen, R.id.passwordEditText, "secret123");
        tap(screen, R.id.sureButton);
        JSONObject registered = json(await("onLoginSuccess", 0));
        assertEquals("newplayer", registered.getString("userName"));
        String rid = server.accounts.get("newplayer").get("rid");
        assertEquals(rid, registered.getString("userId"));
        assertTrue(screen.isFinishing());

        game.requestSdkLogout();
        assertNotNull(await("onLogoutSuccess", 0));
        screen = openLoginScreen();
        logIn(screen, "newplayer", "secret123");
        JSONObject loggedIn = json(await("onLoginSuccess", 1));
        assertEquals(rid, loggedIn.getString("userId"));
        assertEquals("newplayer", loggedIn.getString("userName"));
        assertFalse(loggedIn.getString("vsign").isEmpty());
        assertFalse(loggedIn.getString("time").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.accounts.put("alice", new ConcurrentHashMap<>(Map.of("password", "rightpass", "rid", "20001")));
        Activity screen = openLoginScreen();
        logIn(screen, "alice", "wrongpass");
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码错误"));
        assertNull(await("onLoginSuccess", 0));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void storedUserLogsInByTokenWithoutTheScreen() throws Exception {
        server.accounts.put("bob", new ConcurrentHashMap<>(Map.of("password", "bobpass1", "rid", "20002")));
        logIn(openLoginScreen(), "bob", "bobpass1");
        assertNotNull(await("onLoginSuccess", 0));

        SessionState.isDebugMode = false; // the game restarts: memory is gone, the stored user stays
        game.requestSdkLogin();
        JSONObject again = json(await("onLoginSuccess", 1));
        assertEquals("20002", again.getString("userId"));
        assertNull(shadowOf(game).getNextStartedActivity());
        LocalServer.Req tokenLogin = null;
        for (LocalServer.Req r : server.received()) if ("tokenLogin".equals(r.ac)) tokenLogin = r;
        assertEquals("bob", tokenLogin.form.get("username"));
    }

    @Test
    public void googleSignInLogsIn() throws Exception {
        Activity screen = openLoginScreen();
        tap(screen, R.id.googleLoginButton);
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, signIn);
        JSONObject user = json(await("onLoginSuccess", 0));
        assertTrue(user.getString("userName").startsWith("gp_"));
    }

    @Test
    public void facebookLoginLogsIn() throws Exception {
        Activity screen = openLoginScreen();
        tap(screen, R.id.facebookLoginButton);
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("userId", "4242"));
        JSONObject user = json(await("onLoginSuccess", 0));
        assertEquals("fb_4242", user.getString("userName"));
    }
}
