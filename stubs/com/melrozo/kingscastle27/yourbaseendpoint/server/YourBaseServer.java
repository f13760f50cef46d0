// Stand-in for the game's server (outside code): a local HTTP server for the yourbaseendpoint/v1 routes.
package com.melrozo.kingscastle27.yourbaseendpoint.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrozo.obfuscator.Obfuscator2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the game's server (outside code): a small local HTTP server answering the
 * yourbaseendpoint/v1/ routes that Yourbaseendpoint calls, under /_ah/api/. Bases are kept in
 * memory by player id, as the JSON the client sends (@JsonString longs stay strings).
 * A player is online from attemptLogin until finishedWithMyBase; getEnemyBase offers a base of a
 * player who is offline, unprotected and not being attacked, nearest the asked town-centre level
 * (ties by id), after the cursor's id when one is given; 204 when there is none.
 * Start it with start(port) (0 = any free port) or main(port, default 8080).
 */
public class YourBaseServer {

	public static final String PREFIX = "/_ah/api/yourbaseendpoint/v1/";
	private static final long ATTACK_TIME = 10 * 60 * 1000L;

	private final HttpServer server;
	private final Map<String, JsonObject> bases = new TreeMap<String, JsonObject>();
	private final Map<String, String> online = new HashMap<String, String>();
	private final Map<String, Long> attackedUntil = new HashMap<String, Long>();

