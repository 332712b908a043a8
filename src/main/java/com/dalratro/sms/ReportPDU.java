/*
 * Holds a delivery status report and converts it to and from pduBuffer, with its fields stored
 * big-endian from index 9 on. encode first calls the superclass encode, and decode reads only from
 * index 9. The body holds three 4-byte ints, then a 4-byte length followed by that many bytes of
 * UserNumber, then State and ErrorCode as 4-byte ints. getBodyLength returns the byte count that
 * encode writes from index 9, which is 24 plus the number's byte length. The constructor sets
 * pduType to 4 for this kind of PDU.
 */
package com.dalratro.sms;

/**
 * <p>Title: 短信状态报告</p>
 *
 * <p>Description: 告知用户接收方收到了短信</p>
 */
public class ReportPDU
    extends SmsServerPDU {
    /**
     * 报告的状态
     */
    public int ReportType = 0;
    /**
     * 报告的日期
     */
    public int dateTime = 0;
    /**
     * 报告的时间
     */
    public int serialNo = 0;
    /**
     * 目的接受短信的手机号码
     */
    public String UserNumber = "";
    /**
     * 电信反馈的短信送达信息状态编号
     */
    public int State = 0;
    /**
     * 电信反馈的短信送达时的错误代码
     */
    public int ErrorCode = 0;

    public ReportPDU() {
        // pduType 4 tags the PDU as a report; SendMsgPDU uses 1 and SendMsgResultPDU uses 2.
        this.pduType = 4;
    }

    /**
     * encode
     *
     * @return int
     */
    public int encode() {
        int i = 0;
        // The superclass encode runs first, and this method fills only index 9 onward; if
        // pduBuffer is too short for the body, the write throws, the exception is printed and -1
        // is returned.
        super.encode();
        try {
            //报告日期
            this.pduBuffer[9] = (byte) ( ( (dateTime & 0xff000000) >> 24));
            this.pduBuffer[10] = (byte) ( ( (dateTime & 0x00ff0000) >> 16));
            this.pduBuffer[11] = (byte) ( ( (dateTime & 0x0000ff00) >> 8));
            this.pduBuffer[12] = (byte) (dateTime & 0x000000ff);

            //报告时间
            this.pduBuffer[13] = (byte) ( ( (serialNo & 0xff000000) >> 24));
            this.pduBuffer[14] = (byte) ( ( (serialNo & 0x00ff0000) >> 16));
            this.pduBuffer[15] = (byte) ( ( (serialNo & 0x0000ff00) >> 8));
            this.pduBuffer[16] = (byte) (serialNo & 0x000000ff);

            //报告类型
            this.pduBuffer[17] = (byte) ( ( (ReportType & 0xff000000) >> 24));
            this.pduBuffer[18] = (byte) ( ( (ReportType & 0x00ff0000) >> 16));
            this.pduBuffer[19] = (byte) ( ( (ReportType & 0x0000ff00) >> 8));
            this.pduBuffer[20] = (byte) (ReportType & 0x000000ff);

            //报告的手机号码
            byte[] bytes = (UserNumber).getBytes();
            // k and j hold the same length; j is written as the length field and k sets the
            // offsets of everything after the number.
            int k = bytes.length;
            int j = bytes.length;
            this.pduBuffer[21] = (byte) ( ( (j & 0xff000000) >> 24));
            this.pduBuffer[22] = (byte) ( ( (j & 0x00ff0000) >> 16));
            this.pduBuffer[23] = (byte) ( ( (j & 0x0000ff00) >> 8));
            this.pduBuffer[24] = (byte) (j & 0x000000ff);

            //手机号码
            for (int m = 0; m < k; m++) {
                this.pduBuffer[25 + m] = bytes[m];
            }

            // Offsets after the number shift by its length k: with a 5-byte number, the number
            // fills 25 to 29, State fills 30 to 33 and ErrorCode fills 34 to 37, the last index
            // being 32 + k.
            this.pduBuffer[25 + k] = (byte) ( ( (State & 0xff000000) >> 24));
            this.pduBuffer[26 + k] = (byte) ( ( (State & 0x00ff0000) >> 16));
            this.pduBuffer[27 + k] = (byte) ( ( (State & 0x0000ff00) >> 8));
            this.pduBuffer[28 + k] = (byte) (State & 0x000000ff);

            this.pduBuffer[29 + k] = (byte) ( ( (ErrorCode & 0xff000000) >> 24));
            this.pduBuffer[30 + k] = (byte) ( ( (ErrorCode & 0x00ff0000) >> 16));
            this.pduBuffer[31 + k] = (byte) ( ( (ErrorCode & 0x0000ff00) >> 8));
            this.pduBuffer[32 + k] = (byte) (ErrorCode & 0x000000ff);

        }
        catch (Exception ex) {
            ex.printStackTrace();
            // -1 reports that encoding failed; 0 means success.
            i = -1;
        }
        return i;
    }

    /**
     * decode
     *
     * @return int
     */
    public int decode() {
        int i = 0;
        // Returns 0 on success, -1 when the buffer is null or shorter than pduLen or pduLen is
        // below 33, -2 for an impossible number length, and -8 for any exception thrown while
        // reading.
        if ( (this.pduBuffer != null) &&
            (this.pduBuffer.length >= this.pduLen)) {
            // 33 is index 9 plus the 24 fixed body bytes, which is the size with an empty
            // UserNumber.
            if (this.pduLen < 33) {
                return -1;
            }
            try {
                // Masking each byte with 0xff stops sign extension, so a stored byte of -1 adds
                // 255 rather than setting all the high bits.
                this.dateTime= ( ( (this.pduBuffer[9] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[10] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[11] & 0x000000ff) << 8) |
                                        (this.pduBuffer[12] & 0x000000ff));

                this.serialNo= ( ( (this.pduBuffer[13] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[14] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[15] & 0x000000ff) << 8) |
                                        (this.pduBuffer[16] & 0x000000ff));

                this.ReportType= ( ( (this.pduBuffer[17] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[18] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[19] & 0x000000ff) << 8) |
                                        (this.pduBuffer[20] & 0x000000ff));


                byte a = this.pduBuffer[21];
                byte b = this.pduBuffer[22];
                byte c = this.pduBuffer[23];
                byte d = this.pduBuffer[24];;
                int k = ( ( (a & 0x000000ff) << 24) |
                                        ( (b & 0x000000ff) << 16) |
                                        ( (c & 0x000000ff) << 8) |
                                            (d & 0x000000ff));


                // The last read is at index 32 + k, which stays below pduLen only when k ≤ pduLen
                // - 33. A negative k, which comes from the top bit of byte 21 being set, is
                // rejected too.
                if (k < 0 || k > this.pduLen - 33) {
                    return -2;
                }
                if (k > 0) {
                    byte[] bytes = new byte[k];
                    for (int m = 0; m < k; m++) {
                        bytes[m] = this.pduBuffer[25 + m];
                    }
                    this.UserNumber = new String(bytes);
                }
                else {
                    this.UserNumber = "";
                }

                // State and ErrorCode sit after the variable-length number, so their offsets
                // depend on the k checked above.
                this.State= ( ( (this.pduBuffer[25 + k] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[26 + k] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[27 + k] & 0x000000ff) << 8) |
                                        (this.pduBuffer[28 + k] & 0x000000ff));

                this.ErrorCode = ( ( (this.pduBuffer[29 + k] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[30 + k] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[31 + k] & 0x000000ff) << 8) |
                                        (this.pduBuffer[32 + k] & 0x000000ff));


            }
            catch (Exception ex) {
                ex.printStackTrace();
                i = -8;
            }
        }
        else {
            i = -1;
        }
        return i;
    }

    /**
     * print
     */
    public void print() {
        System.out.println("\n\nReportPDU------------------------------------pduCode: ");
        // Dumps the first pduLen raw bytes as signed decimals, then prints the header values and
        // the decoded fields.
        for (int i = 0; i< this.pduLen ; i++ ) {
            System.out.print("" + this.pduBuffer[i] + " " );
        }
        System.out.println("\npduSerialNo: " + this.sendSerialNo);
        System.out.println("pduLen: " + this.pduLen);
        System.out.println("pduType: " + this.pduType);

        try {

        System.out.println("dateTime: \t" + this.dateTime);

        System.out.println("serialNo: \t" + this.serialNo);

        System.out.println("ReportType: \t" +
                               this.ReportType);

        System.out.println("UserNumber: \t" +
                               this.UserNumber);

        System.out.println("State: \t" +
                               this.State);
        System.out.println("ErrorCode: \t" +
                               this.ErrorCode);
        }
        catch (Exception ex) {
        }
    }

    /**
     * getBodyLength
     *
     * @return int
     */
    protected int getBodyLength() {
        // Six 4-byte ints: dateTime, serialNo, ReportType, the length field, State and ErrorCode.
        int i = 4 * 6;
        try {
            // A null UserNumber throws here; the exception is printed and only the 24 fixed bytes
            // are counted.
            i += this.UserNumber.getBytes().length;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return i;
    }
}
