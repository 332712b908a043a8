/*
 * Runs SmsConnector end to end against SmsGatewayStandIn over loopback sockets. Each test gets a
 * fresh gateway and connector from connect, and close tears both down. A reply comes back as the
 * sendSms return value, while reports and delivers pushed by the gateway reach RecordingProcessor,
 * whose queue the test polls.
 */
package com.dalratro.sms;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.sms.SmsGatewayStandIn;

/** SmsConnector against the stand-in gateway over real sockets on 127.0.0.1, joined as TestSms joins it. */
public class SmsConnectorTest {
    /** The processor TestSms loads, also keeping what reaches it. */
    static class RecordingProcessor extends ReplySmsProcessor {
        /**
         * A blocking queue lets the test thread wait for PDUs handed over on whatever thread the
         * connector uses. poll returns null after its timeout, so a missing PDU fails at the field
         * access instead of hanging.
         */
        final BlockingQueue<SmsServerPDU> received = new LinkedBlockingQueue<>();

        @Override
        public void handleDeliverCommand(DeliverPDU pdu) {
            // The parent's handling runs first, so the connector gets the same processing TestSms
            // gives it.
            super.handleDeliverCommand(pdu);
            received.add(pdu);
        }

        @Override
        public void handleReportCommand(ReportPDU pdu) {
            super.handleReportCommand(pdu);
            received.add(pdu);
        }
    }

    private SmsGatewayStandIn gateway;
    private SmsConnector connector;
    private final RecordingProcessor processor = new RecordingProcessor();

    @Before
    public void connect() throws IOException {
        // The connector is given whatever port the gateway reports through getPort.
        gateway = new SmsGatewayStandIn(0);
        connector = new SmsConnector("127.0.0.1", String.valueOf(gateway.getPort()));
        connector.setSmsProcessor(processor);
    }

    @After
    public void close() throws IOException {
        connector.destroy();
        gateway.close();
    }

    /**
     * The ten-second limit ends a test that would otherwise block on a socket.
     */
    @Test(timeout = 10000)
    public void sendToTwoMobilesReturnsItsResultThenReportsAndAPushedDeliverReachTheProcessor() throws Exception {
        SendMsgResultPDU result = connector.sendSms("13900000000,13800138000", "Hello!");
        assertEquals(0, result.resultCode);
        assertEquals("accepted: 13900000000,13800138000", result.resultDetail);

        // The reports go into a set because the test does not fix the order of the two numbers.
        Set<String> reported = new HashSet<>();
        reported.add(((ReportPDU) processor.received.poll(5, SECONDS)).UserNumber);
        reported.add(((ReportPDU) processor.received.poll(5, SECONDS)).UserNumber);
        assertEquals(Set.of("13900000000", "13800138000"), reported);

        // This deliver is sent after both reports have been taken, so the next queued PDU must be
        // it.
        assertEquals(1, gateway.deliver("13700000000", "1688", "Yes, got it"));
        DeliverPDU deliver = (DeliverPDU) processor.received.poll(5, SECONDS);
        assertEquals("13700000000", deliver.UserNumber);
        assertEquals("1688", deliver.SpNumber);
        assertEquals("Yes, got it", deliver.MessageContent);
    }

    @Test(timeout = 10000)
    public void badNumberGetsTheGatewaysRefusalForThatRequest() {
        SendMsgResultPDU first = connector.sendSms("13900000000", "one");
        SendMsgResultPDU refused = connector.sendSms("12345", "two");
        // Serial numbers rise by one per request, and the refusal carries the serial of the
        // request it answers.
        assertEquals(first.orignalSerialNo + 1, refused.orignalSerialNo);
        assertEquals(1, refused.resultCode);
        assertEquals("refused, not a mobile number: 12345", refused.resultDetail);
    }

    @Test(timeout = 10000)
    public void withNoGatewayListeningSendReturnsTheConnectorsOwnFailure() throws IOException {
        // A closed port below the ephemeral range, so the connect can't meet itself on loopback.
        int port = 20000;
        while (true) {
            try (ServerSocket free = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                break;
            } catch (IOException inUse) {
                port++;
            }
        }
        // No gateway listens on this port, so the connect fails and the connector returns its own
        // result.
        SendMsgResultPDU result = new SmsConnector("127.0.0.1", String.valueOf(port))
                .sendSms("13900000000", "Hello!");
        assertEquals(-100, result.resultCode);
        assertEquals("发送失败：连接短信服务器不成功！", result.resultDetail);
    }
}
