package soldavio.socket;

import java.util.TimerTask;

import okhttp3.WebSocket;

/**
 * Replaces the connection's socket with a new one built from the same request and listener.
 */
public class ReconnectTask extends TimerTask {

  public final SocketListener listener;

  public ReconnectTask(final SocketListener socketListener) {
    listener = socketListener;
  }

  @Override
  public void run() {
    SocketConnection connection = listener.connection;
    // Needs the old socket because its request is reused; with no socket, or no client after
    // closeConnection, no reconnect happens.
    if ((connection != null) && (connection.socket != null) && (connection.client != null)) {
      WebSocket socket = connection.socket;
      connection.socket = connection.client.newWebSocket(socket.request(), connection.listener);
    }
  }
}
