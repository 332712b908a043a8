/*
 * Stand-in for the SMS gateway (the SMS server that com.dalratro.sms.SmsConnector connects to over TCP,
 * default 127.0.0.1:1688); no real gateway can be had here. It speaks the frame protocol of the project's
 * PDU classes and uses them to encode and decode: each SendMsg (type 1) is answered by a SendMsgResult
 * (type 2) whose orignalSerialNo echoes the request's serial, computed from the comma-separated mobiles
 * (each checked as an 11-digit mobile number; the result code counts the refused ones), then by a Report
 * (type 4, delivered) for each accepted mobile. deliver() pushes a Deliver (type 3) to every client.
 * Run: SmsGatewayStandIn <port>; on its console "deliver <mobile> <spNumber> <text>" pushes a Deliver.
 */
package standin.sms;

import com.dalratro.sms.DeliverPDU;
import com.dalratro.sms.ReportPDU;
import com.dalratro.sms.SendMsgPDU;
import com.dalratro.sms.SendMsgResultPDU;
import com.dalratro.sms.SmsServerPDU;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class SmsGatewayStandIn {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger serial = new AtomicInteger();

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public SmsGatewayStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::acceptClients, "sms-gateway").start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
        for (Socket s : clients) {
            s.close();
        }
    }

    /** Pushes a message from a mobile to every connected client; returns how many it reached. */
    public int deliver(String userNumber, String spNumber, String content) {
        DeliverPDU pdu = new DeliverPDU();
        pdu.UserNumber = userNumber;
        pdu.SpNumber = spNumber;
        pdu.MessageContent = content;
        int reached = 0;
        for (Socket s : clients) {
            try {
                send(s, pdu);
                reached++;
            } catch (IOException e) {
                clients.remove(s);
            }
        }
        return reached;
    }

    private void acceptClients() {
        try {
            while (true) {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "sms-gateway-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // server closed
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            while (true) {
                int len = in.readInt();
                byte[] frame = new byte[len];
                ByteBuffer.wrap(frame).putInt(len);
                in.readFully(frame, 4, len - 4);
                if (frame[8] == 1) {
                    SendMsgPDU req = new SendMsgPDU();
                    req.pduBuffer = frame;
                    req.pduLen = len;
                    req.sendSerialNo = ByteBuffer.wrap(frame).getInt(4);
                    req.decode();
                    answer(sock, req);
                }
            }
        } catch (Exception e) {
            // client gone or a bad frame: drop the connection
        } finally {
            clients.remove(s);
        }
    }

    private void answer(Socket s, SendMsgPDU req) throws IOException {
        Map<Boolean, List<String>> checked = Arrays.stream(req.mobiles.split(",")).map(String::trim)
                .collect(Collectors.partitioningBy(m -> m.matches("1[3-9]\\d{9}")));
        List<String> accepted = checked.get(true);
        List<String> refused = checked.get(false);
        List<String> detail = new ArrayList<>();
        if (!refused.isEmpty()) {
            detail.add("refused, not a mobile number: " + String.join(",", refused));
        }
        if (!accepted.isEmpty()) {
            detail.add("accepted: " + String.join(",", accepted));
        }
        LocalDateTime now = LocalDateTime.now();
        int date = now.getYear() * 10000 + now.getMonthValue() * 100 + now.getDayOfMonth();
        int time = now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond();

        SendMsgResultPDU result = new SendMsgResultPDU();
        result.orignalSerialNo = req.sendSerialNo;
        result.resultCode = refused.size();
        result.resultDetail = String.join("; ", detail);
        result.datetime = date;
        result.serialNo = time;
        send(s, result);
        for (String mobile : accepted) {
            ReportPDU report = new ReportPDU();
            report.UserNumber = mobile;
            report.dateTime = date;
            report.serialNo = time;
            send(s, report);
        }
    }

    private void send(Socket s, SmsServerPDU pdu) throws IOException {
        pdu.sendSerialNo = serial.incrementAndGet();
        pdu.encode();
        synchronized (s) {
            s.getOutputStream().write(pdu.pduBuffer);
            s.getOutputStream().flush();
        }
    }

    public static void main(String[] args) throws IOException {
        SmsGatewayStandIn gateway = new SmsGatewayStandIn(Integer.parseInt(args[0]));
        System.out.println("SMS gateway stand-in on 127.0.0.1:" + gateway.getPort()
                + "; type: deliver <mobile> <spNumber> <text>");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] cmd = line.trim().split("\\s+", 4);
            if (cmd.length == 4 && cmd[0].equals("deliver")) {
                System.out.println("Deliver sent to " + gateway.deliver(cmd[1], cmd[2], cmd[3]) + " client(s)");
            }
        }
    }
}
