/*
 * Each test starts the local server and resets the SDK's static state. That includes the process
 * flags, the BillingClient class's controls, BillingManager, the database instance and the
 * progress dialog. It then builds the game activity and logs in by saving a token user. The Google
 * Play tests steer BillingClient (payNextFlow, productDetailsSupported, addOwnedPurchase) and
 * check the status of the server's order. The okgame tests set the platform meta-data, open the
 * pay screen, follow pay links in its WebViews, and let the SDK's status queries run. Game results
 * are read through await, which returns the JSON payload of the first message with any of the
 * given names.
 */
package soldavio.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;
import localserver.PayRoutes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soldavio.account2.Driver;
import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.database.DatabaseManager;
import soldavio.login.LoginInfo;
import soldavio.payment.PayCenterFragment;
import soldavio.payment.PaymentWebFragment;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    LocalServer server;
    ActivityController<GameMainActivity> controller;
    GameMainActivity game;
    String rid;
    /**
     * This holds the HTML of the wallet page; openWebPay sets it and the success-link test
     * searches it.
     */
    String walletPage;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // Static state survives between tests in the same JVM. All of it is cleared here, before
        // the activity is built, so nothing from an earlier test reaches this one.
        Driver.newProcess();
        BillingClient.reset();
        SessionState.isLoggedIn = false;
        BillingManager.initialized = false;
        BillingManager.billingClient = null;
        BillingManager.payListener = null;
        DatabaseManager.instance = null;
        SdkHelper.progressDialog = null;
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        game = controller.get();
        game.setUnityGameObjectName("Game");
        // The result is not used, but await throws after ten seconds, so setUp fails if ad init
        // never comes.
        await("onAdInitSuccess");
        rid = login();
        // Clearing after login means each test sees only the messages from its own payment.
        UnityPlayer.messages.clear();
    }

    /** A server account saved as the current user; the SDK's token login then logs it in. */
    String login() {
        String name = "payer" + System.nanoTime() % 100000;
        Map<String, String> account = new ConcurrentHashMap<>();
        // The rid comes from how many accounts already exist; for example, three accounts give
        // "50003".
        account.put("rid", String.valueOf(50000 + server.accounts.size()));
        account.put("password", "secret1");
        account.put("token", "tok" + name);
        server.accounts.put(name, account);
        // The token maps back to the account name, which is how the server resolves the saved
        // token at login.
        server.tokens.put("tok" + name, name);
        LoginInfo info = new LoginInfo();
        info.userName = name;
        info.userId = account.get("rid");
        info.token = "tok" + name;
        SdkHelper.saveCurrentUser(game, info);
        game.requestSdkLogin();
        await("onLoginSuccess");
        assertTrue(SessionState.isLoggedIn);
        return account.get("rid");
    }

    void pay(String productId, String orderId) {
        // Only the product id and the game's order id vary between tests; the other arguments are
        // fixed.
        game.requestSdkPay(productId, orderId, "", "ext", "宝石", "", "r1", "role", "3", "s1", "server", "0", "0", "0", "CNY");
    }

    JsonObject await(String... methods) {
        return await(Duration.ZERO, methods);
    }

    /** The first of these game messages; each poll first runs the main looper `step` on. */
    JsonObject await(Duration step, String... methods) {
        // Ten seconds is the deadline, whatever step is passed.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused clock forward by step. ZERO only runs work that is already
            // due, while 200 ms lets delayed posts fire: a 5 s retry comes due after 25 polls.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // The list is scanned from the start on every poll, so the earliest message with any
            // of the names wins.
            for (String[] m : UnityPlayer.messages) {
                for (String method : methods) {
                    if (m[1].equals(method)) {
                        // A missing or non-JSON payload becomes an empty object, so a later get
                        // returns null instead of failing to parse.
                        return m[2] == null || !m[2].startsWith("{") ? new JsonObject() : JsonParser.parseString(m[2]).getAsJsonObject();
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // On timeout, the error lists every method received so far.
        StringBuilder got = new StringBuilder();
        for (String[] m : UnityPlayer.messages) {
            got.append(' ').append(m[1]);
        }
        throw new AssertionError("no " + String.join("/", methods) + " in:" + got);
    }

    Map<String, String> order(String gameOrderId) {
        // Orders are matched on the game's order id stored under "orderid"; null means the server
        // has no such order.
        for (Map<String, String> o : server.orders.values()) {
            if (gameOrderId.equals(o.get("orderid"))) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void googlePayUnpaidEndsWithOrderCreated() {
        // Without payNextFlow the purchase is not paid, so it ends in a cancel or a failure.
        pay("gem_6", "g-unpaid");
        JsonObject result = await("onPayCancel", "onPayFailure", "onPaySuccess");
        assertEquals("g-unpaid", result.get("orderId").getAsString());
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m[1].equals("onPaySuccess")));
        // The order exists with status "0" and the player's rid, which shows it was created before
        // billing.
        assertEquals("0", order("g-unpaid").get("status"));
        assertEquals(rid, order("g-unpaid").get("rid"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        // payNextFlow makes the next billing flow end in a paid purchase.
        BillingClient.payNextFlow();
        pay("gem_6", "g-paid");
        JsonObject result = await("onPaySuccess", "onPayFailure", "onPayCancel");
        // Success must be the last message, so no failure or cancel arrives after it.
        assertEquals("onPaySuccess", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[1]);
        assertEquals("g-paid", result.get("orderId").getAsString());
        assertEquals("2", order("g-paid").get("status"));
        assertNotNull(order("g-paid").get("token"));
        // An empty owned list shows the purchase was consumed.
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void skuFallbackAlsoCompletesThePurchase() {
        // With product details unsupported, the purchase has to go through the SKU path.
        BillingClient.productDetailsSupported = false;
        BillingClient.payNextFlow();
        pay("gem_30", "g-sku");
        assertEquals("g-sku", await("onPaySuccess", "onPayFailure").get("orderId").getAsString());
        assertEquals("onPaySuccess", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[1]);
    }

    @Test
    public void unconsumedPurchaseIsRestoredAtNextResume() {
        pay("gem_6", "g-left");
        await("onPayCancel", "onPayFailure");
        // Play charged the user, but the result never reached the game.
        BillingClient.addOwnedPurchase("gem_6", rid, order("g-left").get("cno"));
        UnityPlayer.messages.clear();
        // The pause and resume cycle is what makes the SDK look for unconsumed purchases.
        controller.pause().resume();
        assertEquals("g-left", await("onPaySuccess").get("orderId").getAsString());
        assertEquals("2", order("g-left").get("status"));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void emptyProductIdFailsWithTheCodesMessage() {
        pay("", "g-empty");
        // The expected text is two string resources joined, looked up by name so no generated R
        // field is needed.
        String expected = game.getString(game.getResources().getIdentifier("joy_string_tips_pay_failed", "string", game.getPackageName()))
                + game.getString(game.getResources().getIdentifier("joy_string_tips_product_id_cannot_be_empty", "string", game.getPackageName()));
        assertEquals(expected, await("onPayFailure").get("msg").getAsString());
        // Validation fails before any order reaches the server.
        assertEquals(null, order("g-empty"));
    }

    /** okgame: the intent that opens the pay screen for this order. */
    Intent payScreen(String gameOrderId) throws Exception {
        // Setting the meta-data on the shadow package info switches the SDK to the okgame
        // platform; the read-back on the next line confirms the change is visible.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("SOLDAVIO_PLATFORM", "okgame");
        assertEquals("okgame", game.getPackageManager().getApplicationInfo(game.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("SOLDAVIO_PLATFORM"));
        pay("gem_6", gameOrderId);
        Intent intent = null;
        // Poll for up to 500 rounds of 20 ms until the game starts an activity.
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(game).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(SoldaVioPayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** okgame: pay screen, pay-type link, wallet page; returns the wallet page's WebView. */
    WebView openWebPay(String gameOrderId) throws Exception {
        Activity payActivity = Robolectric.buildActivity(SoldaVioPayActivity.class, payScreen(gameOrderId)).setup().get();
        WebView center = payActivity.findViewById(payActivity.getResources().getIdentifier("webView", "id", game.getPackageName()));
        // The pay centre's page is fetched over HTTP from the URL the WebView loaded, and must
        // offer the pay-type link.
        String page = get(shadowOf(center).getLastLoadedUrl());
        assertTrue(page, page.contains("okgamepay:wxpay"));
        // Calling shouldOverrideUrlLoading directly plays the part of tapping that link.
        shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, "okgamepay:wxpay");
        Object fragment = null;
        // Wait until the content frame holds the PaymentWebFragment.
        for (int i = 0; i < 500 && !(fragment instanceof PaymentWebFragment); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            fragment = payActivity.getFragmentManager().findFragmentById(
                    payActivity.getResources().getIdentifier("contentFrame", "id", game.getPackageName()));
            Thread.sleep(20);
        }
        WebView web = ((PaymentWebFragment) fragment).webView;
        // The order must already exist, unpaid, once the wallet page is open.
        assertEquals("0", order(gameOrderId).get("status"));
        walletPage = get(shadowOf(web).getLastLoadedUrl());
        // The wallet link is taken from the page and handed to the client the same way.
        Matcher wallet = Pattern.compile("href=\"(weixin://[^\"]+)\"").matcher(walletPage);
        assertTrue(walletPage, wallet.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, wallet.group(1));
        return web;
    }

    @Test
    public void webPaySuccessLinkAndPaidStatusReportSuccess() throws Exception {
        WebView web = openWebPay("w-paid");
        // The page's success link only returns to the SDK; the payment itself is this test's own call.
        Matcher link = Pattern.compile("href=\"(/pay/h5/done[^\"]+)\"").matcher(walletPage);
        assertTrue(walletPage, link.find());
        // The done path on the server answers with the success scheme the SDK listens for.
        assertTrue(get(server.url() + link.group(1)).contains("okgamepayover:success"));
        assertEquals("0", order("w-paid").get("status"));
        // The order is marked paid before the success link is handled, so the status query the
        // link triggers finds it paid.
        PayRoutes.markPaid(server, "w-paid");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "okgamepayover:success");
        assertEquals("w-paid", await("onPaySuccess", "onPayFailure").get("orderId").getAsString());
        assertEquals("onPaySuccess", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[1]);
    }

    @Test
    public void turnedPayScreenKeepsOneFragmentWithItsOrder() throws Exception {
        // recreate() simulates a configuration change on the pay screen.
        Activity turned = Robolectric.buildActivity(SoldaVioPayActivity.class, payScreen("w-turn")).setup().recreate().get();
        assertEquals(1, turned.getFragmentManager().getFragments().size());
        // The fragment found by its tag must still hold the original order id.
        assertEquals("w-turn", ((PayCenterFragment) turned.getFragmentManager().findFragmentByTag("kPayCenterFragment")).payModel.getOrderId());
    }

    @Test
    public void webPayLeftUnpaidReportsFailure() throws Exception {
        WebView web = openWebPay("w-unpaid");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "okgamepayover:success");
        // Unpaid at the first status query and at the retry 5 s later.
        assertEquals("w-unpaid", await(Duration.ofMillis(200), "onPayFailure", "onPaySuccess").get("orderId").getAsString());
        String cno = order("w-unpaid").get("cno");
        // Exactly two status queries for this cno: the first query and the retry.
        assertEquals(2, server.received().stream().filter(r -> "status".equals(r.ac) && cno.equals(r.get("cno"))).count());
        assertEquals("onPayFailure", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[1]);
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The "\\A" delimiter makes next() return the whole body; an empty body gives "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
