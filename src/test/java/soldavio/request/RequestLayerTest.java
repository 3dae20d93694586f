/*
 * Sends a user/info request through SdkHelper.sendAsyncRequest to a LocalServer that holds one
 * account, alice, and checks which callback of UserInfoResultHandler receives the answer. The
 * callback writes into result, and sendUserInfo polls until one slot is set. The cases are a known
 * user, an unknown one, and a route that answers with HTML.
 */
package soldavio.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import soldavio.ad.forward.SdkHelper;
import soldavio.crash.CrashReportContext;
import soldavio.response.AccountResponse;

/** The SDK's user/info request goes through its own sender to the local server and back to its handler. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * Index 0 gets the AccountResponse on success; indexes 1 and 2 get the error code and message
     * on failure. All slots stay null until a callback runs, and that ends the wait.
     */
    private final Object[] result = new Object[3];

    @Before
    public void setUp() {
        // CrashReporter loops the main looper itself, which never returns under Robolectric's paused looper.
        CrashReportContext.mainHandler.removeCallbacksAndMessages(null);
        server = LocalServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("password", "pw");
        account.put("rid", "1001");
        account.put("phone", "13800000000");
        server.accounts.put("alice", account);
    }

    private void sendUserInfo(String username) throws InterruptedException {
        sendUserInfo("https://sdk.example/common/?ct=user&ac=info", username);
    }

    private void sendUserInfo(String url, String username) throws InterruptedException {
        SdkHelper.sendAsyncRequest(context, url,
                new UserInfoRequest(context, username).build(),
                new UserInfoResultHandler(new ResultCallback<AccountResponse>() {
                    @Override
                    public void onSuccess(AccountResponse model) {
                        result[0] = model;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        result[1] = errorCode;
                        result[2] = errorMsg;
                    }
                }));
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds, so a
        // callback posted to the main thread gets to run. If none comes, the asserts fail on null.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void userInfoReachesItsHandler() throws Exception {
        sendUserInfo("alice");
        AccountResponse response = (AccountResponse) result[0];
        assertEquals("1001", response.data.rid);
        assertEquals("13800000000", response.data.phone);
        // The last request the server received is taken as the one this call sent.
        LocalServer.Req req = server.received().get(server.received().size() - 1);
        assertEquals("alice", req.form.get("username"));
    }

    @Test
    public void serverErrorCodeReachesFailure() throws Exception {
        sendUserInfo("nobody");
        // 1001 and its message are the server's answer for an unknown user, passed to onFailure as
        // they came.
        assertEquals(1001, result[1]);
        assertEquals("用户不存在", result[2]);
    }

    @Test
    public void answerThatIsNotJsonReachesFailure() throws Exception {
        // A route answering HTML makes the SDK's parsing fail, which gives its own code 100002
        // rather than a server code.
        server.route("test/page", req -> "<html>busy</html>");
        sendUserInfo("https://sdk.example/common/?ct=test&ac=page", "alice");
        assertEquals(100002, result[1]);
        assertEquals("响应数据解析失败", result[2]);
    }
}
