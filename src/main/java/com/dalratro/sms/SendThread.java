/*
 * Queues outgoing texts and sends them one at a time from its own thread. put appends a message to
 * smsSendQue and wakes a waiting reader, and run loops forever, taking messages with get and
 * handing them to the connector. Every access to the queue holds its monitor. setConnector must be
 * called before start, since run calls the connector without a null check.
 */
package com.dalratro.sms;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * <p>Title: 向短信中心发送信息的线程</p>
 *
 * <p>Description: 将短信息从内存缓冲队列中取出,发送给短信中心</p>
 */
public class SendThread
    extends Thread {
    //消息队列
    LinkedList smsSendQue = new LinkedList();
    //通讯方式连接器
    private SmsConnector connector = null;

    public SendThread() {
    }

    public void setConnector(SmsConnector connector) {
        this.connector = connector;
    }
    //将消息放入队尾
    public void put(String mobile, String content) {
        synchronized (smsSendQue) {
            Message msg = new Message(mobile, content);
            smsSendQue.addLast(msg);
            // notify wakes one thread blocked in get, and only put adds entries.
            smsSendQue.notify();
        }
    }
    //将消息从队列头取出
    public Message get() {
        synchronized (smsSendQue) {
            //队列为空时才等待,避免丢失已入队的消息
            if (smsSendQue.isEmpty()) {
                try {
                    // An interrupt or a spurious wakeup can return while the queue is still empty;
                    // removeFirst then throws, and get returns null instead of waiting again.
                    smsSendQue.wait();
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Message msg;
            try {
                msg = (Message) smsSendQue.removeFirst();
            }
            catch (NoSuchElementException e) {
                msg = null;
            }

            return msg;
        }
    }
    //线程执行,将消息发送出去
    public void run() {
        for (; ; ) {
            Message temp = this.get();
            // A null from an empty wakeup is skipped, and the loop calls get again.
            if (temp != null) {
                connector.sendSms(temp.mobile, temp.content);
            }
        }
    }
    //辅助类,封装消息
    private class Message {
        public String mobile = "";
        public String content = "";

        public Message(String mobile, String content) {
            this.mobile = mobile;
            this.content = content;
        }
    }
}
