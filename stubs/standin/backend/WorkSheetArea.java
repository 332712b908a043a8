/*
 * Looks up each sheet by workItemID, SHEET_STREAM_NO, SUB_FAULT_SHEET_ID or processInstID, and
 * positions through findIn over the orgs' roles. List queries filter the sheets by the poster's
 * own, organisation or province scope and return ten rows a page with the full hit count. Each
 * write first passes ownSheet, which requires the poster to be the sheet's owner, then openSub for
 * the targeted sub-sheet. Dispatch numbers new sub-sheets SHEET_STREAM_NO-n. A sheet is set to the
 * done status once an answer leaves no sub-sheet open.
 */
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the work sheets (客保工作单, /oss/oss*Gzd*, the
 * dispatch, reply, description and feedback posts) over a store of sheets, each with its
 * sub-sheets (one per position it was dispatched to), and the organisations' positions. An
 * action changes the stored sheet and the next query shows it; an action the store refuses is
 * answered {result:"1", desc} with HTTP 200, as the app shows it. Store: data/worksheet.json; the operators are AccountArea's.
 */
public class WorkSheetArea extends Area {

	private static final int PAGE_SIZE = 10;

	private static final String[] HISTORY = {"tackOverList", "addDescList", "answerList",
			"sheetEndList", "sendList", "feedBackList", "otherOperList"};

	private static final String[] SUB_HISTORY = {"tackOverList", "answerList", "feedBackList",
			"otherOperList"};

	private static final String[] ROW = {"workItemID", "SHEET_STREAM_NO", "SHEET_STATUS_NAME",
			"TEST_SUBJECT", "SHEET_TYPE_NAME", "REPORT_TIME", "CUSTOM_NAME", "ACCEPT_PROV_NAME",
			"IS_NEWTIP_FLAG", "IS_NEWSWOP_FLAG"};

	private static final String[] SUB_ROW = {"SUB_SHEET_ID", "ASSIGN_DESC", "SHEET_STATUS_NAME",
			"DEAL_DURATION", "SUB_SHEET_OVERTIME_FLAG", "ASSIGN_OBJ", "SIGNIN_TIME"};

	private static final String DONE = "处理完成";

	public WorkSheetArea() {
		super("worksheet");
	}

