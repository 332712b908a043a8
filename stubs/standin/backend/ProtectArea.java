/*
 * Answers the protect-sheet routes from a shared JSON store and changes the stored sheets in
 * place, so later queries see each action. The three lists select sheets by the caller's
 * AccountArea operator (own sheets, same organisation but not own, same province but another
 * organisation), filter them with the search form and return ten rows per page with the full
 * count. The action route accepts a request only if its type matches the action, the caller is the
 * sheet's dispatcher and the sheet's status offers that action. It then appends an operation
 * record and may add sub-sheets or hang-ups and set a new status.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the protect (fault) sheets (客保工单): the three
 * lists, the sender system of a province, a sheet's detail, its hang-ups, the positions it can be
 * sent to, and /oss/sa_cf_wrd_wd, which takes the sheet's actions (send, add fault, customer
 * recovery, hang up). Each sheet has a dispatcher (userID) and, once sent, one sub-sheet per
 * position (the positions are the work sheets' store's). What the sheet offers follows its state; an action changes the stored sheet and the
 * next query shows it. An action the store refuses (someone else's sheet, one its state doesn't
 * offer, a position already sent, an empty required field) is answered {result:"1", desc} with
 * HTTP 200, as ProtectActivity shows it. Store: data/protect.json; the operators are
 * AccountArea's.
 */
public class ProtectArea extends Area {

	private static final int PAGE_SIZE = 10;

	private static final List<String> ROW = Arrays.asList("workItemID", "SHEET_STREAM_NO",
			"procRemainTime", "ACPT_KIND", "WARN_GRADE", "PROV_WARN_GRADE", "IS_NEWTIP_FLAG",
			"IS_NEWSWOP_FLAG", "IS_ZB_FLAG");

	private static final List<String> DETAIL = Arrays.asList("sheetBasicInfo", "customerInfo",
			"switchInfo", "subSwitchInfoList", "spclCircuitInfo", "vpnCircuitInfo", "vplsCircuitInfo",
			"VllCircuitInfo", "NewProductInfo", "faultInfo", "sheetOperInfoList");

	/** The actions each state offers (the detail's optList). */
	private static final Map<String, String> OFFERED = new HashMap<String, String>();

	/** The post type of each action. */
	private static final Map<String, String> TYPE = new HashMap<String, String>();

	static {
		OFFERED.put("待派单", "send_sheet,addi_fault_desc,hang_mainsheet");
		OFFERED.put("处理中", "addi_send_sheet,addi_fault_desc,hang_mainsheet");
		OFFERED.put("挂起中", "addi_fault_desc");
		OFFERED.put("客户恢复确认", "cust_recover_affirm,addi_fault_desc");
		TYPE.put("send_sheet", "send_sheet");
		TYPE.put("addi_send_sheet", "send_sheet");
		TYPE.put("addi_fault_desc", "addfault");
		TYPE.put("cust_recover_affirm", "custconfig");
		TYPE.put("hang_mainsheet", "hangUp");
	}

	public ProtectArea() {
		super("protect");
	}

