/*
 * Command-line check that connects to a server, attaches a processor loaded by class name and
 * sends one message, printing the result text.
 */
package com.dalratro.sms;

public class TestSms {
  public static void main(String[] args) {
    SmsConnector smsCon = null;
    String smsServerIP = "127.0.0.1";
    String smsServerPort = "1688";
    String mobiles = "13900000000";
    String message = "Hello!,短信测试123";
    // Zero, two (mobile, message) or four (IP, port, mobile, message) arguments are accepted; any
    // other count prints the usage and falls back to the defaults.
    switch(args.length)
    {
    case 0:
      //no argments, use default configuration.
      smsServerIP = "127.0.0.1";
      smsServerPort = "1688";
      mobiles = "13900000000";
      message = "Hello!,短信测试123";
      break;
    case 2:
      //mobile messgae
      smsServerIP = "127.0.0.1";
      smsServerPort = "1688";
      mobiles = args[0];
      message = args[1];
      break;
    case 4:
      //IP PORT mobile messgae
      smsServerIP = args[0];
      smsServerPort = args[1];
      mobiles = args[2];
      message = args[3];
      break;
    default:
      System.out.println("Usage : ");
      System.out.println("TestSms [{ServerIP} {ServerPort}] [{mobile} {message}]");
      smsServerIP = "127.0.0.1";
      smsServerPort = "1688";
      mobiles = "13900000000";
      message = "Hello!,短信测试123";
      break;
    }
    smsCon = new SmsConnector(smsServerIP,smsServerPort);
    try
    {
      // If loading fails the error is printed and the send still goes ahead without a processor.
      SmsProcessor smsProcessor = (SmsProcessor)Class.forName("com.dalratro.sms.ReplySmsProcessor").newInstance();
      smsCon.setSmsProcessor(smsProcessor);
    }
    catch(Exception e)
    {
      System.out.println("Processor Init Error!");
    }
    // Blocks until the server answers or the 20-second wait ends.
    SendMsgResultPDU sendResult = smsCon.sendSms(mobiles,message);
    System.out.println(sendResult.resultDetail);
  }

}
