/*
 * Checks that a web payment refused for an unverified player leads through a TipsDialog to the
 * real-name screen, and that the same payment makes a server order once the player verifies. The
 * platform meta-data is set to okgame so pay goes through the web pay screen.
 * InitRoutes.antiAddictionGames is a shared static set, so tearDown clears it and later tests in
 * the JVM start without this game listed.
 */
package soldavio.realname;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldavio.account2.Driver.tap;
import static soldavio.account2.Driver.type;
import static soldavio.account2.Driver.until;

import android.app.Activity;
import android.webkit.WebView;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.sclx.R;

import java.util.Map;

import localserver.InitRoutes;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldavio.account2.Driver;
import soldavio.dialog2.TipsDialog;
import soldavio.util.AppUtils;

/** Web pay refused with 8002 leads to the real-name screen; once verified the player pays. */
@RunWith(RobolectricTestRunner.class)
public class PayRealNameTest {

    @After
    public void tearDown() {
        InitRoutes.antiAddictionGames.clear();
    }

    /**
     * Starts a pay request for gem_6, then picks the wxpay pay type by handing the okgamepay:wxpay
     * link to the pay screen's WebViewClient, as the page would on a click. It is used twice: once
     * to be refused, once after verification.
     */
    private static void payWithWallet(Driver d) {
        d.game.requestSdkPay("gem_6", "rn-order", "", "ext", "宝石", "", "r1", "role", "3", "s1", "server", "0", "0", "0", "CNY");
        Activity pay = Driver.started(d.game, SoldaVioPayActivity.class);
        WebView center = pay.findViewById(R.id.webView);
        shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, "okgamepay:wxpay");
    }

    @Test
    public void code8002OpensTheRealNameScreenAndAVerifiedPlayerPays() {
        Driver d = new Driver();
        shadowOf(d.game.getPackageManager()).getInternalMutablePackageInfo(d.game.getPackageName())
                .applicationInfo.metaData.putString("SOLDAVIO_PLATFORM", "okgame");
        d.login("rn_pay", "secret11", "");
        // The game id is listed only after the login has run, so only the payments meet the
        // anti-addiction routes.
        InitRoutes.antiAddictionGames.add(AppUtils.getGameId(d.game));

        payWithWallet(d);
        TipsDialog refused = (TipsDialog) Driver.dialog(TipsDialog.class);
        assertTrue(refused.content, refused.content.contains("实名认证"));
        refused.sureButton.performClick();
        // The screen is searched for from SoldaVioSdkApplication.currentActivity rather than from
        // d.game.
        SoldaVioRealNameActivity screen = Driver.started(SoldaVioSdkApplication.currentActivity, SoldaVioRealNameActivity.class);
        type(screen, R.id.nameEditText, "张三");
        type(screen, R.id.idCardEditText, "11010119900307803X");
        tap(screen, R.id.sureButton);
        // The screen finishing is the sign that verification went through before the second
        // payment.
        until("verified", screen::isFinishing);

        payWithWallet(d);
        // Success is any server order whose rid is this player's; all orders are scanned because
        // no order key is known here.
        until("order", () -> {
            for (Map<String, String> order : d.server.orders.values()) if (Driver.rid("rn_pay").equals(order.get("rid"))) return true;
            return false;
        });
    }
}