	/** The stored sheet with this workItemID (a test reads it after an action). */
	public JSONObject sheet(String workItemID) throws JSONException {
		return find("sheets", "workItemID", workItemID);
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/oss/ossMyGzdListQuery", p -> sheetList(p, "my"));
		routes.put("/oss/ossOtherGzdListQuery", p -> sheetList(p, "org"));
		routes.put("/oss/ossProGzdListQuery", p -> sheetList(p, "province"));
		routes.put("/oss/ossGzdDetailQuery", this::detail);
		routes.put("/oss/ossSubGzdDetailQuery", this::detail);
		routes.put("/oss/ossGzdOperListQuery", p -> {
			JSONArray rows = new JSONArray();
			JSONArray subs = sheetByNo(need(p, "SHEET_STREAM_NO")).getJSONArray("subSheets");
			for (int i = 0; i < subs.length(); i++) {
				rows.put(pick(subs.getJSONObject(i), SUB_ROW));
			}
			return list(rows);
		});
		routes.put("/oss/ossSubDealInfoQuery", p -> {
			JSONObject sub = subSheet(need(p, "SUB_SHEET_ID"));
			JSONObject data = new JSONObject();
			for (String key : SUB_HISTORY) {
				data.put(key, rows(sub, key));
			}
			return multi(data);
		});
		routes.put("/oss/ossGWInfoQuery", p -> {
			JSONObject role = role(need(p, "roleID"));
			return multi(new JSONObject().put("EOSRole", role == null ? new JSONObject()
					: new JSONObject().put("ROLEID", role.getString("roleID"))
							.put("ROLENAME", role.getString("roleName"))
							.put("ORGNAME", role.getString("orgName"))
							.put("LINK_MAN", role.getString("LINK_MAN"))
							.put("LINK_PHONE", role.getString("LINK_PHONE"))));
		});
		routes.put("/oss/ossQueryAddDisc", p -> {
			JSONObject sheet = sheetByNo(need(p, "SHEET_STREAM_NO"));
			return multi(new JSONObject().put("ATTACH_BATCH_ID", sheet.getString("ATTACH_BATCH_ID"))
					.put("create", "1"));
		});
		routes.put("/oss/ossQuerySendOrg",
				p -> sendOrgs(find("sheets", "SUB_FAULT_SHEET_ID", need(p, "SUB_FAULT_SHEET_ID"))));
		routes.put("/oss/ossQueryChangeSendOrg",
				p -> sendOrgs(find("sheets", "processInstID", need(p, "processInstID"))));
		routes.put("/oss/ossSendSheetDeal", p -> {
			JSONObject sheet = ownSheet(p);
			if (sheet.getJSONArray("subSheets").length() > 0) {
				throw new Refused(200, "工单已派单，请追加派单");
			}
			return dispatch(sheet, need(p, "roleList").split(","));
		});
		routes.put("/oss/ossSendSheetDealAdd", p -> {
			JSONObject sheet = ownSheet(p);
			if (sheet.getJSONArray("subSheets").length() == 0) {
				throw new Refused(200, "工单尚未派单");
			}
			return dispatch(sheet, need(p, "roleList").split(","));
		});
		routes.put("/oss/ossChangeSendSheetDeal", p -> {
			JSONObject sheet = ownSheet(p);
			JSONObject sub = openSub(sheet, need(p, "SUB_SHEET_ID"));
			List<String> ids = new ArrayList<String>();
			Matcher m = Pattern.compile("<id>(.*?)</id>").matcher(need(p, "strList"));
			while (m.find()) {
				ids.add(m.group(1));
			}
			JSONObject role = ids.isEmpty() ? null : role(ids.get(0));
			if (role == null) {
				throw new Refused(200, "请选择转派工位");
			}
			history(sheet, "sendList", p).put("ASSIGN_DESC", sub.getString("ASSIGN_DESC"))
					.put("RECEIVE_NAME", role.getString("roleName"));
			sub.put("ASSIGN_OBJ", role.getString("roleID")).put("ASSIGN_DESC", role.getString("roleName"));
			return done();
		});
		routes.put("/oss/ossAnswerSubSheet", p -> {
			JSONObject sheet = ownSheet(p);
			JSONObject sub = openSub(sheet, need(p, "SUB_SHEET_ID"));
			sub.put("SHEET_STATUS_NAME", DONE);
			for (JSONObject on : new JSONObject[] {sheet, sub}) {
				history(on, "answerList", p).put("ASSIGN_DESC", sub.getString("ASSIGN_DESC"))
						.put("TEST_METHOD", need(p, "TEST_METHOD")).put("TEST_RESULT", need(p, "TEST_RESULT"));
			}
			if (openSub(sheet) == null) {
				sheet.put("SHEET_STATUS_NAME", DONE);
			}
			return done();
		});
		routes.put("/oss/ossSheetAddDisc", p -> {
			JSONObject sheet = ownSheet(p);
			history(sheet, "addDescList", p).put("OPER_DETAIL", need(p, "OPER_DETAIL"));
			return done();
		});
		routes.put("/oss/ossFeedBackSheet", p -> {
			JSONObject sheet = ownSheet(p);
			JSONObject sub = openSub(sheet, need(p, "SUB_SHEET_ID"));
			for (JSONObject on : new JSONObject[] {sheet, sub}) {
				history(on, "feedBackList", p).put("OPER_DETAIL", need(p, "OPER_DETAIL"));
			}
			return done();
		});
	}

	/** One page of the user's, his organisation's or his province's sheets, filtered. */
	private JSONObject sheetList(Map<String, String> p, String scope) throws JSONException {
		JSONObject user = operator(need(p, "userID"));
		JSONArray sheets = store.getJSONArray("sheets");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (int i = 0; i < sheets.length(); i++) {
			JSONObject s = sheets.getJSONObject(i);
			boolean mine = s.getString("owner").equals(user.getString("userID"));
			boolean org = s.getString("orgID").equals(user.getString("orgID"));
			boolean in = "my".equals(scope) ? mine : "org".equals(scope) ? org && !mine
					: s.getString("PROVINCE_ID").equals(user.getString("PROVINCE_ID")) && !org;
			if (in && has(s, "SHEET_STREAM_NO", p.get("SHEET_STREAM_NO"))
					&& has(s, "CUSTOM_NAME", p.get("CUSTOM_NAME_TEMP"))
					&& has(s, "BACK_CIRCUIT_NO", p.get("BACK_CIRCUIT_NO_TEMP"))
					&& after(p.get("BEGIN_REPORT_TIME"), s.getString("REPORT_TIME"))
					&& after(s.getString("REPORT_TIME"), p.get("END_REPORT_TIME"))) {
				hits.add(s);
			}
		}
		int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 0;
		JSONArray rows = new JSONArray();
		for (int i = page * PAGE_SIZE; i < hits.size() && i < (page + 1) * PAGE_SIZE; i++) {
			rows.put(pick(hits.get(i), ROW));
		}
		return multi(new JSONObject().put("list", rows).put("count", String.valueOf(hits.size())));
	}

