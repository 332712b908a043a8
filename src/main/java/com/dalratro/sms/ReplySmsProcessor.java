/*
 * Pairs an SmsProcessor with a SendThread, which is created with the processor, started by
 * setSmsCon and stopped by destroy. The deliver and report handlers only print console lines.
 */
package com.dalratro.sms;

public class ReplySmsProcessor extends SmsProcessor {
    public ReplySmsProcessor() {
        sendThread = null;
        sendThread = new SendThread();
    }

    public void destroy() {
        super.destroy();
        System.out.println("Stoping SendThread...");
        sendThread.stop();
    }

    public void startSendThread() {
        sendThread.start();
    }

    public void setSmsCon(SmsConnector smsconnector) {
        // The connector reaches the superclass and the thread before the thread starts, so it
        // never runs without one.
        super.setSmsCon(smsconnector);
        sendThread.setConnector(smsconnector);
        startSendThread();
    }

    public void handleDeliverCommand(DeliverPDU deliverpdu) {
        System.out.println("\u8FDB\u5165Deliver\u5904\u7406\u51FD\u6570.......");
        System.out.println("\u5904\u7406\u5B8C\u6BD5\uFF0C\u53D1\u9001\u77ED\u4FE1\uFF1A");
    }

    public void handleReportCommand(ReportPDU reportpdu) {
        System.out.println("\u8FDB\u5165Report\u5904\u7406\u51FD\u6570.......");
    }

    protected SendThread sendThread;
}
