package standin.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the production tasks (生产任务单, view.pd) over a
 * store of tasks, each with its work items. A work item is one person's step on a task ("type":
 * 1 sign in, 2 examine, 3 read, 4 co-sponsor, 5 countersign, 6 sign, 7 feedback); it is open
 * while its OPER_TIME is empty. An action closes the poster's open item and opens the next
 * steps; the items are also the task's sign-in, audit and feedback history. Attachments are
 * listed by /oss/queryAttachList. Store: data/pd.json (tasks and the people to pick).
 */
public class PdArea extends Area {

	private static final int PAGE_SIZE = 10;

	private static final String[] ROW = {"SHEET_ID", "SUB_SHEET_ID", "SHEET_TITLE", "orgName",
			"PRIORITY_CLASS", "SECRET_CLASS", "Not_Release", "NOTTIMEOUT", "TIMEOUT", "ISSUETIME",
			"END_STATUS"};

	private int nextItem = 100;

	public PdArea() {
		super("pd");
	}

	/** The stored task with this SHEET_ID (a test reads it after an action). */
	public JSONObject task(String sheetId) throws JSONException {
		return find("tasks", "SHEET_ID", sheetId);
	}

	/** Opens a work item of this type on the task for the user and gives its workItemID. */
	public String open(JSONObject task, String userID, String type) throws JSONException {
		String id = "PW" + nextItem++;
		task.getJSONArray("items").put(new JSONObject().put("workItemID", id)
				.put("userID", userID).put("type", type).put("OPER_TIME", "").put("OPER_DETAIL", ""));
		return id;
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/oss/queryWaitingSheet", p -> rows(p, true));
		routes.put("/oss/queryMySheet", p -> rows(p, false));
		routes.put("/oss/querySheetDetail", p -> {
			JSONObject task = sheet(p);
			JSONObject sheet = new JSONObject(task.toString());
			for (String key : new String[] {"items", "files", "stages", "receivers"}) {
				sheet.remove(key);
			}
			return multi(new JSONObject().put("OC_J_SHEET", sheet)
					.put("OC_V_SHEETINFO", new JSONObject().put("sendTime", task.getString("ISSUETIME"))
							.put("orgName", task.getString("orgName")))
					.put("receiveOrgName", task.getString("receiveOrgName"))
					.put("fileCount", String.valueOf(task.getJSONArray("files").length())));
		});
		routes.put("/oss/queryStageTask", p -> list(sheet(p).getJSONArray("stages")));
		routes.put("/oss/QueryAuditInfo", p -> history(sheet(p), "2356", "OPERMAN_NAME"));
		routes.put("/oss/querySigninInfo", p -> history(sheet(p), "1", "OPERMAN_NAME"));
		routes.put("/oss/queryFeedbackInfo", p -> history(sheet(p), "47", "operatorName"));
		for (String path : new String[] {"queryCounterSign", "queryLeader", "querySignPer",
				"queryDealMan"}) {
			routes.put("/oss/" + path, p -> {
				JSONArray people = new JSONArray();
				JSONArray all = store.getJSONArray("people");
				for (int i = 0; i < all.length(); i++) {
					if (!all.getJSONObject(i).getString("OPERATORID").equals(need(p, "userID"))) {
						people.put(all.getJSONObject(i));
					}
				}
				return list(people);
			});
		}
		routes.put("/oss/queryAttachList", p -> {
			JSONObject task = find("tasks", "ATTACH_BATCH_ID", need(p, "ATTACH_BATCH_ID"));
			return list(task == null ? new JSONArray() : task.getJSONArray("files"));
		});

		routes.put("/oss/sheetSignIn", this::dispatch);
		routes.put("/oss/sheetToSend", this::dispatch);
		routes.put("/oss/sheetAudit", p -> {
			boolean agree = "1".equals(need(p, "PUB_J_BUSILOG/OPER_ID"));
			JSONObject task = close(p, "2", "PUB_J_BUSILOG/OPER_DETAIL", agree ? "2" : "3");
			task.put("SECRET_CLASS", need(p, "OC_J_SHEET/SECRET_CLASS"))
					.put("PRIORITY_CLASS", need(p, "OC_J_SHEET/PRIORITY_CLASS"));
			if (!agree) {
				task.put("END_STATUS", "1");
			} else if ("1".equals(p.get("isAllSign"))) {
				for (String id : ids(p, "huiqPersonList")) {
					open(task, id, "5");
				}
			} else if ("1".equals(p.get("isSign"))) {
				open(task, person(need(p, "OC_J_SHEET/SIGN_ID")), "6");
			} else {
				release(task);
			}
			return done();
		});
		routes.put("/oss/sheetCounterSign", p -> {
			String op = need(p, "PUB_J_BUSILOG/OPER_ID");
			JSONObject task = close(p, "5", "PUB_J_BUSILOG/OPER_DETAIL",
					"5".equals(op) ? "2" : "6".equals(op) ? "3" : "1");
			if (openItem(task, null, "5") == null) {
				release(task);
			}
			return done();
		});
		routes.put("/oss/sheetSign", p -> {
			boolean agree = "7".equals(need(p, "PUB_J_BUSILOG/OPER_ID"));
			JSONObject task = close(p, "6", "PUB_J_BUSILOG/OPER_DETAIL", agree ? "2" : "3");
			if (agree) {
				release(task);
			} else {
				task.put("END_STATUS", "1");
			}
			return done();
		});
		routes.put("/oss/sheetRead", p -> {
			close(p, "3", "OPER_DETAIL", "1");
			return done();
		});
		routes.put("/oss/sheetCoSponsor", p -> {
			close(p, "4", "OPER_DETAIL", null);
			return done();
		});
		routes.put("/oss/sheetFeedBack", p -> {
			JSONObject task = close(p, "7", "PUB_J_BUSILOG/OPER_DETAIL", null);
			if ("11".equals(need(p, "PUB_J_BUSILOG/OPER_ID"))) {
				task.put("END_STATUS", "1");
			} else {
				open(task, need(p, "userID"), "7");
			}
			return done();
		});
	}

