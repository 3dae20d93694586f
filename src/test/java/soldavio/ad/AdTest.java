/*
 * Seeds two ad placements in MiscRoutes before the Driver is built, so the ad init that follows
 * SDK init sees them. A test then requests a reward or interstitial ad and waits for a showing
 * dialog that has a view tagged "close". It clicks the views tagged "ad" and "close", and checks
 * two things: the exact order of the game's callbacks for that ad kind, each carrying its
 * placementId, and an adReport request recorded by the local server.
 */
package soldavio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.soldavio.sdk.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;
import soldavio.account2.Driver;
import localserver.MiscRoutes;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Ad init after SDK init, and reward / interstitial ads played from the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private Driver driver;
    private LocalServer server;
    private GameMainActivity game;

    @Before
    public void setUp() {
        // Clearing first means only these two placements exist; this must happen before new
        // Driver() triggers the ad init.
        MiscRoutes.adPlacements.clear();
        MiscRoutes.adPlacements.put("reward_1", "unit-reward-1");
        MiscRoutes.adPlacements.put("inter_1", "unit-inter-1");
        driver = new Driver();
        server = driver.server;
        game = driver.game;
        // setUp fails here if the ad init message never arrives.
        assertNotNull("ad init", await("onAdInitSuccess"));
    }

    private String[] await(String method) {
        return driver.await(method, 0);
    }

    /** Methods the game received from the first one whose name starts with prefix. */
    private List<String> received(String prefix) {
        // Names are collected in arrival order with repeats kept, so comparing with a List checks
        // both order and count.
        List<String> names = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            if (m[1].startsWith(prefix)) names.add(m[1]);
        }
        return names;
    }

    private Dialog shownAd() throws InterruptedException {
        // 500 rounds of about 20 ms give roughly ten seconds. The close tag separates an ad dialog
        // from any other dialog that may be showing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.getWindow().getDecorView().findViewWithTag("close") != null) return d;
            Thread.sleep(20);
        }
        throw new AssertionError("no ad shown");
    }

    private boolean reported(String eventType, String placement) throws InterruptedException {
        // 250 rounds of 20 ms give about five seconds. Each round copies the received list and
        // searches the copy, while the server may keep adding requests.
        for (int i = 0; i < 250; i++) {
            for (LocalServer.Req r : new ArrayList<>(server.received())) {
                // A match needs all four fields to agree: the ac, the event type, the placement
                // carried in extend, and an adtype of "applovin".
                if ("adReport".equals(r.ac) && eventType.equals(r.form.get("eventtype")) && placement.equals(r.form.get("extend"))
                        && "applovin".equals(r.form.get("adtype"))) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private void watch(Dialog ad) {
        // The ad is clicked before it is closed, which produces the Clicked callback ahead of
        // EndPlay and Closed.
        ad.getWindow().getDecorView().findViewWithTag("ad").performClick();
        ad.getWindow().getDecorView().findViewWithTag("close").performClick();
        // Idling delivers the callbacks the two clicks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardAdReportsEveryEventWithItsPlacement() throws Exception {
        game.requestSdkRewardAd("reward_1");
        watch(shownAd());
        assertEquals(List.of("onRewardedAdStartPlay", "onRewardedAdClicked", "onRewardedAdEndPlay", "onRewardedAdReward",
                "onRewardedAdClosed"), received("onRewardedAd"));
        for (String[] m : UnityPlayer.messages) {
            if (m[1].startsWith("onRewardedAd")) assertEquals("reward_1", new JSONObject(m[2]).getString("placementId"));
        }
        // A reward ad is reported with the event type onReward.
        assertTrue(reported("onReward", "reward_1"));
    }

    @Test
    public void interstitialAdReportsEveryEventWithItsPlacement() throws Exception {
        game.requestSdkInterstitialAd("inter_1");
        watch(shownAd());
        assertEquals(List.of("onInterstitialAdShow", "onInterstitialAdStardPlay", "onInterstitialAdClicked",
                "onInterstitialAdEndPlay", "onInterstitialAdClosed"), received("onInterstitialAd"));
        for (String[] m : UnityPlayer.messages) {
            if (m[1].startsWith("onInterstitialAd")) assertEquals("inter_1", new JSONObject(m[2]).getString("placementId"));
        }
        // An interstitial is reported with the event type onInterstitialAdShow.
        assertTrue(reported("onInterstitialAdShow", "inter_1"));
    }

    @Test
    public void unknownOrEmptyPlacementFails() throws Exception {
        game.requestSdkRewardAd("nowhere");
        JSONObject reward = new JSONObject(await("onRewardedAdPlayFailure")[2]);
        // The failure payload echoes the placementId the game asked for.
        assertEquals("nowhere", reward.getString("placementId"));
        assertEquals("激励广告播放失败：广告位ID未配置", reward.getString("msg"));

        // An empty placement fails with a different message from an unknown one.
        game.requestSdkInterstitialAd("");
        JSONObject interstitial = new JSONObject(await("onInterstitialAdPlayFailure")[2]);
        assertEquals("插屏广告播放失败：广告位ID不能为空", interstitial.getString("msg"));
    }
}
