/*
 * Carries one record of playback and network readings between Android components as a Parcelable:
 * play position, frame length and frame timestamp, upload and download speed and system time as
 * strings, plus play and pause type codes. writeToParcel writes these eight fields in a fixed
 * order, and Parcel's unmarshalling reaches the Parcel constructor through CREATOR, which reads
 * them back in that same order.
 */
package com.mycompany.qinghua_sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CaDunBean implements Parcelable {



    /**
     * 播放时间点
     */
    private String Pos;

    /**
     * 帧长度
     */
    private String BufferByte;

    /**
     * 帧时间戳
     */
    private String BufferInTime;

    /**
     * 上传速度
     */
    private String Upload;

    /**
     * 下载速度
     */
    private String Download;

    /**
     * 系统时间
     */
    private String SystemTime;


    /**
     *播放类型
     */
    private int playType;

    /**
     * 暂停类型
     */
    private int pauseType;



    private String streamPos;


    public String getStreamPos() {
        return streamPos;
    }

    public void setStreamPos(String streamPos) {
        this.streamPos = streamPos;
    }


    private long kaDunTime;

    public long getKaDunTime() {
        return kaDunTime;
    }

    public void setKaDunTime(long kaDunTime) {
        this.kaDunTime = kaDunTime;
    }


    /**
     * Each read must match writeToParcel in order and type, since a Parcel holds values by
     * position; swapping two readString calls here alone would put, for example, the Upload text
     * into BufferInTime.
     */
    protected CaDunBean(Parcel in) {
        Pos = in.readString();
        BufferByte = in.readString();
        BufferInTime = in.readString();
        Upload = in.readString();
        Download = in.readString();
        SystemTime = in.readString();
        playType = in.readInt();
        pauseType = in.readInt();
    }

    /**
     * Used to build a record through the setters; every String field starts null and every number
     * at 0.
     */
    public CaDunBean() {
    }

    public String getPos() {
        return Pos;
    }

    public void setPos(String pos) {
        Pos = pos;
    }

    public String getBufferByte() {
        return BufferByte;
    }

    public void setBufferByte(String bufferByte) {
        BufferByte = bufferByte;
    }

    public String getBufferInTime() {
        return BufferInTime;
    }

    public void setBufferInTime(String bufferInTime) {
        BufferInTime = bufferInTime;
    }

    public String getUpload() {
        return Upload;
    }

    public void setUpload(String upload) {
        Upload = upload;
    }

    public String getDownload() {
        return Download;
    }

    public void setDownload(String download) {
        Download = download;
    }

    public String getSystemTime() {
        return SystemTime;
    }

    public void setSystemTime(String systemTime) {
        SystemTime = systemTime;
    }


    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPauseType() {
        return pauseType;
    }

    public void setPauseType(int pauseType) {
        this.pauseType = pauseType;
    }



    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null and readString gives null back, so unset fields survive the
        // round trip.
        parcel.writeString(Pos);
        parcel.writeString(BufferByte);
        parcel.writeString(BufferInTime);
        parcel.writeString(Upload);
        parcel.writeString(Download);
        parcel.writeString(SystemTime);
        parcel.writeInt(playType);
        parcel.writeInt(pauseType);

    }

    /**
     * Parcel looks up this public static field named CREATOR to rebuild instances; newArray serves
     * typed arrays of them.
     */
    public static final Creator<CaDunBean> CREATOR = new Creator<CaDunBean>() {
        @Override
        public CaDunBean createFromParcel(Parcel in) {
            return new CaDunBean(in);
        }

        @Override
        public CaDunBean[] newArray(int size) {
            return new CaDunBean[size];
        }
    };
}
