/*
 * Timer task that sends one text heartbeat over the shared listener's current socket and logs
 * whether it was accepted.
 */
package soldavio.socket;

import java.util.TimerTask;

import soldavio.ad.forward.SdkHelper;

public class HeartbeatTask extends TimerTask {

  public final SocketListener listener;

  public HeartbeatTask(final SocketListener socketListener) {
    listener = socketListener;
  }

  @Override
  public void run() {
    String heartbeat = "type=heartbeat";
    SdkHelper.logDebug("socket send message : " + heartbeat);
    // Read on every run, so a socket replaced by ReconnectTask is used by the next beat; with no
    // connection nothing is sent.
    SocketConnection connection = listener.connection;
    if (connection != null) {
      boolean isSuccess = connection.socket != null ? connection.socket.send(heartbeat) : false;
      if (isSuccess) {
        SdkHelper.logDebug("socket send message success");
      } else {
        SdkHelper.logDebug("socket send message failure");
      }
    }
  }

}
