/*
 * Keeps one TCP connection to an SMS server, writes encoded send requests on it, and runs a
 * background thread that reads framed packets from the same socket. sendSms numbers each request,
 * registers it as pending and blocks on the request object until the reader thread files the
 * matching result and wakes it, or 20 seconds pass. Incoming deliver and report packets are passed
 * to the attached SmsProcessor. The connector's own lock guards the connection state, the serial
 * counter and both tables; destroy closes the connection, and the next send reconnects.
 */
package com.dalratro.sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;

/**
 * <p> 短信连接器主类，负责连接短信服务器，并实现发送与接收短信功能。</p>
 */

public class SmsConnector
{
  private SmsProcessor smsProcessor = null;
  private String smsServerIP = "127.0.0.1";//Sms Server IP
  private int smsServerPort = 1688;//Sms Server Port
  private Socket sendCon = null;
  private OutputStream sendOut = null;
  private InputStream sendInput = null;
  private int sendState = -1;//短信服务器发送通道状态,<0表示未初始化
  /**
   * Starts at a random int so serials differ between runs; each send takes the next value under
   * the connector lock, and the counter wraps around on overflow.
   */
  private int sendSerialNo = (int)(new Random(System.currentTimeMillis()).nextLong());
  /**
   * Its identity decides whether an exiting reader thread may tear the connection down; destroy
   * clears it first.
   */
  SmsReceiveThread receiveThread = null;

  /**
   * Requests already written but not yet answered, keyed by their serial; the reader thread files
   * a result only while its request is still here.
   */
  Hashtable propendingMsgQue = new Hashtable();
  /**
   * Results filed by the reader thread, keyed by the original request serial, until the waiting
   * sendSms removes them.
   */
  Hashtable resultQue = new Hashtable();

  //Constructor
  public SmsConnector(String smsServerIP,String smsServerPort)
  {
    // The address must be set before connecting because initSendConector reads it; a failed
    // connection is not thrown here, it only leaves sendState negative so the first send tries
    // again.
    setSmsServerParam(smsServerIP,smsServerPort);

    //顺序敏感
    initSendConector();    
  }