	/** The whole sheet in the sections the detail screen reads. */
	private JSONObject detail(Map<String, String> p) throws JSONException {
		JSONObject sheet = find("sheets", "workItemID", need(p, "workItemID"));
		if (sheet == null) {
			sheet = sheetByNo(need(p, "SHEET_STREAM_NO"));
		}
		JSONObject info = new JSONObject();
		for (Iterator<String> it = sheet.keys(); it.hasNext();) {
			String key = it.next();
			if (sheet.get(key) instanceof String) {
				info.put(key, sheet.get(key));
			}
		}
		JSONArray subs = sheet.getJSONArray("subSheets");
		JSONObject open = openSub(sheet);
		StringBuilder sent = new StringBuilder();
		for (int i = 0; i < subs.length(); i++) {
			sent.append(i > 0 ? "," : "").append(subs.getJSONObject(i).getString("ASSIGN_DESC"));
		}
		info.put("SENDED_ROLES", sent.toString()).put("SUB_SHEET_ID",
				open != null ? open.getString("SUB_SHEET_ID") : "");
		// The actions this sheet's state allows.
		info.put("actNames", subs.length() == 0 ? "派单,追加描述"
				: open != null ? "追加派单,追加描述,转派,回单,反馈" : "追加描述");
		JSONObject data = new JSONObject().put("FB_J_FAULT_SHEET", info)
				.put("FB_VD_GZD_ENDSHEET_INFO", object(sheet, "endSheet"))
				.put("FB_JC_J_CORPORATION", object(sheet, "corporation"))
				.put("FB_J_EPIBOLY_SHEET", object(sheet, "epiboly"))
				.put("GZDInfoList", rows(sheet, "GZDInfoList"));
		for (String key : HISTORY) {
			data.put(key, rows(sheet, key));
		}
		return multi(data);
	}

	/** The organisations' positions; those the sheet was already dispatched to are marked. */
	private JSONObject sendOrgs(JSONObject sheet) throws JSONException {
		if (sheet == null) {
			throw new Refused(404, "no such sheet");
		}
		List<String> sent = new ArrayList<String>();
		List<String> sentNames = new ArrayList<String>();
		JSONArray subs = sheet.getJSONArray("subSheets");
		for (int i = 0; i < subs.length(); i++) {
			sent.add(subs.getJSONObject(i).getString("ASSIGN_OBJ"));
			sentNames.add(subs.getJSONObject(i).getString("ASSIGN_DESC"));
		}
		JSONArray orgs = store.getJSONArray("orgs");
		JSONArray out = new JSONArray();
		for (int i = 0; i < orgs.length(); i++) {
			JSONObject org = orgs.getJSONObject(i);
			JSONArray roles = new JSONArray();
			for (int j = 0; j < org.getJSONArray("roles").length(); j++) {
				JSONObject r = org.getJSONArray("roles").getJSONObject(j);
				roles.put(new JSONObject().put("roleID", r.getString("roleID"))
						.put("roleName", r.getString("roleName"))
						.put("isSelected", sent.contains(r.getString("roleID")) ? "1" : "0"));
			}
			// The positions go as JSON text, as the app parses them.
			out.put(new JSONObject().put("orgID", org.getString("orgID"))
					.put("orgName", org.getString("orgName")).put("orgSEQ", org.getString("orgSEQ"))
					.put("roleList", roles.toString()));
		}
		return multi(new JSONObject().put("data", out).put("roleNames", String.join(",", sentNames)));
	}

	/** One new sub-sheet per position; a position already dispatched to is refused. */
	private JSONObject dispatch(JSONObject sheet, String[] roleIDs) throws JSONException {
		JSONArray subs = sheet.getJSONArray("subSheets");
		List<JSONObject> roles = new ArrayList<JSONObject>();
		for (String id : roleIDs) {
			JSONObject role = role(id);
			if (role == null) {
				throw new Refused(200, "工位不存在：" + id);
			}
			for (int i = 0; i < subs.length(); i++) {
				if (id.equals(subs.getJSONObject(i).getString("ASSIGN_OBJ"))) {
					throw new Refused(200, "已派单给" + role.getString("roleName"));
				}
			}
			roles.add(role);
		}
		String now = now();
		for (JSONObject role : roles) {
			subs.put(new JSONObject()
					.put("SUB_SHEET_ID", sheet.getString("SHEET_STREAM_NO") + "-" + (subs.length() + 1))
					.put("ASSIGN_OBJ", role.getString("roleID")).put("ASSIGN_DESC", role.getString("roleName"))
					.put("SHEET_STATUS_NAME", "已派单").put("SIGNIN_TIME", now).put("DEAL_DURATION", "0")
					.put("SUB_SHEET_OVERTIME_FLAG", "0"));
		}
		sheet.put("SHEET_STATUS_NAME", "已派单").put("SEND_TIME", now);
		return done();
	}

