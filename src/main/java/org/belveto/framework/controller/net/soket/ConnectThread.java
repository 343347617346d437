/*
 * Opens the TCP connection for a SocketHandler on its own thread, using the host and port from the
 * owner's config. On success it puts in fresh data streams, sets the running flag and starts the
 * read, send and heartbeat loops, which all poll that flag. On failure it clears the socket and
 * the flag. Either way it clears the owner's connecting flag, so restart can launch another
 * attempt.
 */
package org.belveto.framework.controller.net.soket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.belveto.framework.controller.util.imp.log.Logs;

/**
 * 连接启动 新线程
 */
class ConnectThread extends Thread {
    ConnectThread(SocketHandler owner) {
        this.owner = owner;
    }

    final SocketHandler owner;

    public void run() {

        try {
            owner.mSocket = new Socket(owner.mCfg.getIp(), owner.mCfg.getPort());

            // Streams left from an earlier connection are closed before these fields are replaced.
            if (owner.in != null) {
                owner.in.close();
                owner.in = null;
            }
            if (owner.os != null) {
                owner.os.close();
                owner.os = null;
            }
            owner.os = new DataOutputStream(owner.mSocket.getOutputStream());
            owner.in = new DataInputStream(owner.mSocket.getInputStream());
            // Must be set before the three threads start, because each loop exits at once when
            // this flag is false.
            owner.isRuning = true;

            // 读线程
            owner.mReadCntrl = new ReadThread(owner);
            // 发送线程
            owner.mSendCntrl = new SendThread(owner);
            // 心跳包线程
            owner.heartbeatThread = new HeartbeatThread(owner);

            owner.mReadCntrl.start();
            owner.mSendCntrl.start();
            owner.heartbeatThread.start();
            Logs.logPint("Framework Socket connected : ", owner.mSocket.isConnected());
        }

        catch (Exception e) {
            owner.isRuning = false;
            owner.mSocket = null;
            Logs.logE(e);
        } finally {
            owner.connecting = false;
        }

    }
}
