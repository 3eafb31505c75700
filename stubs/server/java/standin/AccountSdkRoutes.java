// Stand-in for the account SDK's server (/account-sdk/): logins, tokens, profiles, verify codes.
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts are registered by their first login (a phone number, or an email when the name holds
 * "@", with a password); each login hands out a new passkey (pk) that later calls give with the
 * uid (u). Errors answer {"status": ..., "reason": ...}, as the SDK reads them.
 */
class AccountSdkRoutes implements StandInServer.Route {
    private static final String[] PROFILE_FIELDS = {"hap", "fim", "fam", "rem", "nim", "gnd", "bid", "csl", "phm", "qq", "adr", "loc",
            "job", "edu"};
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> users = new HashMap<>(); // by uid: u, tn, e, pwd
    private final Map<String, String> names = new HashMap<>(); // phone number or email -> uid
    private final Map<String, String> passkeys = new HashMap<>(); // pk -> uid
    private final Map<String, String> players = new HashMap<>(); // uid:app id -> player id
    private final Map<String, Map<String, String>> profiles = new HashMap<>(); // by uid

    @Override
    public synchronized void serve(StandInServer.Call call) throws IOException {
        String action = call.path.substring("/account-sdk/".length());
        if (action.equals("statics")) {
            call.store();
            call.json(Map.of("r", "ok"));
            return;
        }
        if (action.equals("gvc")) {
            call.json(Map.of("vid", hex(8), "vtx", String.valueOf(1000 + random.nextInt(9000))));
            return;
        }
        if (action.equals("login")) {
            login(call);
            return;
        }
        String u = call.param("u", "");
        if (!u.equals(passkeys.get(call.param("pk", "")))) {
            call.json(error("unlogin", "unlogin"));
            return;
        }
        Map<String, String> user = users.get(u);
        String appId = call.param("app_id", "");
        switch (action) {
            case "bind":
                String tn = call.param("tn", "");
                if (!tn.matches("1\\d{10}") || names.containsKey(tn)) {
                    call.json(error("error", "phone number invalid or taken"));
                    return;
                }
                names.put(tn, u);
                user.put("tn", tn);
                call.json(account(user, null, null));
                break;
            case "token":
                Map<String, Object> answer = new LinkedHashMap<>(player(u, appId));
                answer.put("as", Map.of("tk", hex(16), "u", u, "a", appId));
                answer.put("ul", 1);
                call.json(answer);
                break;
            case "profile/get":
                call.json(Map.of("md", profiles.getOrDefault(u, Map.of())));
                break;
            case "profile/set":
                Map<String, String> profile = profiles.computeIfAbsent(u, k -> new LinkedHashMap<>());
                for (String field : PROFILE_FIELDS) {
                    if (call.params.containsKey(field)) profile.put(field, call.params.get(field));
                }
                call.json(Map.of("r", "ok"));
                break;
            case "sns":
                call.json(Map.of("plat", call.param("plat", ""), "access_token", hex(16), "refresh_token", hex(16),
                        "expires_in", 7200));
                break;
            default:
                call.send(404, "text/plain", new byte[0]);
        }
    }

    /** By name and password (a new name registers), or again by uid and passkey. */
    private void login(StandInServer.Call call) throws IOException {
        String name = call.param("tn", "");
        String pwd = call.param("pwd", "");
        String u;
        if (name.isEmpty()) {
            u = call.param("u", "");
            if (!u.equals(passkeys.get(call.param("pk", "")))) {
                call.json(error("unlogin", "unlogin"));
                return;
            }
        } else if (names.containsKey(name)) {
            u = names.get(name);
            if (!users.get(u).get("pwd").equals(pwd)) {
                call.json(error("error", "wrong password"));
                return;
            }
        } else {
            boolean email = name.contains("@");
            if (pwd.length() < 6 || !(email || name.matches("1\\d{10}"))) {
                call.json(error("error", "a new account needs a phone number or email and a password of 6 or more"));
                return;
            }
            u = String.valueOf(100001 + users.size());
            Map<String, String> user = new HashMap<>(Map.of("u", u, "pwd", pwd, email ? "e" : "tn", name));
            users.put(u, user);
            names.put(name, u);
        }
        String pk = hex(16);
        passkeys.put(pk, u);
        call.json(account(users.get(u), pk, call.param("app_id", null)));
    }

    private Map<String, Object> account(Map<String, String> user, String pk, String appId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("u", user.get("u"));
        if (pk != null) answer.put("pk", pk);
        if (user.containsKey("tn")) answer.put("tn", user.get("tn"));
        if (user.containsKey("e")) answer.put("e", user.get("e"));
        if (appId != null) answer.putAll(player(user.get("u"), appId));
        return answer;
    }

    /** The account's player in the app: pid and nickname (na), made at its first login there. */
    private Map<String, String> player(String u, String appId) {
        String pid = players.computeIfAbsent(u + ":" + appId, k -> String.valueOf(500001 + players.size()));
        return Map.of("pid", pid, "na", "玩家" + pid);
    }

    private static Map<String, String> error(String status, String reason) {
        return Map.of("status", status, "reason", reason);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
