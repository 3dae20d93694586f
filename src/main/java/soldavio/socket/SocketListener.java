/*
 * Process-wide WebSocket listener that reports the current user when a socket opens, sends a
 * heartbeat every 10 seconds, and schedules reconnects after failures or abnormal closes.
 * Heartbeat and reconnect each own one Timer and one task, and each start cancels the previous
 * pair first. The socket and client live in the shared SocketConnection, which both tasks read
 * when they fire.
 */
package soldavio.socket;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import soldavio.ad.forward.SdkHelper;
import soldavio.login.LoginInfo;
import soldavio.util.DeviceInfo;

public class SocketListener extends WebSocketListener {

  /**
   * volatile lets the double-checked creation in getInstance publish a fully built instance.
   */
  public static volatile SocketListener instance;
  public SocketConnection connection;
  public Context context;

  public TimerTask heartbeatTask;
  public Timer heartbeatTimer;
  /**
   * Close codes 1001 to 1015 from the WebSocket standard; 1000, the normal closure closeConnection
   * sends, is absent, so a close ending with 1000 only logs.
   */
  public List<Integer> reconnectCodes;
  /**
   * Integer.MAX_VALUE makes retries effectively unlimited; onOpen restores the same value.
   */
  public int maxRetryCount;
  public TimerTask reconnectTask;
  public Timer reconnectTimer;
  public int retryCount;

  public SocketListener() {
    context = SoldaVioSdkApplication.getAppContext();
    reconnectCodes = new ArrayList<>();
    reconnectCodes.add(1001);
    reconnectCodes.add(1002);
    reconnectCodes.add(1003);
    reconnectCodes.add(1004);
    reconnectCodes.add(1005);
    reconnectCodes.add(1006);
    reconnectCodes.add(1007);
    reconnectCodes.add(1008);
    reconnectCodes.add(1009);
    reconnectCodes.add(1010);
    reconnectCodes.add(1011);
    reconnectCodes.add(1012);
    reconnectCodes.add(1013);
    reconnectCodes.add(1014);
    reconnectCodes.add(1015);
    maxRetryCount = Integer.MAX_VALUE;
    retryCount = 0;
  }

  public static SocketListener getInstance() {
    if (instance == null) {
      synchronized (SocketListener.class) {
        if (instance == null) {
          instance = new SocketListener();
        }
      }
    }
    return instance;
  }

  public void closeConnection() {
    if (connection != null) {
      if (connection.socket != null) {
        connection.socket.close(1000, null);
      }
      if (connection.client != null) {
        // With the client gone, any ReconnectTask that still fires skips its reconnect.
        connection.client = null;
      }
    }
    cancelHeartbeat();
    cancelReconnect();
  }

  public final void scheduleReconnect() {
    if (retryCount < maxRetryCount) {
      int delay;
      // Offline, it waits 10 s without counting the attempt, so outages never use up retries;
      // online, it waits 3 s and counts it, so delay 3 schedules one run after 3000 ms.
      if (DeviceInfo.getNetworkType(context).equals("unavailable")) {
        delay = 10;
        SdkHelper.logDebug("socket connect retry, but no network");
      } else {
        delay = 3;
        retryCount++;
        SdkHelper.logDebug("socket connect retry");
      }
      // Cancels any pending attempt first, so a new failure replaces the scheduled reconnect
      // instead of adding a second timer.
      cancelReconnect();
      reconnectTask = new ReconnectTask(this);
      reconnectTimer = new Timer();
      reconnectTimer.schedule(reconnectTask, delay * 1000);
    } else {
      SdkHelper.logDebug("socket stop connect retry");
      cancelReconnect();
    }
  }

  public final void cancelHeartbeat() {
    if (heartbeatTask != null) {
      heartbeatTask.cancel();
      heartbeatTask = null;
    }
    if (heartbeatTimer != null) {
      heartbeatTimer.cancel();
      heartbeatTimer = null;
    }
  }

  public final void cancelReconnect() {
    if (reconnectTimer != null) {
      reconnectTimer.cancel();
      reconnectTimer = null;
    }
    if (reconnectTask != null) {
      reconnectTask.cancel();
      reconnectTask = null;
    }
  }

  @Override
  public void onClosed(WebSocket webSocket, int code, String reason) {
    super.onClosed(webSocket, code, reason);
    SdkHelper.logDebug("WebSocketListener onClosed code = " + code + " reason = " + reason);
    cancelHeartbeat();
    // Only listed codes reconnect: 1006 schedules a retry, while 1000 just logs a normal close.
    if (reconnectCodes.contains(code)) {
      SdkHelper.logDebug("socket reconnect");
      scheduleReconnect();
    } else {
      SdkHelper.logDebug("socket close normal");
    }
  }

  @Override
  public void onClosing(WebSocket webSocket, int code, String reason) {
    super.onClosing(webSocket, code, reason);
    SdkHelper.logDebug("WebSocketListener onClosing code = " + code + " reason = " + reason);
  }

  @Override
  public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    super.onFailure(webSocket, t, response);
    SdkHelper.logDebug("WebSocketListener onFailure: " + t.toString());
    cancelHeartbeat();
    // Unlike onClosed, every failure schedules a reconnect whatever its cause.
    scheduleReconnect();
  }

  @Override
  public void onMessage(WebSocket webSocket, String text) {
    super.onMessage(webSocket, text);
    if (TextUtils.isEmpty(text)) {
      SdkHelper.logDebug("WebSocketListener onMessage text: text is empty");
    } else {
      SdkHelper.logDebug("WebSocketListener onMessage text: " + text);
    }
  }

  @Override
  public void onOpen(WebSocket webSocket, Response response) {
    super.onOpen(webSocket, response);
    SdkHelper.logDebug("WebSocketListener onOpen");
    // A successful open resets the count, so the next outage starts from zero.
    retryCount = 0;
    maxRetryCount = Integer.MAX_VALUE;
    LoginInfo userInfo = SdkHelper.getCurrentUser(context);
    if (userInfo == null) {
      // Without a user the session closes with 1000 and drops the client, so no report or
      // heartbeat starts and later reconnects are skipped.
      closeConnection();
      return;
    }
    // 上报
    ReportRequest request = new ReportRequest(context, userInfo);
    String params = SdkHelper.buildQueryString(request.buildParams());

    String message = ("type=report&" + params).trim();
    SdkHelper.logDebug("socket send message : " + message);
    if (connection != null) {
      // Sends through connection.socket, not the webSocket argument; with no stored socket,
      // nothing is sent and failure is logged.
      boolean isSuccess = connection.socket != null ? connection.socket.send(message) : false;
      if (isSuccess) {
        SdkHelper.logDebug("socket send message success");
      } else {
        SdkHelper.logDebug("socket send message failure");
      }
    }

    // Replaces any heartbeat from an earlier open; the first beat comes after 10 s, then every 10
    // s until cancelHeartbeat.
    cancelHeartbeat();
    heartbeatTask = new HeartbeatTask(this);
    heartbeatTimer = new Timer();
    heartbeatTimer.schedule(heartbeatTask, 10000, 10000);
  }

  @Override
  public void onMessage(WebSocket webSocket, ByteString bytes) {
    super.onMessage(webSocket, bytes);
    SdkHelper.logDebug("WebSocketListener onMessage bytes");
  }

}
