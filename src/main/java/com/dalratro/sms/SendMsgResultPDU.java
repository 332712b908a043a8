/*
 * Holds the result of sending a text and converts it to and from pduBuffer, with its fields stored
 * big-endian from index 9 on. The body has three 4-byte ints (datetime, serialNo, resultCode),
 * then a 4-byte length followed by that many bytes of resultDetail, and finally orignalSerialNo as
 * a 4-byte int. encode runs after the superclass encode, decode checks the lengths before reading,
 * and getBodyLength returns 20 plus the detail's byte length. The constructor sets pduType to 2.
 */
package com.dalratro.sms;

/**
 * <p>Title: 发送短信息的结果状态</p>
 */
public class SendMsgResultPDU
    extends SmsServerPDU {
    /**
     * 短信息发送的日期
     */
    public int  datetime=0;
    /**
     * 短信息发送的时间编号
     */
    public int  serialNo=0;
    /**
     * 发送结果的错误报告
     */
    public int resultCode=0;
    /**
     * 发送结果的错误信息
     */
    public String resultDetail = "";
    /**
     * 原发送信息的序列号
     */
    public int orignalSerialNo=0;

    public SendMsgResultPDU() {
        this.pduType = 2;
    }

    /**
     * encode
     *
     * @return int
     */
    public int encode() {
        // Only index 9 onward is written here; the superclass encode runs first, and pduBuffer
        // must have room for getBodyLength bytes from index 9.
        super.encode();
        try {
            // Encoded with the platform default charset, which decode's new String also uses.
            byte[] bytes = (this.resultDetail).getBytes();

            // Big-endian: a datetime of 0x0A0B0C0D stores 10, 11, 12, 13 at indexes 9 to 12; the
            // byte cast keeps the low 8 bits whatever the sign.
            this.pduBuffer[9] = (byte) ( ( (datetime & 0xff000000) >> 24));
            this.pduBuffer[10] = (byte) ( ( (datetime & 0x00ff0000) >> 16));
            this.pduBuffer[11] = (byte) ( ( (datetime & 0x0000ff00) >> 8));
            this.pduBuffer[12] = (byte) (datetime & 0x000000ff);

            this.pduBuffer[13] = (byte) ( ( (serialNo & 0xff000000) >> 24));
            this.pduBuffer[14] = (byte) ( ( (serialNo & 0x00ff0000) >> 16));
            this.pduBuffer[15] = (byte) ( ( (serialNo & 0x0000ff00) >> 8));
            this.pduBuffer[16] = (byte) (serialNo & 0x000000ff);

            this.pduBuffer[17] = (byte) ( ( (resultCode & 0xff000000) >> 24));
            this.pduBuffer[18] = (byte) ( ( (resultCode & 0x00ff0000) >> 16));
            this.pduBuffer[19] = (byte) ( ( (resultCode & 0x0000ff00) >> 8));
            this.pduBuffer[20] = (byte) (resultCode & 0x000000ff);

            int k = bytes.length;
            this.pduBuffer[21] = (byte) ( ( (k & 0xff000000) >> 24));
            this.pduBuffer[22] = (byte) ( ( (k & 0x00ff0000) >> 16));
            this.pduBuffer[23] = (byte) ( ( (k & 0x0000ff00) >> 8));
            this.pduBuffer[24] = (byte) (k & 0x000000ff);

            // The detail text is copied right after its length field, starting at index 25.
            for (int i = 0; i < k; i++) {
                this.pduBuffer[25 + i] = bytes[i];
            }

            // orignalSerialNo follows the detail text and is offset by its length k: with a
            // 10-byte detail it fills 35 to 38.
            this.pduBuffer[25 + k] = (byte) ( ( (orignalSerialNo & 0xff000000) >> 24));
            this.pduBuffer[26 + k] = (byte) ( ( (orignalSerialNo & 0x00ff0000) >> 16));
            this.pduBuffer[27 + k] = (byte) ( ( (orignalSerialNo & 0x0000ff00) >> 8));
            this.pduBuffer[28 + k] = (byte) (orignalSerialNo & 0x000000ff);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * decode
     *
     * @return int
     */
    public int decode() {
        // Returns 0 on success, -1 when the buffer is null, shorter than pduLen, or pduLen is
        // below 29, -3 for an impossible detail length, and -8 for any exception.
        int i = 0;
        if ( (this.pduBuffer != null) &&
            (this.pduBuffer.length >= this.pduLen)) {
            // 29 is index 9 plus five 4-byte fields, which is the size with an empty resultDetail.
            if (this.pduLen < 29) {
                return -1;
            }
            try {
                // Each byte is masked with 0xff before shifting, so a negative stored byte does
                // not fill the high bits.
                this.datetime= ( ( (this.pduBuffer[9] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[10] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[11] & 0x000000ff) << 8) |
                                        (this.pduBuffer[12] & 0x000000ff));

                this.serialNo= ( ( (this.pduBuffer[13] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[14] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[15] & 0x000000ff) << 8) |
                                        (this.pduBuffer[16] & 0x000000ff));

                this.resultCode= ( ( (this.pduBuffer[17] & 0x000000ff) << 24) |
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

                // The last read is at index 28 + k, so k must be at most pduLen - 29; a length
                // field with its top bit set gives a negative k and is rejected.
                if (k < 0 || k > this.pduLen - 29) {
                    return -3;
                }
                if (k > 0) {
                    byte[] bytes = new byte[k];
                    for (int m = 0; m < k; m++) {
                        bytes[m] = this.pduBuffer[25 + m];
                    }
                    this.resultDetail = new String(bytes);
                }
                else {
                    this.resultDetail = "";
                }

                // Read at offsets that move with the detail length k checked above.
                this.orignalSerialNo= ( ( (this.pduBuffer[25 + k] & 0x000000ff) << 24) |
                                        ( (this.pduBuffer[26 + k] & 0x000000ff) << 16) |
                                        ( (this.pduBuffer[27 + k] & 0x000000ff) << 8) |
                                        (this.pduBuffer[28 + k] & 0x000000ff));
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
        // Prints the first pduLen raw bytes as signed decimals, then the header values and the
        // result fields; datetime and serialNo are not printed.
        System.out.println("\n\nSendMsgResultPDU------------------------------------pduCode: ");
        for (int i = 0; i< this.pduLen ; i++ ) {
            System.out.print("" + this.pduBuffer[i] + " " );
        }
        System.out.println("\npduSerialNo: " + this.sendSerialNo);
        System.out.println("pduLen: " + this.pduLen);
        System.out.println("pduType: " + this.pduType);
        try {
        System.out.println("resultCode: " +
                              this.resultCode);

        System.out.println("resultDetail: " + this.resultDetail);

        System.out.println("orignalSerialNo: " +
                               this.orignalSerialNo);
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
        // datetime, serialNo, resultCode and the length field take 16 bytes.
        int i = 4 * 4;
        try {
            i += this.resultDetail.getBytes().length;
            // The last 4 bytes are orignalSerialNo, which follows the detail text.
            i+=4;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return i;
    }
}
