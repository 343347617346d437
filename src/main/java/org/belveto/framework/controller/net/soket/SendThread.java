/*
 * Drains the owner's send queue one batch per pass. Each request in the batch is recorded in the
 * waiting-response map so analyse can match the reply, then the batch is packed and written to the
 * output stream. It runs while the running flag is set and sleeps SLEEP milliseconds between
 * passes.
 */
package org.belveto.framework.controller.net.soket;

import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.httpMode.SocketRequest;

class SendThread extends Thread {
    SendThread(SocketHandler owner) {
        this.owner = owner;
    }

    final SocketHandler owner;

    public void run() {

        while (owner.isRuning) {
            synchronized (owner.mWaitSendList) {
                // Holding both locks keeps the queue and the waiting map consistent while a batch
                // moves from one to the other; analyse takes only the map lock.
                synchronized (owner.mWaitRespHash) {// 2个hashMap同时操作

                    if (owner.mWaitSendList.size() > 0) {// 拼包发送

                        SocketRequest[] reqs = owner.mWaitSendList.remove(0); // 每次取第一个
                        // 记录关系
                        if (reqs != null && reqs.length > 0) {
                            for (int i = 0; i < reqs.length; i++) {
                                // The key is protocol id and pip index joined by an underscore,
                                // e.g. id 7 and pip index 3 give 7_3. A later request with the
                                // same key replaces the earlier one, whose listener then never
                                // fires.
                                owner.mWaitRespHash.put(reqs[i].getProtocolId() + "_" + reqs[i].getPipIndex(), reqs[i]);
                            }
                        }

                        // 拼包
                        byte[] rebuild = BitDataRebuildUtils.rebuild(reqs);// 打包
                        if (rebuild != null) {
                            try {
                                owner.os.write(rebuild);
                                owner.os.flush();
                            } catch (Exception e) {// 写数据失败的时候开启新的线程重联链接
                                Logs.logE(e);
                                owner.restart();
                            }
                        }

                        // Updated after every batch, even one that packed to null or failed to
                        // write, and this resets the heartbeat timer.
                        owner.lastSendTime = System.currentTimeMillis();

                    }

                }
            }

            try {
                sleep(SocketHandler.SLEEP);
            } catch (Exception e2) {
            }

        }
    }
}
