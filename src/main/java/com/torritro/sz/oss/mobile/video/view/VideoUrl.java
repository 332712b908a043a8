/*
 * Holds fixed lists of video addresses. Each address is built by putting a server base from
 * VideoTestActivity.serviceIp in front of a path under /DataAnalysis/video, and every file name
 * ends in a 240p, 360p, 720p or 1080p tag before its extension. ALL_VIDEO_URL_NEW points at files
 * directly in the video folder. The category arrays point into subfolders named df, mt, sp, vs and
 * ct. ALL_VIDEO_URL is its own literal that repeats the entries of DOCUMENTARY_URL, MOVICES_URL,
 * SPORTS_URL, VARIETY_URL and COMIC_URL in that order, so an edit to a category array has to be
 * copied there by hand. Every array is filled once, when the class is initialized, and final fixes
 * only each array reference, not its elements.
 */
package com.torritro.sz.oss.mobile.video.view;

/**
 * @功能描述 播放地址
 */
public class VideoUrl {

    /**
     * This base is read once, when the class is first initialized, and must stay declared above
     * the arrays: static initializers run in textual order, and using url by simple name before
     * its declaration is an illegal forward reference. If serviceIp is null at that moment, Java
     * string concatenation turns every entry into text starting with "null/DataAnalysis/video/".
     * Changing url or serviceIp afterwards leaves every array as it was, because the strings were
     * already joined. For example, if the base is B when the class loads and C later, all entries
     * still start with B.
     */
    public static String url = VideoTestActivity.serviceIp;

