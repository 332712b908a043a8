/*
 * Holds one inspection problem record as 36 string fields and turns it into a JSON object string.
 * A record is filled either by the constructor that takes all 36 values in declaration order, or
 * by the empty constructor followed by setters. Nothing is validated or converted on the way in.
 * toJsonString then writes every field under a key equal to its name, in declaration order, always
 * as a quoted string, and uses jsonEscape for three of the text fields.
 */
package com.torritro.sz.oss.mobile;

import org.json.JSONObject;

public class RoomInspectionProblem {
	
	private String id;//问题ID
	private String title;//标题
	private String sender;//操作员
	private String sendToFirst;//下发至省侧
	private String sendToSecond;//下发至市侧
	
	private String startTime;//起始时间
	private String endTime;//结束时间
	private String province;//省
	private String region;//市(区域)
	
	private String questionType_first;
	private String questionType_second;
	private String questionDesc;
	private String questionPlace;
	/**
	 * Paired lac and cid values, one pair with the zy prefix and one with the mobile prefix. They
	 * are stored as text, so no numeric range is checked anywhere in this class.
	 */
	private String zyLac;
	private String zyCid;
	private String mobileLac;
	private String mobileCid;
	
	/**
	 * X and Y values for the same two prefixes. As strings, they keep whatever format the caller
	 * gives and are later written into the JSON unchanged.
	 */
	private String zy_X;
	private String zy_Y;
	private String mobile_X;
	private String mobile_Y;
	
	/**
	 * Each measure has three parallel fields, one each for 2G, 3G and 4G. The is-prefixed ones are
	 * strings rather than booleans, so whatever spelling a caller picks, such as "1" or "true",
	 * passes through as it is.
	 */
	private String singleLength_2G;
	private String singleLength_3G;
	private String singleLength_4G;
	private String isDropCall_2G;
	private String isDropCall_3G;
	private String isDropCall_4G;
	private String isConnected_2G;
	private String isConnected_3G;
	private String isConnected_4G;
	/**
	 * download, upload, http, ping and isNormal are strings too. toJsonString quotes them, so a
	 * reader of the JSON gets text such as "12.5" rather than a number.
	 */
	private String download;
	private String upload;
	private String http;
	private String ping;
	private String isNormal;
	private String alarmLocation;
	
	/**
	 * Leaves every field null. Serializing before any setter runs writes "null" as text inside
	 * quotes for every key: StringBuilder appends null as "null", and jsonEscape passes null
	 * through.
	 */
	public RoomInspectionProblem(){
		
	}
	
