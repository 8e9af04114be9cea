package net.velnebex.passport.android;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * The network as it is when it drops every connection: while it is on, the app's HTTP goes through
 * a relay on this machine that closes each connection without answering.
 */
public final class NetworkDown implements AutoCloseable {

    private final ProxySelector before = ProxySelector.getDefault();
    private final ServerSocket relay;

    public NetworkDown() throws IOException {
        relay = new ServerSocket(0);
        Thread closer = new Thread(() -> {
            while (!relay.isClosed()) {
                try (Socket connection = relay.accept()) {
                    connection.setSoLinger(true, 0);
                } catch (IOException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", relay.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    public void close() throws IOException {
        ProxySelector.setDefault(before);
        relay.close();
    }
}
