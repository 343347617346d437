/*
 * Polls the owner's input stream every SLEEP milliseconds while the running flag is set. It copies
 * whatever bytes are available into the shared buffer, hands them to analyse as one chunk, then
 * empties the buffer.
 */
package org.belveto.framework.controller.net.soket;

import java.io.ByteArrayOutputStream;

import org.belveto.framework.controller.util.imp.log.Logs;

/**
 * 读取响应线程
 */
class ReadThread extends Thread {
    ReadThread(SocketHandler owner) {
        this.owner = owner;
    }

    final SocketHandler owner;

    public void run() {

        while (owner.isRuning) {
            if (owner.mTmpOs == null)
                owner.mTmpOs = new ByteArrayOutputStream();

            try {
                // Reads one byte at a time only while available() reports data, so the loop never
                // blocks; a chunk ends wherever arrivals pause.
                while (owner.in.available() > 0) {
                    owner.mTmpOs.write(owner.in.read());
                }
            } catch (Exception e) {// 读数据失败的时候开启新的线程重联链接
                Logs.logE(e);
                owner.restart();
            }
            if (owner.mTmpOs.size() > 0) {// 拼包
                owner.analyse(owner.mTmpOs.toByteArray());
                owner.mTmpOs.reset();
            }

            try {
                sleep(SocketHandler.SLEEP);
            } catch (Exception e2) {
            }

        }
    }
}