	/** The posted sheet (workItemID), if the poster is its handler. */
	private JSONObject ownSheet(Map<String, String> p) throws JSONException {
		JSONObject sheet = find("sheets", "workItemID", need(p, "workItemID"));
		if (sheet == null) {
			throw new Refused(404, "no such sheet");
		}
		if (!sheet.getString("owner").equals(need(p, "userID"))) {
			throw new Refused(200, "您不是该工单的处理人");
		}
		return sheet;
	}

	/** The sheet's sub-sheet with this id, still being handled. */
	private JSONObject openSub(JSONObject sheet, String subSheetId) throws JSONException {
		JSONArray subs = sheet.getJSONArray("subSheets");
		for (int i = 0; i < subs.length(); i++) {
			JSONObject sub = subs.getJSONObject(i);
			if (sub.getString("SUB_SHEET_ID").equals(subSheetId)) {
				if (DONE.equals(sub.getString("SHEET_STATUS_NAME"))) {
					throw new Refused(200, "该子单已处理完成");
				}
				return sub;
			}
		}
		throw new Refused(200, "该工单没有子单" + subSheetId);
	}

	/** The first sub-sheet still being handled, or null. */
	private static JSONObject openSub(JSONObject sheet) throws JSONException {
		JSONArray subs = sheet.getJSONArray("subSheets");
		for (int i = 0; i < subs.length(); i++) {
			if (!DONE.equals(subs.getJSONObject(i).getString("SHEET_STATUS_NAME"))) {
				return subs.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject subSheet(String subSheetId) throws JSONException {
		JSONObject[] hit = findIn("sheets", "subSheets", "SUB_SHEET_ID", subSheetId);
		if (hit == null) {
			throw new Refused(404, "no such sub-sheet");
		}
		return hit[1];
	}

	private JSONObject sheetByNo(String sheetNo) throws JSONException {
		JSONObject sheet = find("sheets", "SHEET_STREAM_NO", sheetNo);
		if (sheet == null) {
			throw new Refused(404, "no such sheet");
		}
		return sheet;
	}

	/** A position with its organisation's name, or null. */
	private JSONObject role(String roleID) throws JSONException {
		JSONObject[] hit = findIn("orgs", "roles", "roleID", roleID);
		return hit == null ? null
				: new JSONObject(hit[1].toString()).put("orgName", hit[0].getString("orgName"));
	}

	/** The first row of an inner array of the store's rows whose field is value, with its row. */
	private JSONObject[] findIn(String outer, String inner, String field, String value)
			throws JSONException {
		JSONArray outers = store.getJSONArray(outer);
		for (int i = 0; i < outers.length(); i++) {
			JSONArray rows = outers.getJSONObject(i).getJSONArray(inner);
			for (int j = 0; j < rows.length(); j++) {
				if (rows.getJSONObject(j).getString(field).equals(value)) {
					return new JSONObject[] {outers.getJSONObject(i), rows.getJSONObject(j)};
				}
			}
		}
		return null;
	}

	private static JSONObject operator(String userID) throws JSONException {
		JSONObject op = Backend.area(AccountArea.class).find("operators", "userID", userID);
		if (op == null) {
			throw new Refused(403, "unknown user " + userID);
		}
		return op;
	}

	/** A new entry of one of on's history lists: when and by whom (the poster). */
	private static JSONObject history(JSONObject on, String list, Map<String, String> p)
			throws JSONException {
		JSONObject entry = new JSONObject().put("OPER_TIME", now())
				.put("OPERMAN_NAME", operator(need(p, "userID")).getString("operatorName"));
		if (!on.has(list)) {
			on.put(list, new JSONArray());
		}
		on.getJSONArray(list).put(entry);
		return entry;
	}

	private static JSONArray rows(JSONObject on, String key) {
		JSONArray rows = on.optJSONArray(key);
		return rows == null ? new JSONArray() : rows;
	}

	private static JSONObject object(JSONObject on, String key) {
		JSONObject object = on.optJSONObject(key);
		return object == null ? new JSONObject() : object;
	}

	private static JSONObject pick(JSONObject from, String[] keys) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : keys) {
			row.put(key, from.optString(key));
		}
		return row;
	}

	/** An empty filter matches; else the field contains it. */
	private static boolean has(JSONObject sheet, String field, String filter) {
		return filter == null || filter.isEmpty() || sheet.optString(field).contains(filter);
	}

	/** Times as "yyyy-MM-dd HH:mm:ss" compare as text; an empty bound holds. */
	private static boolean after(String early, String late) {
		return early == null || early.isEmpty() || late == null || late.isEmpty()
				|| early.compareTo(late) <= 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject done() throws JSONException {
		return new JSONObject().put("result", "0").put("desc", "操作成功");
	}
}
