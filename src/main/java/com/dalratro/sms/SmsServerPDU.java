/*
 * Base packet holding the shared 9-byte header and a monitor a sender can wait on for its reply.
 * encode sizes the buffer as getBodyLength() plus 9 and writes length, serial and type big-endian;
 * with an 11-byte body, pduLen is 20 and bytes 0 to 3 are 0, 0, 0, 20.
 */
package com.dalratro.sms;

/**
 * <p>系统通信的基类，短信 、 答复、 接收包、状态报告 继承该类，必须实现encode与decode </p>
 */

public class SmsServerPDU
{
  public int sendSerialNo;
  public int pduLen = 0;
  public byte[] pduBuffer = null;
  public byte pduType = 0;
  public SmsServerPDU()
  {
  }
  /**
   * Returns after a notify, after 20 seconds or on interrupt, with no sign of which, so callers
   * must check for their result themselves.
   */
  public synchronized void cmdWait()
  {
    try
    {
      wait(20000);
    }
    catch(InterruptedException e)
    {
      e.printStackTrace();
    }
  }
  public synchronized void cmdNotify()
  {
    notify();
  }
  public int encode()
  {
    this.pduLen = getBodyLength() + 9;
    this.pduBuffer = new byte[this.pduLen];
    this.pduBuffer[0] = (byte)((this.pduLen & 0xFF000000) >> 24);
    this.pduBuffer[1] = (byte)((this.pduLen & 0xFF0000) >> 16);
    this.pduBuffer[2] = (byte)((this.pduLen & 0xFF00) >> 8);
    this.pduBuffer[3] = (byte)(this.pduLen & 0xFF);
    this.pduBuffer[4] = (byte)((this.sendSerialNo & 0xFF000000) >> 24);
    this.pduBuffer[5] = (byte)((this.sendSerialNo & 0xFF0000) >> 16);
    this.pduBuffer[6] = (byte)((this.sendSerialNo & 0xFF00) >> 8);
    this.pduBuffer[7] = (byte)(this.sendSerialNo & 0xFF);
    this.pduBuffer[8] = this.pduType;
    return 0;
  }
  protected int getBodyLength()
  {
    return 0;
  }

}
