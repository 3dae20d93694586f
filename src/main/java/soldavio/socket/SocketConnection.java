/*
 * Mutable holder for one WebSocket session, shared by SocketListener and its timer tasks;
 * closeConnection nulls client, which stops ReconnectTask reopening the socket.
 */
package soldavio.socket;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import soldavio.util.ServerUrl;

public class SocketConnection {

    public OkHttpClient client;
    public WebSocket socket;
    public WebSocketListener listener;
    public String url;

    public SocketConnection(String url, WebSocketListener listener) {
        this.url = ServerUrl.of(url);
        this.listener = listener;
        this.client = new OkHttpClient.Builder().build();
    }
}