  public void setSmsProcessor(SmsProcessor smsProcessor)
  {
    // A second processor still replaces the first after this message, and the old one is not
    // destroyed.
    if(this.smsProcessor != null)
    {
      System.out.println("SmsProcessor has been initiated.");
    }
    System.out.println("设置connector的processor为:"+smsProcessor.getClass().getName());
    this.smsProcessor = smsProcessor;
    // The back reference lets the processor reach this connector.
    this.smsProcessor.setSmsCon(this);
  }
  public void setSmsServerParam(String smsServerIP,String smsServerPort)
  {
    // A null argument keeps the current value, and an unparsable port is printed while the
    // previous port stays; new values take effect only on the next connection.
    if(smsServerIP != null)
    {
      System.out.println("SmsServerIP: "+smsServerIP);
      this.smsServerIP = smsServerIP;
    }
    if(smsServerPort != null)
    {
      try
      {
        this.smsServerPort = Integer.parseInt(smsServerPort);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      System.out.println("SmsServerPort: "+this.smsServerPort);
    }
  }

  /**
   * 提交短信发送请求
   * @param mobiles 手机号列表，以逗号（,)分隔
   * @param message 短信息内容
   * @return 发送结果
   */
  public SendMsgResultPDU sendSms(String mobiles,String message)
  {
    SendMsgPDU pdu = new SendMsgPDU();
    // Serials are assigned under the lock so concurrent senders never get the same number.
    synchronized(this)
    {
      pdu.sendSerialNo = sendSerialNo ++;
    }
    pdu.mobiles = mobiles;
    pdu.message = message;
    pdu.encode();
    // Reconnects if an earlier failure or destroy left the connection down.
    initSendConector();
    
    SendMsgResultPDU sendResult;
    //send pdu
    synchronized(this)
    {
      // Result codes made here: -100 when there is no connection, -11 when the write fails, -110
      // when no result arrives in time; otherwise the server's own result is returned.
      if(sendState < 0)
      {
        // error
        sendResult = new SendMsgResultPDU();
        sendResult.resultCode = -100;
        sendResult.resultDetail = "发送失败：连接短信服务器不成功！";
        return sendResult;
      }
      try
      {
        System.out.println("发送短信: " +pdu.sendSerialNo+"\t\t"+pdu.mobiles +"\t\t"+pdu.message);
        // Writing and registering the request happen in one locked block, and the reader thread
        // takes the same lock before looking up a result, so even a fast reply finds the pending
        // entry.
        sendOut.write(pdu.pduBuffer);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        // A failed write tears the connection down, so the next send reconnects.
        destroy();
        sendResult = new SendMsgResultPDU();
        sendResult.resultCode = -11;
        sendResult.resultDetail = "发送失败：发送信息到短信服务器－－过程不成功！";
        return sendResult;
      }
      //put pdu in queue
      propendingMsgQue.put(new Integer(pdu.sendSerialNo),pdu);
    }
    //wait for result.
    synchronized(pdu)
    {
      // Checked under the request's monitor: the reader files the result before calling cmdNotify,
      // which needs this monitor, so a null here means the notify is still to come and cannot be
      // lost before this thread starts waiting.
      if(resultQue.get(new Integer(pdu.sendSerialNo))==null)
      {
        // Returns on notify or after 20 seconds.
        pdu.cmdWait();
      }
    }
    synchronized(this)
    {
      Integer key = new Integer(pdu.sendSerialNo);
      // Both entries are removed whatever the outcome, so a reply arriving after a timeout finds
      // no pending request and is dropped.
      propendingMsgQue.remove(key);
      sendResult = (SendMsgResultPDU)resultQue.remove(key);
    }
    if(sendResult == null)
    {
      sendResult = new SendMsgResultPDU();
      sendResult.resultCode = -110;
      sendResult.resultDetail = "发送短信到服务器超时";
    }
    return sendResult;
  }

  /**
   * Returns 0 when already connected or when the connection succeeds, and -1 when the socket
   * cannot be opened; each successful connect starts a new reader thread.
   */
  private synchronized int initSendConector()
  {
    int ret = 0;
    if(sendState < 0)
    {
      try
      {
        System.out.println("Establishing TCP/IP socket...");
        this.sendCon = new Socket(this.smsServerIP,this.smsServerPort);
        sendOut = new DataOutputStream(sendCon.getOutputStream());
        sendInput =new DataInputStream(sendCon.getInputStream());
      }
      catch(Exception e)
      {
        e.printStackTrace();
        sendState = -1;
        return sendState;
      }
      //start the receive thread.
      receiveThread = new SmsReceiveThread();
      receiveThread.start();
      sendState = 0;
      System.out.println("Connected to SmsServer...");
    }
    return ret;
  }

  /**
   * Always destroys the processor, but closes the socket only when connected. Clearing
   * receiveThread first means the reader thread, whose blocked read fails once the socket closes,
   * will not call destroy a second time.
   */
  public synchronized void destroy()
  {
    if(smsProcessor != null)
    {
      smsProcessor.destroy();
    }
    if(sendState >= 0)
    {
      System.out.println("Destroying Connector...");
      receiveThread = null;
      try
      {
        sendOut.close();
        sendInput.close();
        sendCon.close();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      sendState = -1;
    }
  }

  /**
   * Reads one byte at a time into a 2000-byte buffer. Each packet begins with a 9-byte header: a
   * big-endian total length, a big-endian serial and a type byte. For example, a header length of
   * 20 means 11 body bytes follow; when offset reaches 20 the packet is copied out and dispatched,
   * and offset returns to 0.
   */
  class SmsReceiveThread extends Thread
  {
    public void run()
    {
      System.out.println("进入 SmsConnector 的 receive thread.....");
      byte[] pduBufferRoot = new byte[2000];
      int offset = 0;
      int pduLen = 0;
      byte[] pduBuffer = null;
      byte pduType = 0;
      int serialNo = 0;
      int readCount = 0;

      try
      {
        while(true)
        {
          // Checked before every byte, so a destroy from another thread ends the loop at the next
          // byte read.
          synchronized(SmsConnector.this)
          {
            if(sendState < 0)
            {
              break;
            }
          }
          readCount = sendInput.read(pduBufferRoot,offset,1);
          if (readCount == -1)
          {
            break;
          }
          offset += readCount;
          if(offset == 9)
          {
            //first 9 bytes
            //length:
            pduLen = (pduBufferRoot[0] & 0xFF) << 24 | (pduBufferRoot[1] & 0xFF) << 16 |
                (pduBufferRoot[2] & 0xFF) << 8 | (pduBufferRoot[3] & 0xFF);
            //sendSerialNo
            serialNo = (pduBufferRoot[4] & 0xFF) << 24 | (pduBufferRoot[5] & 0xFF) << 16 |
                (pduBufferRoot[6] & 0xFF) << 8 | (pduBufferRoot[7] & 0xFF);
            //type
            pduType = pduBufferRoot[8];
            // A length of 9 or less, or above 2000, cannot be framed in this buffer and stops the
            // reader.
            if(pduLen <= 9 || pduLen > pduBufferRoot.length)
            {
              System.out.println("PDU length out of range: " + pduLen);
              break;
            }
          }
          //package body
          else if(offset > 9 && offset == pduLen)
          {
            // The copy holds header and body together, which is the form the decode methods
            // receive.
            pduBuffer = new byte[pduLen];
            for(int i = 0;i < pduLen;i ++)
            {
              pduBuffer[i] = pduBufferRoot[i];
            }
            //process the pdu
            switch (pduType)
            {
              case 2 : //sendResult
                SendMsgResultPDU pduSendResult = new SendMsgResultPDU();
                pduSendResult.sendSerialNo = serialNo;
                pduSendResult.pduLen = pduLen;
                pduSendResult.pduBuffer = pduBuffer;
                pduSendResult.decode();
                System.out.println("收到SendMsgResult消息:" + pduSendResult.resultDetail);
                synchronized(SmsConnector.this)
                {
                  // Matches on the serial carried in the result body, not the header serial;
                  // results with no pending request are dropped.
                  SendMsgPDU requestPDU = (SendMsgPDU)propendingMsgQue.get(new Integer(pduSendResult.orignalSerialNo));
                  if(requestPDU != null)
                  {
                    resultQue.put(new Integer(pduSendResult.orignalSerialNo),pduSendResult);
                    requestPDU.cmdNotify();
                  }
                }
                break;
              case 3 : //deliver
                DeliverPDU deliverPDU = new DeliverPDU();
                deliverPDU.sendSerialNo = serialNo;
                deliverPDU.pduLen = pduLen;
                deliverPDU.pduBuffer = pduBuffer;
                deliverPDU.decode();
                System.out.println("收到Deliver消息:from : "+deliverPDU.UserNumber.trim()+", "+deliverPDU.MessageContent.trim());
                // Deliver and report packets are only logged until a processor is set; handlers
                // run on this thread, so a slow handler delays every later packet, send results
                // included.
                if(smsProcessor != null)
                {
                  smsProcessor.handleDeliverCommand(deliverPDU);
                }
                break;
              case 4 : //haveReport
                ReportPDU reportPDU = new ReportPDU();
                reportPDU.sendSerialNo = serialNo;
                reportPDU.pduLen = pduLen;
                reportPDU.pduBuffer = pduBuffer;
                reportPDU.decode();
                System.out.println("收到Report消息: " +
                                   "结果" + reportPDU.State +", 错误码" + reportPDU.ErrorCode);
                if(smsProcessor != null)
                {
                  smsProcessor.handleReportCommand(reportPDU);
                }
                break;
              // Unknown types are still read in full and discarded, keeping the stream aligned on
              // packet boundaries.
              default :
                break;
            }
            offset = 0;
          }
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      System.out.println("退出接收线程 exit receive thread...");
      // Any exit, including end of stream or a bad length, closes the connection and also destroys
      // the processor, unless a newer connection has already replaced this thread.
      synchronized(SmsConnector.this)
      {
        if(receiveThread == this)
        {
          destroy();
        }
      }
    }
  }

}