	/**
	 * Assigns the 36 arguments to the fields of the same names, in order. Because every argument
	 * is a String, swapping two of them still compiles, so callers must follow this order exactly.
	 */
	public RoomInspectionProblem(String id, String title, String sender,
			String sendToFirst, String sendToSecond, String startTime,
			String endTime, String province, String region,
			String questionType_first, String questionType_second,
			String questionDesc, String questionPlace, String zyLac,
			String zyCid, String mobileLac, String mobileCid, String zy_X,
			String zy_Y, String mobile_X, String mobile_Y,
			String singleLength_2G, String singleLength_3G,
			String singleLength_4G, String isDropCall_2G,
			String isDropCall_3G, String isDropCall_4G, String isConnected_2G,
			String isConnected_3G, String isConnected_4G,
			String download, String upload, String http,String ping,String isNormal,String alarmLocation) {
		this.id = id;
		this.title = title;
		this.sender = sender;
		this.sendToFirst = sendToFirst;
		this.sendToSecond = sendToSecond;
		this.startTime = startTime;
		this.endTime = endTime;
		this.province = province;
		this.region = region;
		this.questionType_first = questionType_first;
		this.questionType_second = questionType_second;
		this.questionDesc = questionDesc;
		this.questionPlace = questionPlace;
		this.zyLac = zyLac;
		this.zyCid = zyCid;
		this.mobileLac = mobileLac;
		this.mobileCid = mobileCid;
		this.zy_X = zy_X;
		this.zy_Y = zy_Y;
		this.mobile_X = mobile_X;
		this.mobile_Y = mobile_Y;
		this.singleLength_2G = singleLength_2G;
		this.singleLength_3G = singleLength_3G;
		this.singleLength_4G = singleLength_4G;
		this.isDropCall_2G = isDropCall_2G;
		this.isDropCall_3G = isDropCall_3G;
		this.isDropCall_4G = isDropCall_4G;
		this.isConnected_2G = isConnected_2G;
		this.isConnected_3G = isConnected_3G;
		this.isConnected_4G = isConnected_4G;
		this.download = download;
		this.upload = upload;
		this.http = http;
		this.ping = ping;
		this.isNormal = isNormal;
		this.alarmLocation = alarmLocation;
	}



	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSendToFirst() {
		return sendToFirst;
	}
	public void setSendToFirst(String sendToFirst) {
		this.sendToFirst = sendToFirst;
	}
	public String getSendToSecond() {
		return sendToSecond;
	}
	public void setSendToSecond(String sendToSecond) {
		this.sendToSecond = sendToSecond;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getQuestionType_first() {
		return questionType_first;
	}
	public void setQuestionType_first(String questionType_first) {
		this.questionType_first = questionType_first;
	}
	public String getQuestionType_second() {
		return questionType_second;
	}
	public void setQuestionType_second(String questionType_second) {
		this.questionType_second = questionType_second;
	}
	public String getQuestionDesc() {
		return questionDesc;
	}
	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = questionDesc;
	}
	public String getQuestionPlace() {
		return questionPlace;
	}
	public void setQuestionPlace(String questionPlace) {
		this.questionPlace = questionPlace;
	}
	public String getZyLac() {
		return zyLac;
	}
	public void setZyLac(String zyLac) {
		this.zyLac = zyLac;
	}
	public String getZyCid() {
		return zyCid;
	}
	public void setZyCid(String zyCid) {
		this.zyCid = zyCid;
	}
	public String getMobileLac() {
		return mobileLac;
	}
	public void setMobileLac(String mobileLac) {
		this.mobileLac = mobileLac;
	}
	public String getMobileCid() {
		return mobileCid;
	}
	public void setMobileCid(String mobileCid) {
		this.mobileCid = mobileCid;
	}
	public String getZy_X() {
		return zy_X;
	}
	public void setZy_X(String zy_X) {
		this.zy_X = zy_X;
	}
	public String getZy_Y() {
		return zy_Y;
	}
	public void setZy_Y(String zy_Y) {
		this.zy_Y = zy_Y;
	}
	public String getMobile_X() {
		return mobile_X;
	}
	public void setMobile_X(String mobile_X) {
		this.mobile_X = mobile_X;
	}
	public String getMobile_Y() {
		return mobile_Y;
	}
	public void setMobile_Y(String mobile_Y) {
		this.mobile_Y = mobile_Y;
	}
	public String getSingleLength_2G() {
		return singleLength_2G;
	}
	public void setSingleLength_2G(String singleLength_2G) {
		this.singleLength_2G = singleLength_2G;
	}
	public String getSingleLength_3G() {
		return singleLength_3G;
	}
	public void setSingleLength_3G(String singleLength_3G) {
		this.singleLength_3G = singleLength_3G;
	}
	public String getSingleLength_4G() {
		return singleLength_4G;
	}
	public void setSingleLength_4G(String singleLength_4G) {
		this.singleLength_4G = singleLength_4G;
	}
	public String getIsDropCall_2G() {
		return isDropCall_2G;
	}
	public void setIsDropCall_2G(String isDropCall_2G) {
		this.isDropCall_2G = isDropCall_2G;
	}
	public String getIsDropCall_3G() {
		return isDropCall_3G;
	}
	public void setIsDropCall_3G(String isDropCall_3G) {
		this.isDropCall_3G = isDropCall_3G;
	}
	public String getIsDropCall_4G() {
		return isDropCall_4G;
	}
	public void setIsDropCall_4G(String isDropCall_4G) {
		this.isDropCall_4G = isDropCall_4G;
	}
	public String getIsConnected_2G() {
		return isConnected_2G;
	}
	/**
	 * The parameter is spelled with a lowercase g, so the assignment needs no this. prefix; the
	 * field set is still isConnected_2G.
	 */
	public void setIsConnected_2G(String isConnected_2g) {
		isConnected_2G = isConnected_2g;
	}
	public String getIsConnected_3G() {
		return isConnected_3G;
	}
	public void setIsConnected_3G(String isConnected_3g) {
		isConnected_3G = isConnected_3g;
	}
	public String getIsConnected_4G() {
		return isConnected_4G;
	}
	public void setIsConnected_4G(String isConnected_4g) {
		isConnected_4G = isConnected_4g;
	}
	public String getDownload() {
		return download;
	}
	public void setDownload(String download) {
		this.download = download;
	}
	public String getUpload() {
		return upload;
	}
	public void setUpload(String upload) {
		this.upload = upload;
	}
	public String getHttp() {
		return http;
	}
	public void setHttp(String http) {
		this.http = http;
	}
	public String getPing() {
		return ping;
	}
	public void setPing(String ping) {
		this.ping = ping;
	}
	
	public String getIsNormal() {
		return isNormal;
	}
	public void setIsNormal(String isNormal) {
		this.isNormal = isNormal;
	}

