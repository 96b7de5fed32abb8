package app.util;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app's one socket to the backend (ApiConstants.BASE_URL), on which payments are confirmed.
 */
public final class SocketManager {

    private static SocketManager instance;
    private Socket socket;

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Opens the socket, unless it is open already.
     */
    public void connect() {
        try {
            if (socket == null) {
                socket = IO.socket(ApiConstants.BASE_URL);
            }
            if (!socket.connected()) {
                socket.connect();
            }
        } catch (URISyntaxException e) {
            Logger.logError("SocketManager", e);
        }
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public Socket getSocket() {
        return socket;
    }
}
