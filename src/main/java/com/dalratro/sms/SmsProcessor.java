/*
 * Base receiver for packets the connector reads from the server: the connector calls the two
 * handle methods from its receive thread and destroy when it shuts down, and these defaults only
 * log.
 */
package com.dalratro.sms;

/**
 * <p>解析短信服务器发送过来的信息，采用观察者模式, 当数据到达时，异步通知它的观察者。</p>
 */

public class SmsProcessor
{
  protected SmsConnector smsCon = null;
  public SmsProcessor()
  {

  }
  public void destroy()
  {
    System.out.println("Destroy SmsProcessor...");
  }

  public void handleDeliverCommand(DeliverPDU pdu)
  {
    System.out.println("Processor接收到Deliver消息...");
  }

  public void handleReportCommand(ReportPDU pdu)
  {
    System.out.println("Processor接收到Report消息...");
  }

  public SmsConnector getSmsCon() {
    return smsCon;
  }

  public void setSmsCon(SmsConnector smsCon) {
    this.smsCon = smsCon;
  }
}