	public String getAlarmLocation() {
		return alarmLocation;
	}

	public void setAlarmLocation(String alarmLocation) {
		this.alarmLocation = alarmLocation;
	}

	/**
	 * Builds the object by hand instead of through JSONObject, so key order follows the appends
	 * below and null fields become the text "null" rather than JSON null. For example, id 7 and
	 * title Room A give output that starts with {"id":"7","title":"Room A" and ends with the
	 * alarmLocation pair and a closing brace.
	 */
	public String toJsonString(){
		StringBuilder sb = new StringBuilder();
		// Values are appended between quotes. The free-text fields (questionDesc, questionPlace,
		// alarmLocation) are escaped; the others are appended verbatim, so callers must pass
		// text for them that is already JSON-safe.
		sb.append("{\"id\":\"").append(id).append("\"");
		sb.append(",\"title\":\"").append(title).append("\"");
		sb.append(",\"sender\":\"").append(sender).append("\"");
		sb.append(",\"sendToFirst\":\"").append(sendToFirst).append("\"");
		sb.append(",\"sendToSecond\":\"").append(sendToSecond).append("\"");
		sb.append(",\"startTime\":\"").append(startTime).append("\"");
		sb.append(",\"endTime\":\"").append(endTime).append("\"");
		sb.append(",\"province\":\"").append(province).append("\"");
		sb.append(",\"region\":\"").append(region).append("\"");
		sb.append(",\"questionType_first\":\"").append(questionType_first).append("\"");
		sb.append(",\"questionType_second\":\"").append(questionType_second).append("\"");
		// A description such as He said "ok" becomes He said \"ok\" here, so the quotes inside the
		// text do not end the JSON string early.
		sb.append(",\"questionDesc\":\"").append(jsonEscape(questionDesc)).append("\"");
		sb.append(",\"questionPlace\":\"").append(jsonEscape(questionPlace)).append("\"");
		sb.append(",\"zyLac\":\"").append(zyLac).append("\"");
		sb.append(",\"zyCid\":\"").append(zyCid).append("\"");
		sb.append(",\"mobileLac\":\"").append(mobileLac).append("\"");
		sb.append(",\"mobileCid\":\"").append(mobileCid).append("\"");
		sb.append(",\"zy_X\":\"").append(zy_X).append("\"");
		sb.append(",\"zy_Y\":\"").append(zy_Y).append("\"");
		sb.append(",\"mobile_X\":\"").append(mobile_X).append("\"");
		sb.append(",\"mobile_Y\":\"").append(mobile_Y).append("\"");
		sb.append(",\"singleLength_2G\":\"").append(singleLength_2G).append("\"");
		sb.append(",\"singleLength_3G\":\"").append(singleLength_3G).append("\"");
		sb.append(",\"singleLength_4G\":\"").append(singleLength_4G).append("\"");
		sb.append(",\"isDropCall_2G\":\"").append(isDropCall_2G).append("\"");
		sb.append(",\"isDropCall_3G\":\"").append(isDropCall_3G).append("\"");
		sb.append(",\"isDropCall_4G\":\"").append(isDropCall_4G).append("\"");
		sb.append(",\"isConnected_2G\":\"").append(isConnected_2G).append("\"");
		sb.append(",\"isConnected_3G\":\"").append(isConnected_3G).append("\"");
		sb.append(",\"isConnected_4G\":\"").append(isConnected_4G).append("\"");
		sb.append(",\"download\":\"").append(download).append("\"");
		sb.append(",\"upload\":\"").append(upload).append("\"");
		sb.append(",\"http\":\"").append(http).append("\"");
		sb.append(",\"ping\":\"").append(ping).append("\"");
		sb.append(",\"isNormal\":\"").append(isNormal).append("\"");
		sb.append(",\"alarmLocation\":\"").append(jsonEscape(alarmLocation)).append("\"");
		// Closes the object. No trailing comma needs removing, because each key after the first
		// brings its own leading comma.
		sb.append("}");
		return sb.toString();
	}

	/** The text JSONObject.quote gives, without its surrounding quotes; null stays null. */
	private static String jsonEscape(String s) {
		// Keeps null as null, so the caller appends the text null exactly as it does for the
		// unescaped fields.
		if (s == null) {
			return null;
		}
		// quote escapes quotes, backslashes and control characters and wraps the result in double
		// quotes; for example, a"b gives "a\"b" including the outer quotes.
		String quoted = JSONObject.quote(s);
		// Dropping the first and last characters removes the quotes that quote added. For input
		// ab, quote gives "ab", four characters, and substring(1, 3) leaves ab.
		return quoted.substring(1, quoted.length() - 1);
	}
}
