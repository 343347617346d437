/*
 * Keeps one TCP connection to the configured server and matches replies to requests. Callers queue
 * batches with sendRequests. SendThread writes them and registers each request by key, while
 * ReadThread collects incoming bytes and calls analyse, which finds the waiting request by the
 * same key and passes it the response. restart and ConnectThread rebuild the connection and its
 * three worker threads, and the connecting flag keeps only one attempt under way. The workers
 * share state with this class through its package-private fields.
 */
package org.belveto.framework.controller.net.soket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.httpMode.Response;
import org.belveto.framework.model.httpMode.SocketRequest;

/**
 * 通讯控制类<br>
 * 连接并保持连接（断开后自动重连）,心跳包，消息的发送与接收<br>
 *
 * 1：保持连接包心跳包，短线自动连接机制<br>
 * 2：消息封装成request发送 接收Response<br>
 * 3：记录包的关系，回来的包找到原先的那份<br>
 */
public class SocketHandler {
    /**
     * Poll and wait interval in milliseconds, used by every worker loop and by restart.
     */
    static final long SLEEP = 10;

    IServerConfig mCfg;

    Socket mSocket;
    /**
     * Requests awaiting a reply, keyed protocol id + "_" + pip index; an entry leaves only when a
     * matching response arrives.
     */
    HashMap<String, SocketRequest> mWaitRespHash;
    /**
     * Each entry is one batch that SendThread packs and writes together, oldest first.
     */
    ArrayList<SocketRequest[]> mWaitSendList;

    ReadThread mReadCntrl; // 读取控制
    SendThread mSendCntrl;// 发送控制

    DataOutputStream os;
    DataInputStream in;
    volatile boolean isRuning;
    volatile boolean connecting; // a ConnectThread is under way

    ByteArrayOutputStream mTmpOs; // 多个包接收到之后先进行组装

    public SocketHandler(IServerConfig cfg) {
        mCfg = cfg;
    }

    /** 响应数据进行分析与对应 **/
    final void analyse(byte[] data) {
        if (data == null) {
            Logs.logPint("Frame ", " socket data size is 0");
            // 暂时不做处理
        } else {
            Response[] res = analyseData(data);// 切包
            if (res != null && res.length > 0) {
                // 需要根据包类型找hash值

                for (int i = 0; i < res.length; i++) {

                    // 如果能拿到数据同步去除 ，拿不到数据可能是响应太慢，不需要处理
                    synchronized (mWaitRespHash) {
                        String key = res[i].getSocetProtocolId() + "_" + res[i].getPipIndex();
                        // Uses remove rather than get, so each request's listener is called at
                        // most once; a reply with no waiting entry is dropped.
                        SocketRequest req = mWaitRespHash.remove(key);
                        if (req != null && req.getmListener() != null) {

                            req.getmListener().handleCompleted(res[i]);// 二次解析

                        }
                    }
                }
            }

        }
    }

    /** 切包 不拼包**/
    private Response[] analyseData(byte[] data) {
        // Treats the whole chunk as one response with a fixed protocol id, so it matches only
        // requests registered under that id and the response's pip index.
        Response[] ans = new Response[1] ;
        ans [ 0 ] = new Response() ;
        ans [0].setSocetProtocolId(1001);
        ans [0].setData(data);
        return ans ;

    }

    /** 重新启动连接 **/
    final synchronized boolean restart() {
        boolean ans = false;
        // Returns true without doing anything while a ConnectThread is already running, so
        // failures in several workers at once start only one reconnect.
        if (connecting)
            return true;
        try {
            // 关闭读写线程
            isRuning = false;
            // Gives the worker loops, which check isRuning once per SLEEP, time to see the flag
            // and stop before new ones are made.
            Thread.sleep(SLEEP);
            mSendCntrl = null;
            mReadCntrl = null;
            connecting = true;
            new ConnectThread(this).start();

            ans = true;
        } catch (Exception e) {
            Logs.logE(e);
            isRuning = false;
        }

        return ans;
    }

    /** 发送心跳包 **/
    final void sendHeartPackage() {
        SocketRequest req = new SocketRequest(null, "", 10000);
        req.writeBytes("我是心跳包".getBytes());
        sendRequest(req);
    }

    public IServerConfig getmCfg() {
        return mCfg;
    }

    /** (添加对象后)通知发送 **/
    public void sendRequest(SocketRequest req) {
        sendRequests(new SocketRequest[] { req });
    }

    public void sendRequests(SocketRequest[] multiReq) {

        // 当网络未连接，或者链接中断时，需要重新连接Socket

        if (multiReq != null && multiReq.length >= 1) {
            // Queues are created on the first send, before restart can start the worker threads
            // that use them.
            if (mWaitSendList == null)
                mWaitSendList = new ArrayList<SocketRequest[]>();

            if (mWaitRespHash == null)
                mWaitRespHash = new HashMap<String, SocketRequest>();

            synchronized (mWaitSendList) {
                mWaitSendList.add(multiReq);
            }

            try {
                if (mSocket == null || !mSocket.isConnected()) {
                    restart();// 没有链接重新链接
                }
            } catch (Exception e) {
                Logs.logE(e);
            }

        }

    }

    public void setmCfg(IServerConfig mCfg) {
        this.mCfg = mCfg;
    }

    public void stopSocket() {
        // The worker loops exit after their current pass; queued and waiting requests are kept.
        isRuning = false;
        try {
            if (mSocket != null)
                mSocket.close();// 关闭连接及其读写流
        } catch (Exception e) {
            Logs.logE(e);
        }
        mSocket = null;

        heartbeatThread = null;
        mReadCntrl = null;
        // 发送线程
        mSendCntrl = null;

    }

    HeartbeatThread heartbeatThread;// 控制心跳包发包时间的间隔
    long lastSendTime;// 最后一次包的发送时间
}