    /**
     * 最新添加的视频文件
     */
    public static final String[] ALL_VIDEO_URL_NEW = {
            url + "/DataAnalysis/video/CT1_30s_1080p.mp4",
            url + "/DataAnalysis/video/CT1_30s_240p.mp4",
            url + "/DataAnalysis/video/CT1_30s_360p.mp4",
            url + "/DataAnalysis/video/CT1_30s_720p.mp4",
            url + "/DataAnalysis/video/DF1_30s_240p.mp4",
            url + "/DataAnalysis/video/DF1_30s_360p.mp4",
            url + "/DataAnalysis/video/DF1_30s_720p.mp4",
            url + "/DataAnalysis/video/MT1_30s_1080p.mp4",
            url + "/DataAnalysis/video/MT1_30s_240p.mp4",
            url + "/DataAnalysis/video/MT1_30s_360p.mp4",
            url + "/DataAnalysis/video/MT1_30s_720p.mp4",
            url + "/DataAnalysis/video/MT2_30s_1080p.mp4",
            url + "/DataAnalysis/video/MT2_30s_240p.mp4",
            url + "/DataAnalysis/video/MT2_30s_360p.mp4",
            url + "/DataAnalysis/video/MT2_30s_720p.mp4",
            url + "/DataAnalysis/video/NDF1_30S_240p.mp4",
            url + "/DataAnalysis/video/NDF1_30S_360p.mp4",
            url + "/DataAnalysis/video/NDF1_30S_720p.mp4",
            url + "/DataAnalysis/video/NDF2_30S_1080p.mp4",
            url + "/DataAnalysis/video/NDF2_30S_240p.mp4",
            url + "/DataAnalysis/video/NDF2_30S_360p.mp4",
            url + "/DataAnalysis/video/NDF2_30S_720p.mp4",
            url + "/DataAnalysis/video/NDF3_30S_240p.mp4",
            url + "/DataAnalysis/video/NDF3_30S_360p.mp4",
            url + "/DataAnalysis/video/NDF3_30S_720p.mp4",
            url + "/DataAnalysis/video/NDF4_30S_240p.mp4",
            url + "/DataAnalysis/video/NDF4_30S_360p.mp4",
            url + "/DataAnalysis/video/NDF4_30S_720p.mp4",
            url + "/DataAnalysis/video/NDF5_30S_240p.mp4",
            url + "/DataAnalysis/video/NDF5_30S_360p.mp4",
            url + "/DataAnalysis/video/NDF5_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT10_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT10_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT10_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT10_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT1_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT1_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT1_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT1_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT2_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT2_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT2_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT2_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT3_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT3_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT3_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT3_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT4_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT4_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT4_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT4_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT5_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT5_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT5_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT5_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT6_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT6_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT6_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT6_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT7_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT7_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT7_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT7_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT8_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT8_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT8_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT8_30S_720p.mp4",
            url + "/DataAnalysis/video/NMT9_30S_1080p.mp4",
            url + "/DataAnalysis/video/NMT9_30S_240p.mp4",
            url + "/DataAnalysis/video/NMT9_30S_360p.mp4",
            url + "/DataAnalysis/video/NMT9_30S_720p.mp4",
            url + "/DataAnalysis/video/NVS1_30S_1080p.mp4",
            url + "/DataAnalysis/video/NVS1_30S_240p.mp4",
            url + "/DataAnalysis/video/NVS1_30S_360p.mp4",
            url + "/DataAnalysis/video/NVS1_30S_720p.mp4",
            url + "/DataAnalysis/video/NVS2_30S_1080p.mp4",
            url + "/DataAnalysis/video/NVS2_30S_240p.mp4",
            url + "/DataAnalysis/video/NVS2_30S_360p.mp4",
            url + "/DataAnalysis/video/NVS2_30S_720p.mp4",
            url + "/DataAnalysis/video/NVS3_30S_1080p.MP4",
            url + "/DataAnalysis/video/NVS3_30S_360p.MP4",
            url + "/DataAnalysis/video/NVS3_30S_720p.MP4",
            url + "/DataAnalysis/video/NVS4_30S_1080p.mp4",
            url + "/DataAnalysis/video/NVS4_30S_240p.mp4",
            url + "/DataAnalysis/video/NVS4_30S_360p.mp4",
            url + "/DataAnalysis/video/NVS4_30S_720p.mp4",
            url + "/DataAnalysis/video/SP1_30s_1080p.mp4",
            url + "/DataAnalysis/video/SP1_30s_240p.mp4",
            url + "/DataAnalysis/video/SP1_30s_360p.mp4",
            url + "/DataAnalysis/video/SP1_30s_720p.mp4",
            url + "/DataAnalysis/video/VS1_30s_1080p.mp4",
            url + "/DataAnalysis/video/VS1_30s_240p.mp4",
            url + "/DataAnalysis/video/VS1_30s_360p.mp4",
            url + "/DataAnalysis/video/VS1_30s_720p.mp4",
            url + "/DataAnalysis/video/NVS3_30S_240p.MP4"
    };

    /**
     * 纪录片
     */
    public static final String[] DOCUMENTARY_URL = {
            url + "/DataAnalysis/video/df/DF1_5min_240p.mp4",
            url + "/DataAnalysis/video/df/DF1_5min_360p.mp4",
            url + "/DataAnalysis/video/df/DF1_5min_720p.mp4",
            url + "/DataAnalysis/video/df/DF1_5min_1080p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_240p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_360p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_720p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_1080p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_240p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_360p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_720p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_1080p.mp4",
    };

    /**
     * 电影
     */
    public static final String[] MOVICES_URL = {
            url + "/DataAnalysis/video/mt/MT1_5min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT1_5min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT1_5min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT1_5min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_1080p.mp4"
    };


    /**
     * 体育
     */
    public static final String[] SPORTS_URL = {
            url + "/DataAnalysis/video/sp/SP1_5min_240p.mp4",
            url + "/DataAnalysis/video/sp/SP1_5min_360p.mp4",
            url + "/DataAnalysis/video/sp/SP1_5min_720p.mp4",
            url + "/DataAnalysis/video/sp/SP1_5min_1080p.mp4",
            url + "/DataAnalysis/video/sp/SP1_10min_240p.mp4",
            url + "/DataAnalysis/video/sp/SP1_10min_360p.mp4",
            url + "/DataAnalysis/video/sp/SP1_10min_720p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_240p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_360p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_720p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_1080p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_240p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_360p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_720p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_1080p.mp4"
    };

