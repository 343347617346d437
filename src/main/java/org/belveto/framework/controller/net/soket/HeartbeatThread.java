/*
 * Polls every SLEEP milliseconds and, when nothing has been sent for longer than the config's
 * remain time, queues a heartbeat through the owner. lastSendTime is shared with SendThread, so
 * any real send postpones the heartbeat. A failure triggers restart.
 */
package org.belveto.framework.controller.net.soket;

import org.belveto.framework.controller.util.imp.log.Logs;

/**
 * 心跳包线程
 */
class HeartbeatThread extends Thread {
    HeartbeatThread(SocketHandler owner) {
        this.owner = owner;
    }

    final SocketHandler owner;

    public void run() {

        while (owner.isRuning) {
            if (System.currentTimeMillis() - owner.lastSendTime > owner.mCfg.getRemainTime()) {
                try {
                    owner.sendHeartPackage();
                } catch (Exception e) {// 发送失败的时候开启新的线程重联链接
                    Logs.logE(e);
                    owner.restart();
                }
                // Reset even after a failure, so a failing heartbeat is retried only after another
                // full interval.
                owner.lastSendTime = System.currentTimeMillis();
            }
            try {
                sleep(SocketHandler.SLEEP);
            } catch (Exception e2) {
            }
        }
    }
}
