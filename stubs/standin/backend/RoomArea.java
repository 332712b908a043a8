package standin.backend;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the indoor-distribution inspection system over a
 * store of tasks, on-duty people, buildings and RRUs (data/room.json). It keeps what the app sends:
 * RRU check records, CQT test records and fault reports (the web service's newInspectFault and
 * newInspectFaultWithBytes, SOAP, and its REST twin /room/newInspectFault), and the status changes
 * of buildings and RRUs.
 */
public class RoomArea extends Area {

	private static final String SOAP = "/services/InsWebService#";

	public RoomArea() {
		super("room");
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		// what the app reads through MultiHandler goes as JSON text, what it parses itself as JSON
		routes.put("/room/findRoomTask", p -> result(rows("tasks", "UserName", need(p, "UserName")).toString()));
		routes.put("/room/getOnWatchMan", p -> {
			JSONObject man = find("watchmen", "city", need(p, "city"));
			JSONObject data = new JSONObject().put("success", man == null ? "0" : "1");
			return multi(man == null ? data : data.put("result", man.toString()));
		});
		routes.put("/room/findBuildingInfo", p -> result(rows("buildings", "TaskId", need(p, "TaskId"))));
		routes.put("/room/findBuilding", p -> {
			JSONArray stored = rows("buildings", "TaskId", need(p, "TaskId"));
			JSONArray buildings = new JSONArray();
			for (int i = 0; i < stored.length(); i++) {
				JSONObject building = new JSONObject(stored.getJSONObject(i).toString());
				buildings.put(building.put("ChildTaskList",
						rrus(building.getString("TaskId"), building.getString("BuildingId"))));
			}
			return result(buildings);
		});
		routes.put("/room/findUnfinishedEqpNum", p -> {
			JSONArray rrus = rrus(need(p, "TaskId"), need(p, "BuildingId"));
			int unfinished = 0;
			for (int i = 0; i < rrus.length(); i++) {
				if ("0".equals(rrus.getJSONObject(i).getString("Status"))) {
					unfinished++;
				}
			}
			return result(unfinished);
		});
		routes.put("/room/findEqpInfo", p -> result(rrus(need(p, "TaskId"), need(p, "BuildingId"))));
		routes.put("/room/saveRruInsRecord", p -> keep("rruInsRecords", need(p, "RruInsRecords")));
		routes.put("/room/saveTestRecord", p -> keep("testRecords", need(p, "TestRecords")));
		routes.put("/room/updateEqpStatus", p -> {
			JSONObject rru = find("rrus", "TaskBuildingRruId", need(p, "TaskBuildingRruId"));
			return result(rru == null ? "0" : set(rru, "Status", need(p, "Status")));
		});
		routes.put("/room/updateBuilding", p -> {
			JSONObject building = find("buildings", "ID", need(p, "TaskBuidingR_ID"));
			if (building == null) {
				return result("0");
			}
			if (p.containsKey("Loc_Longitude")) {
				building.put("LocX", p.get("Loc_Longitude")).put("LocY", p.get("Loc_Latitude"));
			}
			return result(set(building, "Status", need(p, "Status")));
		});
		routes.put("/room/newInspectFault", p -> result(fault(need(p, "requestJSON"), null)));
		Route soapFault = p -> {
			List<String> content = soapArg(p, 3);
			String answer = fault(content.isEmpty() ? "" : content.get(0), soapArg(p, 5));
			return soap(soapCall(p).getLocalName(), answer);
		};
		routes.put(SOAP + "newInspectFault", soapFault);
		routes.put(SOAP + "newInspectFaultWithBytes", soapFault);
	}

	/** The RRUs of one building of a task. */
	private JSONArray rrus(String taskId, String buildingId) throws JSONException {
		JSONArray rows = rows("rrus", "TaskId", taskId);
		JSONArray of = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (buildingId.equals(rows.getJSONObject(i).getString("BuildingId"))) {
				of.put(rows.getJSONObject(i));
			}
		}
		return of;
	}

	/** The store's rows whose field equals value. */
	private JSONArray rows(String array, String field, String value) throws JSONException {
		JSONArray all = store.getJSONArray(array);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(field))) {
				rows.put(all.getJSONObject(i));
			}
		}
		return rows;
	}

	private static String set(JSONObject row, String field, String value) throws JSONException {
		row.put(field, value);
		return "1";
	}

	/** Adds each record of a JSON array text to the store's array; "1" kept, "0" not a JSON array. */
	private JSONObject keep(String array, String records) throws JSONException {
		JSONArray rows;
		try {
			rows = new JSONArray(records);
		} catch (JSONException e) {
			return result("0");
		}
		for (int i = 0; i < rows.length(); i++) {
			store.getJSONArray(array).put(rows.get(i));
		}
		return result("1");
	}

	/** Keeps a fault report (a JSON text) with its file names; the answer as a JSON text. */
	private String fault(String content, List<String> fileNames) throws JSONException {
		JSONObject report;
		try {
			report = new JSONObject(content);
		} catch (JSONException e) {
			return new JSONObject().put("result", "fail").put("desc", "not a JSON report").toString();
		}
		store.getJSONArray("faults").put(report.put("files", new JSONArray(fileNames == null ? List.of() : fileNames)));
		return new JSONObject().put("result", "success").toString();
	}

	private static JSONObject result(Object value) throws JSONException {
		return multi(new JSONObject().put("result", value));
	}

	/** The store's array of this name (rruInsRecords, testRecords, faults, buildings, rrus...). */
	public JSONArray stored(String array) throws JSONException {
		return store.getJSONArray(array);
	}
}