	/** The waiting rows (one per open item of the user) or the user's tasks (one per task). */
	private JSONObject rows(Map<String, String> p, boolean waiting) throws JSONException {
		String user = need(p, "userID");
		JSONArray rows = new JSONArray();
		JSONArray tasks = store.getJSONArray("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject task = tasks.getJSONObject(i);
			JSONArray items = task.getJSONArray("items");
			boolean mine = false;
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				if (user.equals(item.getString("userID"))) {
					mine = true;
					if (waiting && isOpen(item) && "0".equals(task.getString("END_STATUS"))) {
						rows.put(row(task, item));
					}
				}
			}
			if (!waiting && mine) {
				rows.put(row(task, openItem(task, user, null)));
			}
		}
		int page = Integer.parseInt(need(p, "page"));
		JSONArray paged = new JSONArray();
		for (int i = page * PAGE_SIZE; i < Math.min(rows.length(), (page + 1) * PAGE_SIZE); i++) {
			paged.put(rows.get(i));
		}
		return list(paged);
	}

	private static JSONObject row(JSONObject task, JSONObject item) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : ROW) {
			row.put(key, task.getString(key));
		}
		if (item != null) {
			row.put("workItemID", item.getString("workItemID")).put("type", item.getString("type"));
		}
		return row;
	}

	/** The task's items of the given types as history rows; the name goes under nameKey. */
	private JSONObject history(JSONObject task, String types, String nameKey) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray items = task.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (types.contains(item.getString("type"))) {
				JSONObject who = find("people", "OPERATORID", item.getString("userID"));
				rows.put(new JSONObject().put("ORGNAME", who.getString("ORGNAME"))
						.put(nameKey, who.getString("USER_NAME"))
						.put("OPER_TIME", item.getString("OPER_TIME"))
						.put("OPER_DETAIL", item.getString("OPER_DETAIL"))
						.put("OPER_SUB_TYPE", item.optString("OPER_SUB_TYPE")));
			}
		}
		return list(rows);
	}

	/** Sign in or hand on: the handler gets the feedback, co-handlers and reviewers theirs. */
	private JSONObject dispatch(Map<String, String> p) throws JSONException {
		JSONObject task = close(p, "1", "OPER_DETAIL", null);
		open(task, person(need(p, "EXECUTE_ID")), "7");
		for (String id : ids(p, "AssistID")) {
			open(task, id, "4");
		}
		for (String id : ids(p, "LeaderID")) {
			open(task, id, "3");
		}
		return done();
	}

	/**
	 * Closes the poster's open item (workItemID) of this type with the opinion under key and, for
	 * the audit history, its sub type (1 read, 2 agree, 3 disagree); gives the item's task.
	 */
	private JSONObject close(Map<String, String> p, String type, String key, String subType)
			throws JSONException {
		JSONArray tasks = store.getJSONArray("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			JSONArray items = tasks.getJSONObject(i).getJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				if (item.getString("workItemID").equals(need(p, "workItemID")) && isOpen(item)
						&& item.getString("userID").equals(need(p, "userID"))
						&& item.getString("type").equals(type)) {
					item.put("OPER_TIME", now()).put("OPER_DETAIL", need(p, key));
					if (subType != null) {
						item.put("OPER_SUB_TYPE", subType);
					}
					return tasks.getJSONObject(i);
				}
			}
		}
		throw new Refused(200, "该任务已处理或不属于您");
	}

	/** An open item of the task, of the user and the type where they are given. */
	private static JSONObject openItem(JSONObject task, String user, String type)
			throws JSONException {
		JSONArray items = task.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (isOpen(item) && (user == null || user.equals(item.getString("userID")))
					&& (type == null || type.equals(item.getString("type")))) {
				return item;
			}
		}
		return null;
	}

	private static boolean isOpen(JSONObject item) throws JSONException {
		return item.getString("OPER_TIME").isEmpty();
	}

	/** Released: the receivers get their sign-in. */
	private void release(JSONObject task) throws JSONException {
		task.put("Not_Release", "");
		JSONArray receivers = task.getJSONArray("receivers");
		for (int i = 0; i < receivers.length(); i++) {
			open(task, receivers.getString(i), "1");
		}
	}

	private JSONObject sheet(Map<String, String> p) throws JSONException {
		JSONObject task = task(need(p, "SHEET_ID"));
		if (task == null) {
			throw new Refused(404, "no task " + p.get("SHEET_ID"));
		}
		return task;
	}

	private String person(String id) throws JSONException {
		if (find("people", "OPERATORID", id) == null) {
			throw new Refused(200, "无此人员 " + id);
		}
		return id;
	}

	/** The comma-separated ids of key, each a known person; none when it is empty. */
	private String[] ids(Map<String, String> p, String key) throws JSONException {
		String value = p.get(key);
		String[] ids = value == null || value.isEmpty() ? new String[0] : value.split(",");
		for (String id : ids) {
			person(id);
		}
		return ids;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject done() throws JSONException {
		return new JSONObject().put("result", "0").put("desc", "操作成功");
	}
}