	/** The stored sheet with this number (a test reads it after an action). */
	public JSONObject sheet(String sheetNo) throws JSONException {
		return find("sheets", "SHEET_STREAM_NO", sheetNo);
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/oss/ossMyKBSheetQuery", p -> sheetList(p, "my"));
		routes.put("/oss/ossOtherKBSheetQuery", p -> sheetList(p, "org"));
		routes.put("/oss/ossProKBSheetQuery", p -> sheetList(p, "province"));
		routes.put("/oss/queryEoms", p -> {
			JSONObject eoms = find("eoms", "provid", need(p, "provid"));
			return list(eoms == null ? new JSONArray()
					: new JSONArray().put(new JSONObject().put("systemName", eoms.getString("systemName"))));
		});
		routes.put("/oss/sa_cf_wm_awdq", p -> {
			JSONObject sheet = known(need(p, "sheetNo"));
			JSONObject data = new JSONObject();
			for (String key : DETAIL) {
				if (sheet.has(key)) {
					data.put(key, sheet.get(key));
				}
			}
			if (sheet.getJSONArray("subSheets").length() > 0) {
				data.put("sheetDealObjInfoList", sheet.getJSONArray("subSheets"));
			}
			String offered = OFFERED.get(status(sheet));
			return multi(data.put("optList", new JSONObject().put("optList", offered == null ? "" : offered)));
		});
		routes.put("/oss/hangupQuery", p -> {
			boolean main = "MAIN_SHEET".equals(need(p, "QUERY_LVL"));
			String sub = main ? "" : need(p, "SUB_SHEET_ID");
			JSONArray hangups = known(need(p, "SHEET_STREAM_NO")).getJSONArray("hangups");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < hangups.length(); i++) {
				if (hangups.getJSONObject(i).getString("SUB_SHEET_ID").equals(sub)) {
					rows.put(hangups.getJSONObject(i));
				}
			}
			return list(rows);
		});
		routes.put("/oss/assignRoleQuery", p -> {
			JSONObject sheet = known(need(p, "SHEET_STREAM_NO").trim());
			JSONArray free = new JSONArray();
			JSONArray sent = new JSONArray();
			StringBuilder desc = new StringBuilder();
			for (JSONObject role : roles(sheet.getString("provID"))) {
				JSONObject row = new JSONObject().put("roleID", role.getString("roleID"))
						.put("roleName", role.getString("roleName"));
				if (subOf(sheet, role.getString("roleID")) == null) {
					free.put(row);
				} else {
					sent.put(row.put("flag", "1"));
					desc.append(desc.length() == 0 ? "" : ",").append(role.getString("roleName"));
				}
			}
			JSONObject data = new JSONObject().put("data", free);
			if (sent.length() > 0) {
				data.put("sended", sent).put("sendedDesc", desc.toString());
			}
			return multi(data);
		});
		routes.put("/oss/sa_cf_wrd_wd", this::act);
	}

	private JSONObject sheetList(Map<String, String> p, String scope) throws JSONException {
		JSONObject op = Backend.area(AccountArea.class).find("operators", "userID", need(p, "userID"));
		if (op == null) {
			throw new Refused(403, "unknown user " + p.get("userID"));
		}
		JSONArray sheets = store.getJSONArray("sheets");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < sheets.length(); i++) {
			JSONObject sheet = sheets.getJSONObject(i);
			boolean mine = sheet.getString("userID").equals(op.getString("userID"));
			boolean org = sheet.getString("orgID").equals(op.getString("orgID"));
			boolean inScope = "my".equals(scope) ? mine
					: "org".equals(scope) ? org && !mine
							: sheet.getString("provID").equals(op.getString("PROVINCE_ID")) && !org;
			if (inScope && matches(sheet, p)) {
				JSONObject row = new JSONObject(sheet.getJSONObject("sheetBasicInfo").toString());
				for (String key : ROW) {
					row.put(key, sheet.getString(key));
				}
				rows.put(row);
			}
		}
		int page = Integer.parseInt(need(p, "page"));
		JSONArray shown = new JSONArray();
		for (int i = page * PAGE_SIZE; i < rows.length() && i < (page + 1) * PAGE_SIZE; i++) {
			shown.put(rows.get(i));
		}
		return multi(new JSONObject().put("list", shown).put("count", String.valueOf(rows.length())));
	}

	/** The search form's fields: parts of the number, customer and circuit, and a report-time range. */
	private static boolean matches(JSONObject sheet, Map<String, String> p) throws JSONException {
		JSONObject basic = sheet.getJSONObject("sheetBasicInfo");
		String time = basic.getString("REPORT_TIME");
		String begin = p.getOrDefault("BEGIN_REPORT_TIME", "");
		String end = p.getOrDefault("END_REPORT_TIME", "");
		return sheet.getString("SHEET_STREAM_NO").contains(p.getOrDefault("SHEET_STREAM_NO", ""))
				&& basic.getString("CUSTOM_NAME").contains(p.getOrDefault("CUSTOM_NAME_TEMP", ""))
				&& basic.getString("BACK_CIRCUIT_NO").contains(p.getOrDefault("BACK_CIRCUIT_NO_TEMP", ""))
				&& (begin.isEmpty() || time.compareTo(begin) >= 0)
				&& (end.isEmpty() || time.compareTo(end.substring(0, 10) + " 23:59:59") <= 0);
	}

	/** One of the sheet's actions, told apart by operID (hang-up sends none) and type. */
	private JSONObject act(Map<String, String> p) throws JSONException {
		JSONObject sheet = known(need(p, "sheetNo").trim());
		String type = need(p, "type");
		String action = "hangUp".equals(type) ? "hang_mainsheet" : need(p, "operID");
		if (!type.equals(TYPE.get(action))) {
			throw new Refused(200, "未知操作: " + action);
		}
		JSONObject op = Backend.area(AccountArea.class).find("operators", "userID", need(p, "userId"));
		if (op == null || !op.getString("userID").equals(sheet.getString("userID"))) {
			throw new Refused(200, "您不是该工单的派单人");
		}
		String offered = OFFERED.get(status(sheet));
		if (offered == null || !Arrays.asList(offered.split(",")).contains(action)) {
			throw new Refused(200, "工单" + status(sheet) + "，不能执行该操作");
		}
		JSONObject record = new JSONObject().put("OPER_TIME", filled(p, "operTime").substring(0, 19))
				.put("OPERMAN_NAME", op.getString("operatorName"))
				.put("OPERMAN_ORG_NAME", op.getString("orgName")).put("SUB_SHEET_ID", "");
		if ("send_sheet".equals(type)) {
			StringBuilder names = new StringBuilder();
			for (String roleID : filled(p, "roleList").split(",")) {
				JSONObject role = null;
				for (JSONObject r : roles(sheet.getString("provID"))) {
					role = r.getString("roleID").equals(roleID) ? r : role;
				}
				if (role == null || subOf(sheet, roleID) != null) {
					throw new Refused(200, "工位" + roleID + "不可派单");
				}
				JSONArray subs = sheet.getJSONArray("subSheets");
				subs.put(new JSONObject().put("SUB_SHEET_ID", sheet.getString("SHEET_STREAM_NO") + "-" + (subs.length() + 1))
						.put("ASSIGN_DESC", role.getString("roleName")).put("SHEET_STATUS_NAME", "处理中")
						.put("DEAL_DURATION", "0").put("IS_OVERTIME_FLAG_NAME", "否").put("ASSIGN_OBJ", roleID)
						.put("ASSIGN_TIME", record.getString("OPER_TIME")));
				names.append(names.length() == 0 ? "" : ",").append(role.getString("roleName"));
			}
			record.put("OPER_NAME", "send_sheet".equals(action) ? "派单" : "追加派单")
					.put("OPER_DETAIL", "派单至" + names);
			setStatus(sheet, "处理中");
		} else if ("addfault".equals(type)) {
			record.put("OPER_NAME", "追加故障描述").put("OPER_DETAIL", filled(p, "operDetail"))
					.put("OPER_EXT", new JSONObject().put("DESC_LVL_CODEDESC",
							"1".equals(p.get("OPER_SUB_TYPE")) ? "重要" : "一般").toString());
		} else if ("custconfig".equals(type)) {
			JSONObject ext = new JSONObject();
			for (String key : new String[] {"BUSI_RECOVER_TIME", "SERV_QUALITY", "ATTITUDE", "IN_TIME", "REMARK"}) {
				ext.put(key, p.getOrDefault(key, ""));
			}
			record.put("OPER_NAME", "客户恢复确认").put("OPER_DETAIL", filled(p, "operDetail"))
					.put("OPER_EXT", ext.toString());
			setStatus(sheet, "1".equals(p.get("OPER_SUB_TYPE")) ? "已结单" : "处理中");
		} else {
			sheet.getJSONArray("hangups").put(new JSONObject().put("SUB_SHEET_ID", "")
					.put("HANGUP_STARTTIME", filled(p, "HANGUP_STARTTIME"))
					.put("HANGUP_ENDTIME", filled(p, "HANGUP_ENDTIME"))
					.put("HANGUP_REASON", filled(p, "HANGUP_REASON"))
					.put("OPERMAN_NAME", op.getString("operatorName")));
			record.put("OPER_NAME", "挂起").put("OPER_DETAIL", p.get("HANGUP_REASON"));
			setStatus(sheet, "挂起中");
		}
		sheet.getJSONArray("sheetOperInfoList").put(record);
		return new JSONObject().put("result", "0").put("desc", "操作成功");
	}

	/** The request's non-empty value for key; an empty or missing one is refused. */
	private static String filled(Map<String, String> p, String key) {
		String value = p.get(key);
		if (value == null || value.trim().isEmpty()) {
			throw new Refused(200, "缺少" + key);
		}
		return value;
	}

	private JSONObject known(String sheetNo) throws JSONException {
		JSONObject sheet = sheet(sheetNo);
		if (sheet == null) {
			throw new Refused(200, "工单" + sheetNo + "不存在");
		}
		return sheet;
	}

	/** The positions of the province's organisations (the work sheets' store holds them). */
	private static List<JSONObject> roles(String provID) throws JSONException {
		JSONArray orgs = Backend.area(WorkSheetArea.class).store.getJSONArray("orgs");
		List<JSONObject> roles = new ArrayList<JSONObject>();
		for (int i = 0; i < orgs.length(); i++) {
			JSONArray some = orgs.getJSONObject(i).getJSONArray("roles");
			for (int j = 0; orgs.getJSONObject(i).getString("orgID").startsWith(provID) && j < some.length(); j++) {
				roles.add(some.getJSONObject(j));
			}
		}
		return roles;
	}

	/** The sheet's sub-sheet sent to this position, or null. */
	private static JSONObject subOf(JSONObject sheet, String roleID) throws JSONException {
		JSONArray subs = sheet.getJSONArray("subSheets");
		for (int i = 0; i < subs.length(); i++) {
			if (subs.getJSONObject(i).getString("ASSIGN_OBJ").equals(roleID)) {
				return subs.getJSONObject(i);
			}
		}
		return null;
	}

	private static String status(JSONObject sheet) throws JSONException {
		return sheet.getJSONObject("sheetBasicInfo").getString("SHEET_STATUS_NAME");
	}

	private static void setStatus(JSONObject sheet, String status) throws JSONException {
		sheet.getJSONObject("sheetBasicInfo").put("SHEET_STATUS_NAME", status);
	}
}
