package standin.backend;

import java.util.Map;

import org.json.JSONObject;

/**
 * Part of the back-end stand-in (see Backend): the contacts' person detail that
 * view.txl.DetailActivity asks for, read from AccountArea's operators (the people that
 * /oss/ossUserListQuery lists). Store: data/queries.json (nothing of its own yet).
 */
public class QueriesArea extends Area {

	public QueriesArea() {
		super("queries");
	}

	@Override
	protected void routes(Map<String, Route> routes) {
		routes.put("/oss/ossUserDetailQuery", p -> {
			JSONObject op = Backend.area(AccountArea.class).find("operators", "operatorID",
					need(p, "operatorID"));
			if (op == null) {
				throw new Refused(404, "no such person");
			}
			JSONObject person = new JSONObject();
			for (String key : new String[] {"operatorID", "operatorName", "orgName", "PTel1"}) {
				person.put(key, op.getString(key));
			}
			return person;
		});
	}
}
