/*
 * Starts a local server and a game activity under Robolectric, and gives the tests a small set of
 * helpers to drive them. Each Driver first clears the SDK's per-process state, then builds the
 * activity with setup(), names the Unity object and waits for the init callback. Every message the
 * game receives collects in UnityPlayer.messages, where index 1 is the method name and index 2 the
 * payload. await and count pick messages out of that list by name. until is the polling loop the
 * other helpers share: it idles the paused main looper, tests a condition and sleeps 20 ms between
 * tries. The screen helpers find views by id, type into the SDK's custom edit fields, and click
 * after zeroing DoubleClickUtils.lastClickTime.
 */
package soldavio.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.sclx.R;
import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import soldavio.crash.CrashReportContext;
import soldavio.util.DoubleClickUtils;

/** Drives the game's activity, the SDK's screens and the local server for the user-centre and real-name tests. */
public class Driver {
    /**
     * Field initialisers run before the constructor body, so the server is started before
     * newProcess and before the activity exists; tests seed and read its accounts map.
     */
    public final LocalServer server = LocalServer.start();
    public final ActivityController<GameMainActivity> controller;
    public final GameMainActivity game;

    public Driver() {
        // This reset must come before buildActivity, so the activity's creation sees the cleared
        // init flag, the stored preferences and the granted permissions.
        newProcess();
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        game = controller.get();
        game.setUnityGameObjectName("Game");
        // Skip 0 takes the first onInitSuccess. Because newProcess cleared the message list, that
        // message can only belong to this activity; a timeout returns null and fails here under
        // the label "init".
        assertNotNull("init", await("onInitSuccess", 0));
    }

    /** Each test is a new process for the SDK, a returning player's: its once-per-process init runs again. */
    public static void newProcess() {
        // Clearing the list makes the skip indices of await and the totals of count start from
        // this test's own messages.
        UnityPlayer.messages.clear();
        try {
            // hasCallInit is a static field, so set is passed null as its target. A renamed or
            // missing field surfaces as an AssertionError rather than a silent skip.
            Field hasCallInit = GameMainActivity.class.getDeclaredField("hasCallInit");
            hasCallInit.setAccessible(true);
            hasCallInit.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // CrashReporter loops the main looper itself, which never returns under Robolectric's paused looper.
        CrashReportContext.mainHandler.removeCallbacksAndMessages(null);
        // A returning player: the GDPR tips were answered and the permissions granted before.
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the answered GDPR flags are on disk before the
        // activity reads them.
        app.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("soldavio_show_gdpr_tips", true).putBoolean("soldavio_gdpr_tips_agree", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Ten seconds is the default wait, which is 500 rounds in the overload below.
     */
    public static void until(String what, BooleanSupplier done) {
        until(what, 10, done);
    }

    public static void until(String what, int seconds, BooleanSupplier done) {
        // There are seconds * 50 rounds with a 20 ms sleep after each miss, so 10 seconds gives
        // 500 rounds. The looper is idled before every check, so work the condition depends on
        // runs first; even a condition that is already true costs one idle.
        for (int i = 0; i < seconds * 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // await catches this to return null. All other callers let it fail the test with the label
        // passed as what.
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The game's message of that name (skip earlier ones), or null after ~10 s. */
    public String[] await(String method, int skip) {
        // A one-element array lets the lambda store its match.
        String[][] found = new String[1][];
        try {
            until(method, () -> {
                int seen = 0;
                // Matches are numbered in arrival order, and the one numbered skip is kept. For
                // example, with two onLoginSuccess messages and skip 1, the second one is
                // returned. found[0] stays set across polls, so later rounds return true at once.
                for (String[] m : UnityPlayer.messages) if (m[1].equals(method) && seen++ == skip) found[0] = m;
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // A timeout yields null instead of failing, so callers can assert with their own
            // label.
            return null;
        }
        return found[0];
    }

    /** The next activity `from` starts, which must be cls, created and resumed. */
    public static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity consumes the intent, so each started activity can be claimed only
        // once.
        until(cls.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        // Building from the recorded intent passes its extras to the new activity, and setup()
        // runs create, start and resume.
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** A server account, then logged in through the login screen. */
    public void login(String name, String password, String phone) {
        // The number of earlier successes is used as the skip, so await waits for the success of
        // this login. For example, one earlier login gives before = 1, so the second
        // onLoginSuccess is awaited.
        int before = count("onLoginSuccess");
        startLogin(name, password, phone);
        assertNotNull("login", await("onLoginSuccess", before));
    }

    /** A server account (unless there is one), its name and password sent from the login screen. */
    public void startLogin(String name, String password, String phone) {
        // putIfAbsent keeps an existing account, including a password the server has since
        // changed. Map.of rejects null values, so a player without a phone passes "". Copying into
        // a ConcurrentHashMap gives the server a map it can update.
        server.accounts.putIfAbsent(name, new ConcurrentHashMap<>(Map.of("password", password, "rid", rid(name), "phone", phone)));
        game.requestSdkLogin();
        Activity screen = started(game, SoldaVioLoginActivity.class);
        type(screen, R.id.accountEditText, name);
        type(screen, R.id.passwordEditText, password);
        tap(screen, R.id.loginButton);
    }

    /**
     * The result always falls in 40000..49999, because the remainder's magnitude is below 10000
     * before abs. For example, a hash of -12345 gives -2345, then 2345, then "42345". The same
     * name always gives the same rid.
     */
    public static String rid(String name) {
        return String.valueOf(40000 + Math.abs(name.hashCode() % 10000));
    }

    public int count(String method) {
        int n = 0;
        for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) n++;
        return n;
    }

    /**
     * The code field is its own widget class; any view that is neither type fails with a
     * ClassCastException on the second cast.
     */
    public static void type(Activity screen, int id, String text) {
        Object view = screen.findViewById(id);
        if (view instanceof SoldaVioCustomCodeEditText) ((SoldaVioCustomCodeEditText) view).getEditText().setText(text);
        else ((SoldaVioCustomEditText) view).getEditText().setText(text);
    }

    public static void tap(Activity screen, int id) {
        // The timestamp is zeroed before each click, so the previous tap's time cannot affect this
        // one.
        DoubleClickUtils.lastClickTime = 0;
        screen.findViewById(id).performClick();
        // Idling runs the work the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the get-code button of the code field on the screen. */
    public static void getCode(Activity screen) {
        // The main looper is not idled here, so callers follow this with until to let the code
        // request run.
        DoubleClickUtils.lastClickTime = 0;
        ((SoldaVioCustomCodeEditText) screen.findViewById(R.id.codeEditText)).rightButton.performClick();
    }

    /** Waits for a toast containing text. */
    public static void toast(String text) {
        // Only the latest toast is checked, so a matching toast shown before a newer one would not
        // count.
        until("toast " + text, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Waits for a new dialog showing and returns it. */
    public static Dialog dialog(Class<? extends Dialog> type) {
        // The condition requires both the type and isShowing, so a dialog of that type that has
        // already been dismissed does not satisfy the wait.
        until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
