/*
 * Checks the attribution SDK named by the OK_ADSDK_NAME meta-data, the OAID kept in shared
 * preferences, and crash reporting against a LocalServer. The first test sets the meta-data and
 * reruns the application's onCreate. It then drives a Driver through register, web pay and the
 * activity's end, reading TurboAgent.calls and the server's adReport requests at each step.
 * tearDown removes the name, restores the google platform and clears
 * SoldaVioSdkApplication.adSdkAction, since all three outlive a test. The second test throws on a
 * thread's own looper and waits for the crash report.
 */
package soldavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.kwai.monitor.log.TurboAgent;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.sclx.R;

import localserver.LocalServer;
import localserver.PayRoutes;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import soldavio.account2.Driver;
import soldavio.crash.CrashReportContext;
import soldavio.crash.CrashReporter;
import soldavio.database.DatabaseManager;
import soldavio.payment.PaymentWebFragment;

/** The attribution SDK the manifest names, the MSA OAID, and crash reports. */
@RunWith(RobolectricTestRunner.class)
public class ActionSdkTest {

    /**
     * Returns the package's meta-data Bundle itself, so every put or remove changes what the
     * application reads later.
     */
    private Bundle meta() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @After
    public void tearDown() throws Exception {
        meta().remove("OK_ADSDK_NAME");
        meta().putString("SOLDAVIO_PLATFORM", "google");
        SoldaVioSdkApplication.adSdkAction = null;
    }

    /**
     * An adReport request counts when both adtype and eventtype match. The list is copied first
     * because requests may still arrive while the test polls.
     */
    private static boolean reported(LocalServer server, String adType, String eventType) {
        for (LocalServer.Req r : new ArrayList<>(server.received())) {
            if ("adReport".equals(r.ac) && adType.equals(r.form.get("adtype")) && eventType.equals(r.form.get("eventtype"))) return true;
        }
        return false;
    }

    @Test
    public void chosenAttributionSdkGetsInitLifecycleRegisterAndPay() throws Exception {
        Bundle meta = meta();
        meta.putString("OK_ADSDK_NAME", "OkKuaiShouActionSDK");
        // The id is given with a leading underscore, yet it must reach TurboAgent's init as 90001.
        meta.putString("KS_APP_ID", "_90001");
        meta.putString("KS_APP_NAME", "sclx");
        meta.putString("SOLDAVIO_PLATFORM", "okgame");
        TurboAgent.calls.clear();
        RuntimeEnvironment.getApplication().onCreate();
        // init must be called with the id, the app name and 2001. The calls list is the failure
        // message, so a mismatch shows everything recorded.
        assertTrue(TurboAgent.calls.toString(), TurboAgent.calls.contains("[init, 90001, sclx, 2001]"));

        DatabaseManager.instance = null;
        Driver driver = new Driver();
        LocalServer server = driver.server;
        assertTrue(TurboAgent.calls.contains("[onAppActive]"));
        assertTrue(TurboAgent.calls.contains("[onPageResume]"));
        // By the time the Driver is up, the OAID must be stored non-empty under this preferences
        // file and key.
        assertFalse(driver.game.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", 0)
                .getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "").isEmpty());

        driver.game.requestSdkLogin();
        Activity screen = Driver.started(driver.game, SoldaVioLoginActivity.class);
        TextView register = screen.findViewById(R.id.registerTextView);
        Spanned text = (Spanned) register.getText();
        // The register link is a ClickableSpan inside the text, so it is clicked through its first
        // span; the idle then runs what the click posted to the main looper.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(register);
        shadowOf(Looper.getMainLooper()).idle();
        // The account count is appended so that the user name is new on this server.
        Driver.type(screen, R.id.accountEditText, "kwaiplayer" + server.accounts.size());
        Driver.type(screen, R.id.passwordEditText, "secret123");
        Driver.tap(screen, R.id.sureButton);
        assertNotNull(driver.await("onLoginSuccess", 0));
        assertTrue(TurboAgent.calls.contains("[onRegister]"));
        // Events 1 and 2, both with adtype kuaishou, are the reports the test waits for after
        // register and after pay.
        Driver.until("register report", () -> reported(server, "kuaishou", "1"));

        // Web pay (okgame): the pay screen, a pay type, the order paid on the server, the page's success link.
        driver.game.requestSdkPay("gem_6", "g-kwai", "", "ext", "宝石", "", "r1", "role", "3", "s1", "server", "0", "0", "0", "CNY");
        SoldaVioPayActivity pay = Driver.started(driver.game, SoldaVioPayActivity.class);
        WebView center = pay.findViewById(pay.getResources().getIdentifier("webView", "id", pay.getPackageName()));
        // Handing the wxpay link to the WebViewClient picks a pay type as a click in the page
        // would.
        shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, "okgamepay:wxpay");
        Object[] page = new Object[1];
        // page keeps the fragment from the last poll so it can be used once the wait is over.
        Driver.until("web pay page", () -> (page[0] = pay.getFragmentManager().findFragmentById(
                pay.getResources().getIdentifier("contentFrame", "id", pay.getPackageName()))) instanceof PaymentWebFragment);
        Driver.until("order", () -> server.orders.values().stream().anyMatch(o -> "g-kwai".equals(o.get("orderid"))));
        // The order must exist on the server before markPaid. The page's success link then has to
        // give onPaySuccess and onPay with amount 6.0.
        PayRoutes.markPaid(server, "g-kwai");
        WebView web = ((PaymentWebFragment) page[0]).webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "okgamepayover:success");
        assertNotNull(driver.await("onPaySuccess", 0));
        assertTrue(TurboAgent.calls.toString(), TurboAgent.calls.contains("[onPay, 6.0]"));
        Driver.until("pay report", () -> reported(server, "kuaishou", "2"));

        driver.controller.pause();
        assertTrue(TurboAgent.calls.contains("[onPagePause]"));
        driver.controller.stop().destroy();
        // After stop and destroy, the last recorded call must be unRegisterOAIDListener.
        assertEquals("[unRegisterOAIDListener]", TurboAgent.calls.get(TurboAgent.calls.size() - 1));
    }

    @Test
    public void crashOnALooperIsReportedToTheServer() {
        // The one the application posted would loop the paused main looper; this one runs on the game's own looper.
        CrashReportContext.mainHandler.removeCallbacksAndMessages(null);
        LocalServer server = LocalServer.start();
        // The thread prepares its own looper, posts a task that throws, then runs CrashReporter
        // there. A crash request carrying the message must follow. The thread is a daemon so it
        // does not keep the JVM alive.
        Thread gameLoop = new Thread(() -> {
            Looper.prepare();
            new Handler(Looper.myLooper()).post(() -> {
                throw new IllegalStateException("boom in the game loop");
            });
            new CrashReporter().run();
        });
        gameLoop.setDaemon(true);
        gameLoop.start();
        Driver.until("crash report", () -> {
            for (LocalServer.Req r : new ArrayList<>(server.received())) {
                if ("crash".equals(r.ac) && r.form.get("message").contains("boom in the game loop")) return true;
            }
            return false;
        });
    }
}
