package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.belveto.framework.controller.net.soket.IServerConfig;
import org.belveto.framework.controller.net.soket.SocketClient;
import org.belveto.framework.controller.net.soket.SocketHandler;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.httpMode.Response;
import org.belveto.framework.model.httpMode.SocketRequest;
import org.belveto.framework.controller.net.http.complet.CompletListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    @Test
    public void socketReplyReachesTheRequestListener() throws Exception {
        // Port 0 lets the system pick a free port, read back through getLocalPort. The backlog is
        // 1 because only one connection is expected.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final BlockingQueue<String> heard = new ArrayBlockingQueue<String>(1);
        new Thread(() -> {
            try (Socket peer = server.accept()) {
                InputStream in = peer.getInputStream();
                // A single read of up to four bytes, which assumes "ping" arrives in one piece.
                byte[] buf = new byte[4];
                int n = in.read(buf);
                heard.add(new String(buf, 0, n));
                OutputStream out = peer.getOutputStream();
                out.write("pong".getBytes());
                out.flush();
                // Keeps the connection open after the reply, because closing it at once could cut
                // the client off before it reads "pong".
                Thread.sleep(2000);
            } catch (Exception ignored) {
            }
        }).start();
        final BlockingQueue<Response> replies = new ArrayBlockingQueue<Response>(1);
        SocketRequest request = new SocketRequest(new CompletListener() {
            @Override
            public void handleCompleted(Object result) {
                // The listener is called with the reply wrapped in a Response, and the queue hands
                // it to the test thread.
                replies.add((Response) result);
            }

            @Override
            public void handleException(SoftException exception) {
            }
        }, "", 1001);
        request.writeBytes("ping".getBytes());

        SocketClient.getInstance().sendRequest(request, config(server.getLocalPort()));

        // Waits up to 5 seconds for the reply; a null means none came.
        Response reply = replies.poll(5, TimeUnit.SECONDS);
        assertEquals("ping", heard.poll(1, TimeUnit.SECONDS));
        assertTrue(reply != null);
        assertEquals("pong", new String(reply.getData()));
        server.close();
    }

    /**
     * Builds a fresh config for each call, with only the port varying between tests.
     */
    static IServerConfig config(final int port) {
        return new IServerConfig() {
            public String getIp() {
                return "127.0.0.1";
            }

            public int getPort() {
                return port;
            }

            public long getRemainTime() {
                return 60000;
            }
        };
    }

    @Test
    public void requestsSentWhileTheFirstConnectIsUnderWayShareItsSocket() throws Exception {
        // A backlog of 5 lets extra connections queue, so a second connect would be counted rather
        // than refused.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final AtomicInteger accepted = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    // Accepted sockets are counted and left open; the loop ends when server.close
                    // makes accept throw.
                    server.accept();
                    accepted.incrementAndGet();
                }
            } catch (Exception ignored) {
            }
        }).start();
        // The three requests go out back to back on the shared SocketClient, so the later ones are
        // sent while the first connect may still be in progress.
        for (int i = 0; i < 3; i++) {
            SocketRequest request = new SocketRequest(null, "", 1001);
            request.writeBytes("ping".getBytes());
            SocketClient.getInstance().sendRequest(request, config(server.getLocalPort()));
        }
        // After half a second, a single accepted connection shows that all three requests went
        // over one socket.
        Thread.sleep(500);
        assertEquals(1, accepted.get());
        server.close();
    }

    /**
     * Address reuse is set before bind so that the third test can bind the same port again right
     * after closing the first server.
     */
    static ServerSocket listen(int port) throws Exception {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        return server;
    }

    /**
     * Uses the given SocketHandler directly rather than the shared SocketClient, so each test
     * holds its own connection state. The null listener means replies are ignored.
     */
    static void send(SocketHandler handler, String text) {
        SocketRequest request = new SocketRequest(null, "", 1001);
        request.writeBytes(text.getBytes());
        handler.sendRequest(request);
    }

    @Test
    public void afterAReconnectFailsWhileTheServerIsDownTheNextRequestConnectsAgain() throws Exception {
        ServerSocket server = listen(0);
        int port = server.getLocalPort();
        SocketHandler handler = new SocketHandler(config(port));
        send(handler, "one");
        // The first connection is accepted and closed at once, and then the server is closed, so
        // nothing listens on the port any more.
        server.accept().close();
        server.close();
        // the band's link breaks: writing fails and the reconnect finds no server
        for (int i = 0; i < 3; i++) {
            send(handler, "lost");
            // The pauses give each failed write and reconnect time to finish before the next send.
            Thread.sleep(200);
        }

        server = listen(port);
        // With both timeouts set, a client that never reconnects, or never sends "again", fails
        // the test after 3 seconds instead of hanging.
        server.setSoTimeout(3000);
        send(handler, "again");
        Socket peer = server.accept();
        peer.setSoTimeout(3000);
        // a heartbeat may come first
        StringBuilder heard = new StringBuilder();
        // Reads one byte at a time until the text ends with "again" or the peer closes the stream.
        for (int b; !heard.toString().endsWith("again") && (b = peer.getInputStream().read()) != -1; ) {
            heard.append((char) b);
        }
        assertTrue(heard.toString().endsWith("again"));
        server.close();
    }
}
