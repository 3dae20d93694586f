// Stand-in for the phone and the person holding it: starts the program from the manifest's launcher under
// Robolectric with the Unity stand-in and the local server, opens the activities the SDK starts, grants the
// permissions it asks, answers the outside screens started for a result, acts as the WebViews' engine, taps and
// types on the front window, routes the back key, and prints every dialog, toast, page and UnitySendMessage.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;
import localserver.MiscRoutes;

import soldavio.crash.CrashReportContext;
import soldavio.util.ServerUrl;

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
    /** Outside screens started for a result and not answered yet: {the activity that started it, its Intent}. */
    private final List<Object[]> outside = new ArrayList<>();
    /** Each WebView's page as the host last loaded it, and that page's links {text, href}. */
    private final Map<WebView, String> pages = new IdentityHashMap<>();
    private final Map<WebView, List<String[]>> links = new IdentityHashMap<>();
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
    private static final Pattern SCRIPT_JUMP = Pattern.compile("<script>\\s*location\\.href\\s*=\\s*'([^']*)'");

    /** Starts the program as a phone's launcher does: the manifest's launcher activity, followed to the game's activity. */
    public GameMainActivity start() {
        // CrashReporter runs Looper.loop() inside a main-looper task, which never returns under Robolectric's
        // paused looper: the host drops it before anything runs.
        CrashReportContext.mainHandler.removeCallbacksAndMessages(null);
        Application app = RuntimeEnvironment.getApplication();
        open(null, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        printScreen();
        // A splash hands on after its own delay: the phone's clock runs on until the game's activity is open.
        for (int i = 0; i < 100 && game == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followActivities();
            printScreen();
        }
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
            case "tap": {
                View v = view(rest);
                if (v != null) {
                    tap(v);
                } else {
                    tapLink(rest);
                }
                break;
            }
            case "type": type(find(a), w.length > 2 ? w[2] : ""); break;
            case "back": back(); break;
            case "answer": answer("ok".equals(a), w.length > 2 ? w[2] : null); break;
            case "meta": {
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData.putString(a, w.length > 2 ? w[2] : "");
                break;
            }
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
        View v = view(name);
        if (v == null) {
            throw new IllegalStateException("no view '" + name + "' on the front screen");
        }
        return v;
    }

    private View view(String name) {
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
        return null;
    }

    /** The back key as a phone routes it: to a showing dialog, else the front activity's fragment back stack, else
     * the front activity (Robolectric's activity finishes on back without popping fragments, so the host pops them). */
    private void back() {
        Dialog d = dialog();
        if (d == null && front().getFragmentManager().getBackStackEntryCount() > 0) {
            front().getFragmentManager().popBackStackImmediate();
            return;
        }
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(key);
            } else {
                front().dispatchKeyEvent(key);
            }
        }
    }

    /** The person's answer on the latest outside screen (a sign-in): ok returns the screen's own Intent, with id as
     * the account (Google) or user id (Facebook) where given; cancel returns RESULT_CANCELED. */
    private void answer(boolean ok, String id) {
        if (outside.isEmpty()) {
            throw new IllegalStateException("no outside screen waits for an answer");
        }
        Object[] screen = outside.remove(outside.size() - 1);
        Intent started = (Intent) screen[1];
        Intent data = null;
        if (ok) {
            data = new Intent(started);
            if (id != null) {
                data.putExtra(GoogleSignInClient.ACTION_SIGN_IN.equals(started.getAction()) ? "account" : "userId", id);
            }
        }
        shadowOf((Activity) screen[0]).receiveResult(started, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** The shown WebViews of the front activity. */
    private List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        collect(front().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View v, List<WebView> found) {
        if (v instanceof WebView && v.isShown()) {
            found.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Acts as the WebViews' engine: a page the SDK loads is fetched (through the server setting), its address and
     * links printed, and its client told when it starts and finishes; a page's script jump is followed. */
    private boolean followWebViews() {
        boolean changed = false;
        for (WebView web : webViews()) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(pages.get(web))) {
                continue;
            }
            pages.put(web, url);
            changed = true;
            String html;
            try {
                // The page is fetched once over HttpURLConnection, so no scripts, styles or images
                // load and no JavaScript runs; only the location.href jump matched below is
                // imitated.
                HttpURLConnection c = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();
                // Error responses are read and shown like any page; a WebView would also call its
                // client's onReceivedHttpError, which the host never calls.
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // A failed load is only printed; a WebView would report it to its client through
                // onReceivedError.
                System.out.println("[web] cannot load " + url + ": " + e);
                continue;
            }
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
            }
            List<String[]> found = new ArrayList<>();
            System.out.println("[web] " + url);
            // Unlike a rendered page, only a tags with a double-quoted href become tappable links;
            // links built by script or with single quotes are not found.
            for (Matcher m = LINK.matcher(html); m.find(); ) {
                found.add(new String[] {m.group(2).replaceAll("<[^>]*>", "").trim(), m.group(1)});
                System.out.println("  link \"" + found.get(found.size() - 1)[0] + "\" -> " + m.group(1));
            }
            links.put(web, found);
            if (client != null) {
                client.onPageFinished(web, url);
            }
            Matcher jump = SCRIPT_JUMP.matcher(html);
            if (jump.find()) {
                System.out.println("[web] the page's script goes to " + jump.group(1));
                navigate(web, url, jump.group(1));
            }
        }
        return changed;
    }

    /** A tap on a link of a page the front activity shows. */
    private void tapLink(String text) {
        for (WebView web : webViews()) {
            for (String[] link : links.getOrDefault(web, new ArrayList<>())) {
                if (link[0].equals(text)) {
                    navigate(web, pages.get(web), link[1]);
                    return;
                }
            }
        }
        throw new IllegalStateException("no view or link '" + text + "' on the front screen");
    }

    /** As a WebView goes to a link: its client may take the address, else the WebView loads it. */
    private static void navigate(WebView web, String page, String href) {
        String to = URI.create(page).resolve(href).toString();
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(web, to)) {
            return;
        }
        if (to.startsWith("http:") || to.startsWith("https:")) {
            web.loadUrl(to);
        } else {
            System.out.println("[web] cannot open " + to);
        }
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
                // Clicks the first link span wherever it sits; on a phone the span under the
                // finger gets the tap.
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
        // The whole text is replaced at once, with no key events or input method as on a phone;
        // text watchers still see the change.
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
            boolean changed = followActivities() | followWebViews() | printScreen();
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

    /** The person waits: the phone's clock and the real one both run ms on, while the host keeps following. */
    private void sleepSettled(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followActivities();
            followWebViews();
            printScreen();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens what the activities started (a finishing one's too), answers permission requests, keeps the outside
     * screens started for a result for the person's answer, then drops finished activities. Robolectric records
     * every activity's starts in one place: each is taken as the front activity's, the one the person acts on. */
    private boolean followActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            if (forResult.requestCode >= 0 && forResult.intent.getComponent() == null
                    && !PERMISSIONS.equals(forResult.intent.getAction())) {
                outside.add(new Object[] {front(), forResult.intent});
            }
        }
        Intent intent;
        while ((intent = shadowOf(front()).getNextStartedActivity()) != null) {
            changed = true;
            open(front(), intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                System.out.println("[host] finished " + c.get().getClass().getSimpleName());
                // Only the front activity is still resumed; the host paused the others when it opened the next.
                (i == stack.size() - 1 ? c.pause() : c).stop().destroy();
                stack.remove(i);
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void open(Activity from, Intent intent) {
        if (PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Every permission is granted with no prompt: the results array stays all zero, which
            // is PackageManager.PERMISSION_GRANTED, while a phone asks the person and may report
            // PERMISSION_DENIED.
            int[] results = new int[names.length];
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("[host] granted " + Arrays.toString(names));
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, data);
            return;
        }
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        // An Intent with no component is only printed, never resolved; on a phone another app that
        // handles it would open, or startActivity would throw ActivityNotFoundException when none
        // does.
        if (cls == null) {
            boolean waits = !outside.isEmpty() && ((Intent) outside.get(outside.size() - 1)[1]).filterEquals(intent);
            System.out.println("[host] outside the app: " + intent + (waits ? " (answer ok [id] | answer cancel)" : ""));
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            System.out.println("[host] open " + type.getSimpleName());
            if (!stack.isEmpty()) {
                // The covered activity is only paused while it waits; on a phone a fully covered
                // activity also gets onStop.
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
            stack.add(opened);
            if (opened.get() instanceof GameMainActivity) {
                game = (GameMainActivity) opened.get();
            }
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
