/*
 * Logs in with a Driver and waits for two socket messages the LocalServer collects: a report
 * naming the player's rid, then a heartbeat. It then logs out and checks three things: the socket
 * refuses to send, the heartbeat timer is cleared, and a ReconnectTask run afterwards leaves the
 * closed socket in place.
 */
package soldavio.socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import okhttp3.WebSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldavio.account2.Driver;

/** The WebSocket a login opens at the soldavio.server setting, and its close at logout. */
@RunWith(RobolectricTestRunner.class)
public class SocketTest {

    private static boolean received(Driver d, String prefix, String part) {
        // socketMessages is walked under its own monitor, matching the lock taken around it here
        // while messages may still come in.
        synchronized (d.server.socketMessages) {
            for (String m : d.server.socketMessages) if (m.startsWith(prefix) && m.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void reportAndHeartbeatReachTheServerAndLogoutClosesTheSocket() {
        SocketListener.instance = null; // one listener per process: a fresh one for this test's application
        Driver d = new Driver();
        d.login("sk_user", "secret11", "");
        Driver.until("report", () -> received(d, "type=report&", "userid=" + Driver.rid("sk_user")));
        // Counting messages before the wait means only one that arrives after the report can
        // satisfy the heartbeat check.
        int beats = d.server.socketMessages.size();
        Driver.until("heartbeat", 20, () -> d.server.socketMessages.size() > beats && received(d, "type=heartbeat", ""));

        SocketConnection connection = SocketListener.getInstance().connection;
        d.game.requestSdkLogout();
        assertNotNull(d.await("onLogoutSuccess", 0));
        // OkHttp's WebSocket.send returns false once the socket is closing or closed, so this
        // shows logout closed it.
        assertFalse(connection.socket.send("type=heartbeat"));
        assertNull(SocketListener.getInstance().heartbeatTimer);

        // A reconnect that a failure or a listed close code schedules after that close opens nothing.
        WebSocket closed = connection.socket;
        new ReconnectTask(SocketListener.getInstance()).run();
        assertSame(closed, connection.socket);
    }
}