	private YourBaseServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PREFIX, this::handle);
	}

	public static YourBaseServer start(int port) throws IOException {
		YourBaseServer s = new YourBaseServer(port);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		YourBaseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("YourBaseServer on http://127.0.0.1:" + s.getPort() + "/_ah/api/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String[] p = ex.getRequestURI().getRawPath().substring(PREFIX.length()).split("/");
			for (int i = 0; i < p.length; i++) {
				p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), "UTF-8");
			}
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String m = ex.getRequestMethod();
			String body = readBody(ex);
			Object reply;
			synchronized (this) {
				reply = route(m, p, q, body);
			}
			if (reply == null) {
				send(ex, 204, null);
			} else if (reply instanceof Integer) {
				send(ex, (Integer) reply, "{\"error\":{\"code\":" + reply + "}}");
			} else {
				send(ex, 200, reply.toString());
			}
		} catch (RuntimeException e) {
			send(ex, 400, "{\"error\":{\"code\":400,\"message\":\"" + e + "\"}}");
		}
	}

	/** @return a JSON reply, null for 204, or an Integer status */
	private Object route(String m, String[] p, Map<String, String> q, String body) {
		String r = p[0];
		long now = System.currentTimeMillis();
		if (m.equals("POST") && r.equals("attemptLogin") && p.length == 3) {
			String device = online.get(p[1]);
			if (device != null && !device.equals(p[2])) {
				return response("Yes:You are already playing on another device.");
			}
			online.put(p[1], p[2]);
			return response("No");
		}
		if (m.equals("POST") && r.equals("ping")) {
			return null;
		}
		if (m.equals("POST") && r.equals("finishedWithMyBase")) {
			String id = store(JsonParser.parseString(body).getAsJsonObject());
			online.remove(id);
			return null;
		}
		if (m.equals("PUT") && r.equals("void") && p.length == 1) {
			store(JsonParser.parseString(body).getAsJsonObject());
			return null;
		}
		if (m.equals("PUT") && r.equals("void") && p.length == 2) {
			JsonObject army = JsonParser.parseString(body).getAsJsonObject();
			base(p[1]).add("army", army);
			return null;
		}
		if (m.equals("PUT") && r.equals("void") && p.length == 5) {
			updateAfterAttack(p[1], p[2], Float.parseFloat(p[3]), p[4]);
			return null;
		}
		if (m.equals("POST") && r.equals("notAttackingThisEnemy") && p.length == 2) {
			attackedUntil.remove(p[1]);
			return null;
		}
		if (m.equals("GET") && r.equals("yourbase") && p.length == 3) {
			JsonObject yb = bases.get(p[1]);
			if (yb == null) {
				return 404;
			}
			JsonObject copy = yb.deepCopy();
			// Raids are told once.
			yb.remove("loses");
			return copy;
		}
		if (m.equals("GET") && r.equals("yourbase") && p.length == 2) {
			List<String> ids = enemies(Integer.parseInt(p[1]), q.get("cursor"));
			if (ids.isEmpty()) {
				return null;
			}
			attackedUntil.put(ids.get(0), now + ATTACK_TIME);
			return bases.get(ids.get(0));
		}
		if (m.equals("GET") && r.equals("yourbase") && p.length == 1) {
			List<String> ids = new ArrayList<String>();
			String cursor = q.get("cursor");
			for (String id : bases.keySet()) {
				if (cursor == null || id.compareTo(cursor) > 0) {
					ids.add(id);
				}
			}
			return collection(ids, q.get("limit"));
		}
		return 404;
	}

	private String store(JsonObject yb) {
		String id = yb.get("deviceRegistrationID").getAsString();
		JsonObject old = bases.get(id);
		if (old != null && !yb.has("army") && old.has("army")) {
			yb.add("army", old.get("army"));
		}
		bases.put(id, yb);
		return id;
	}

	private JsonObject base(String id) {
		JsonObject yb = bases.get(id);
		if (yb == null) {
			yb = new JsonObject();
			yb.addProperty("deviceRegistrationID", id);
			bases.put(id, yb);
		}
		return yb;
	}

	/**
	 * The attacked base gets the resources the attacker left it; what was stolen adds up in
	 * "loses" until its owner reads the base.
	 */
	private void updateAfterAttack(String id, String extras, float damage, String loses) {
		JsonObject yb = base(id);
		attackedUntil.remove(id);
		yb.addProperty("extras", extras);
		int[] lost = parse(Obfuscator2.unobfuscate(loses, "StolenResources"));
		if (yb.has("loses")) {
			int[] before = parse(Obfuscator2.unobfuscate(yb.get("loses").getAsString(), "StolenResources"));
			for (int i = 0; i < 3; i++) {
				lost[i] += before[i];
			}
		}
		yb.addProperty("loses", Obfuscator2.obfuscate(lost[0] + ":" + lost[1] + ":" + lost[2] + ":",
				"StolenResources"));
		System.out.println("YourBaseServer: base " + id + " was attacked, damage " + damage);
	}

	private static int[] parse(String res) {
		String[] s = res.split(":");
		int[] r = new int[3];
		for (int i = 0; i < 3 && i < s.length; i++) {
			r[i] = s[i].isEmpty() ? 0 : Integer.parseInt(s[i]);
		}
		return r;
	}

	/** Ids of the bases that can be attacked, nearest tcLevel first, after the cursor's id. */
	private List<String> enemies(final int tcLevel, String cursor) {
		long now = System.currentTimeMillis();
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, JsonObject> e : bases.entrySet()) {
			JsonObject yb = e.getValue();
			Long attacked = attackedUntil.get(e.getKey());
			if (online.containsKey(e.getKey()) || !yb.has("yourBase") || (attacked != null && attacked > now)
					|| time(yb, "protectedUntil") > now || time(yb, "cantBeAttackedUntil") > now) {
				continue;
			}
			ids.add(e.getKey());
		}
		Comparator<String> nearest = Comparator.comparingInt(id -> Math.abs(level(id) - tcLevel));
		ids.sort(nearest.thenComparing(Comparator.naturalOrder()));
		if (cursor != null) {
			int at = ids.indexOf(cursor);
			ids = at < 0 ? ids : ids.subList(at + 1, ids.size());
		}
		return ids;
	}

	private int level(String id) {
		JsonElement l = bases.get(id).get("tcLevel");
		return l == null ? 0 : l.getAsInt();
	}

	private static long time(JsonObject yb, String field) {
		JsonElement t = yb.get(field);
		return t == null || t.isJsonNull() ? 0 : Long.parseLong(t.getAsString());
	}

	private JsonObject collection(List<String> ids, String limit) {
		int n = limit == null ? ids.size() : Math.min(ids.size(), Integer.parseInt(limit));
		JsonArray items = new JsonArray();
		for (String id : ids.subList(0, n)) {
			items.add(bases.get(id));
		}
		JsonObject c = new JsonObject();
		c.add("items", items);
		if (n > 0 && n < ids.size()) {
			c.addProperty("nextPageToken", ids.get(n - 1));
		}
		return c;
	}

	private static JsonObject response(String value) {
		JsonObject r = new JsonObject();
		r.addProperty("value", value);
		return r;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		if (json == null) {
			ex.sendResponseHeaders(status, -1);
		} else {
			byte[] b = json.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(status, b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		}
		ex.close();
	}
}