    /**
     * 综艺
     */
    public static final String[] VARIETY_URL = {
            url + "/DataAnalysis/video/vs/VS1_5min_240p.mp4",
            url + "/DataAnalysis/video/vs/VS1_5min_360p.mp4",
            url + "/DataAnalysis/video/vs/VS1_5min_720p.mp4",
            url + "/DataAnalysis/video/vs/VS1_5min_1080p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_240p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_360p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_720p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_1080p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_240p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_360p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_720p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_1080p.mp4"
    };

    /**
     * 动漫
     */
    public static final String[] COMIC_URL = {
            url + "/DataAnalysis/video/ct/CT1_5min_240p.mp4",
            url + "/DataAnalysis/video/ct/CT1_5min_360p.mp4",
            url + "/DataAnalysis/video/ct/CT1_5min_720p.mp4",
            url + "/DataAnalysis/video/ct/CT1_5min_1080p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_240p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_360p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_720p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_1080p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_240p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_360p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_720p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_1080p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_240p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_360p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_720p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_1080p.mp4"
    };

    /**
     * 各类型的所有视频
     */
    public static final String[] ALL_VIDEO_URL = {
            url + "/DataAnalysis/video/df/DF1_5min_240p.mp4",
            url + "/DataAnalysis/video/df/DF1_5min_360p.mp4",
            url + "/DataAnalysis/video/df/DF1_5min_720p.mp4",
            url + "/DataAnalysis/video/df/DF1_5min_1080p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_240p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_360p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_720p.mp4",
            url + "/DataAnalysis/video/df/DF1_10min_1080p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_240p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_360p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_720p.mp4",
            url + "/DataAnalysis/video/df/DF1_30s_1080p.mp4",


            url + "/DataAnalysis/video/mt/MT1_5min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT1_5min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT1_5min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT1_5min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT1_10min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_5min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_10min_1080p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_240p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_360p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_720p.mp4",
            url + "/DataAnalysis/video/mt/MT2_30s_1080p.mp4",


            url + "/DataAnalysis/video/sp/SP1_5min_240p.mp4",
            url + "/DataAnalysis/video/sp/SP1_5min_360p.mp4",
            url + "/DataAnalysis/video/sp/SP1_5min_720p.mp4",
            url + "/DataAnalysis/video/sp/SP1_5min_1080p.mp4",
            url + "/DataAnalysis/video/sp/SP1_10min_240p.mp4",
            url + "/DataAnalysis/video/sp/SP1_10min_360p.mp4",
            url + "/DataAnalysis/video/sp/SP1_10min_720p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_240p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_360p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_720p.mp4",
            url + "/DataAnalysis/video/sp/SP1_30s_1080p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_240p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_360p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_720p.mp4",
            url + "/DataAnalysis/video/sp/SP2_5min_1080p.mp4",


            url + "/DataAnalysis/video/vs/VS1_5min_240p.mp4",
            url + "/DataAnalysis/video/vs/VS1_5min_360p.mp4",
            url + "/DataAnalysis/video/vs/VS1_5min_720p.mp4",
            url + "/DataAnalysis/video/vs/VS1_5min_1080p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_240p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_360p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_720p.mp4",
            url + "/DataAnalysis/video/vs/VS1_10min_1080p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_240p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_360p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_720p.mp4",
            url + "/DataAnalysis/video/vs/VS1_30s_1080p.mp4",


            url + "/DataAnalysis/video/ct/CT1_5min_240p.mp4",
            url + "/DataAnalysis/video/ct/CT1_5min_360p.mp4",
            url + "/DataAnalysis/video/ct/CT1_5min_720p.mp4",
            url + "/DataAnalysis/video/ct/CT1_5min_1080p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_240p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_360p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_720p.mp4",
            url + "/DataAnalysis/video/ct/CT1_10min_1080p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_240p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_360p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_720p.mp4",
            url + "/DataAnalysis/video/ct/CT1_30s_1080p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_240p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_360p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_720p.mp4",
            url + "/DataAnalysis/video/ct/CT2_5min_1080p.mp4",
    };
}
