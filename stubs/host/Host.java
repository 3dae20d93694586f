// Stand-in for the phone and the person holding it: runs GameMainActivity under Robolectric with the Unity
// stand-in and the local server, opens the activities the SDK starts, grants the permissions it asks, taps and
// types on the front window, and prints every dialog, toast and UnitySendMessage.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import localserver.MiscRoutes;

import soldavio.crash.CrashReportContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class Host {

    public final LocalServer server = LocalServer.start();
    /** Open activities, front last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public GameMainActivity game;
    private final List<Object> printed = new ArrayList<>();
    private String lastScreen;
    private int toasts;

    /** Creates the game's activity (init starts in its onCreate) and lets it settle. */
    public GameMainActivity start() {
        // CrashReporter runs Looper.loop() inside a main-looper task, which never returns under Robolectric's
        // paused looper: the host drops it before anything runs.
        CrashReportContext.mainHandler.removeCallbacksAndMessages(null);
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        stack.add(controller);
        game = controller.get();
        settle();
        return game;
    }

    /** One script line: a Unity call or a person's act on the front screen. */
    public void step(String line) {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        System.out.println("> " + line.trim());
        String a = w.length > 1 ? w[1] : null;
        String rest = w.length > 1 ? line.trim().split("\\s+", 2)[1] : "";
        switch (w[0]) {
            case "object": game.setUnityGameObjectName(a); break;
            case "init": game.requestSdkInit(); break;
            case "login": game.requestSdkLogin(); break;
            case "logout": game.requestSdkLogout(); break;
            case "userCenter": game.requestSdkUserCenter(); break;
            case "exit": game.requestSdkExitGame(); break;
            case "rewardAd": game.requestSdkRewardAd(a); break;
            case "interstitialAd": game.requestSdkInterstitialAd(a); break;
            case "uploadArchive": game.requestSdkUploadArchivesFile(a, w.length > 2 ? w[2] : null); break;
            case "downloadArchive": game.requestSdkDownloadArchivesFile(Boolean.parseBoolean(a), w.length > 2 ? w[2] : null); break;
            case "closeAccountChange": game.requestSdkCloseAccountChange(Boolean.parseBoolean(a)); break;
            case "gamePoint": game.requestSdkGameProgressPoint(a, w.length > 2 ? w[2] : null); break;
            case "role": { // role <scene> <roleId> <roleName> <roleLevel> <serverId> <serverName> <vipLevel> <power> <createTime> <balance> <currency>
                String[] f = fields(rest, 11);
                game.requestSdkSubmitRoleInfo(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10]);
                break;
            }
            case "pay": { // pay <productId> <orderId> <channel> <extraInfo> <productName> <productDesc> <roleId> <roleName> <roleLevel> <serverId> <serverName> <vipLevel> <power> <balance> <currency>
                String[] f = fields(rest, 15);
                game.requestSdkPay(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13], f[14]);
                break;
            }
            case "tap": tap(find(rest)); break;
            case "type": type(find(a), w.length > 2 ? w[2] : ""); break;
            case "back": front().onBackPressed(); break;
            case "wait": sleepSettled(Long.parseLong(a)); break;
            case "adPlacement": MiscRoutes.adPlacements.put(a, w.length > 2 ? w[2] : a); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
    }

    /** Splits "a b c" into n fields; "-" stands for an empty value. */
    private static String[] fields(String rest, int n) {
        String[] f = Arrays.copyOf(rest.isEmpty() ? new String[0] : rest.split("\\s+"), n);
        for (int i = 0; i < n; i++) {
            f[i] = f[i] == null || f[i].equals("-") ? "" : f[i];
        }
        return f;
    }

    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** The latest showing dialog, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view in the front window by id name (latest dialog first, then the front activity), else by its text. */
    public View find(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog d = dialog();
        View[] roots = d != null ? new View[] {d.getWindow().getDecorView(), front().getWindow().getDecorView()}
                : new View[] {front().getWindow().getDecorView()};
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) {
                v = byText(root, name);
            }
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("no view '" + name + "' on the front screen");
    }

    private static View byText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A click; on a text with no click listener, a tap on its (first) link. */
    private static void tap(View v) {
        if (!v.hasOnClickListeners() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v);
                return;
            }
        }
        v.performClick();
    }

    private static void type(View v, String text) {
        EditText edit = firstEdit(v);
        if (edit == null) {
            throw new IllegalStateException("no text field in " + v);
        }
        edit.setText(text);
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (and the clock) until nothing new happens for a while; HTTP runs on other threads. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            int before = server.received().size() + UnityPlayer.messages.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean changed = followActivities() | printScreen();
            if (changed || before != server.received().size() + UnityPlayer.messages.size()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void sleepSettled(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle();
        }
    }

    /** Opens what the front activity started, answers permission requests, and drops finished activities. */
    private boolean followActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                System.out.println("[host] finished " + c.get().getClass().getSimpleName());
                c.pause().stop().destroy();
                stack.remove(i);
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        for (int i = 0; i < stack.size(); i++) {
            ShadowActivity shadow = shadowOf(stack.get(i).get());
            Intent intent;
            while ((intent = shadow.getNextStartedActivity()) != null) {
                changed = true;
                open(stack.get(i).get(), intent);
            }
        }
        return changed;
    }

    private void open(Activity from, Intent intent) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("[host] granted " + Arrays.toString(names));
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, data);
            return;
        }
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            System.out.println("[host] would open outside the app: " + intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            System.out.println("[host] open " + type.getSimpleName());
            stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("[host] no activity " + cls);
        }
    }

    /** Prints new dialogs' and activities' views, and new toasts. */
    private boolean printScreen() {
        boolean changed = false;
        Activity a = front();
        StringBuilder screen = new StringBuilder();
        dump(a.getWindow().getDecorView(), "  ", screen);
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.print("[activity " + a.getClass().getSimpleName() + "]\n" + screen);
            changed = true;
        }
        Dialog d = dialog();
        if (d != null && !printed.contains(d)) {
            printed.add(d);
            StringBuilder views = new StringBuilder();
            dump(d.getWindow().getDecorView(), "  ", views);
            System.out.print("[dialog " + d.getClass().getSimpleName() + "]\n" + views);
            changed = true;
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            changed = true;
        }
        return changed;
    }

    /** Prints the shown views that carry an id or text, so a script knows what to tap. */
    public static void dump(View v, String indent, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String name = null;
        try {
            name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception ignored) {
            // generated ids have no name
        }
        CharSequence text = v instanceof TextView && !(v instanceof EditText) ? ((TextView) v).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            out.append(indent).append(v.getClass().getSimpleName()).append(name != null ? " #" + name : "")
                    .append(text != null && text.length() > 0 ? " \"" + text.toString().replace("\n", " ").trim() + "\"" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent, out);
            }
        }
    }
}
