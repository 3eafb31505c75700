// Stand-in for the account server's user paths and the content server's OAuth login: users, verify codes and tokens kept in memory.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UserRoutes {
    private final SecureRandom random = new SecureRandom();
    /** phone -> password */
    private final Map<String, String> passwords = new HashMap<>();
    /** phone + " " + type -> the code last issued */
    private final Map<String, String> codes = new HashMap<>();

    synchronized String code(String phone, String type) {
        return codes.get(phone + " " + type);
    }

    /** Issues a code for a phone and a type (register: a new phone; forget: a known one) and prints it: there is no SMS gateway. */
    synchronized void createVerify(StandInServer.Call c) throws IOException {
        String phone = c.param("telephone", "");
        String type = c.param("type", "register");
        if (phone.isEmpty()) {
            answer(c, 0, "手机号不能为空");
        } else if (type.equals("register") && passwords.containsKey(phone)) {
            answer(c, 0, "该手机号已注册");
        } else if (type.equals("forget") && !passwords.containsKey(phone)) {
            answer(c, 0, "该手机号未注册");
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + " " + type, code);
            System.out.println("stand-in: verify code for " + phone + " (" + type + "): " + code);
            answer(c, 1, "验证码已发送");
        }
    }

    synchronized void register(StandInServer.Call c) throws IOException {
        String phone = c.param("telephone", "");
        String password = c.param("password", "");
        if (!checkCode(c, phone, "register")) {
            answer(c, 0, "验证码错误");
        } else if (passwords.containsKey(phone)) {
            answer(c, 0, "该手机号已注册");
        } else if (password.isEmpty() || !password.equals(c.param("again_password", ""))) {
            answer(c, 0, "两次输入的密码不一致");
        } else {
            passwords.put(phone, password);
            codes.remove(phone + " register");
            answer(c, 1, "注册成功");
        }
    }

    synchronized void login(StandInServer.Call c) throws IOException {
        String phone = c.param("telephone", "");
        String password = passwords.get(phone);
        if (password == null || !password.equals(c.param("password", ""))) {
            answer(c, 0, "手机号或密码错误");
        } else {
            token(c);
        }
    }

    /** Checks the code sent for "forget"; the code stays good for chpassword. */
    synchronized void forget(StandInServer.Call c) throws IOException {
        if (checkCode(c, c.param("telephone", ""), "forget")) {
            answer(c, 1, "验证成功");
        } else {
            answer(c, 0, "验证码错误");
        }
    }

    synchronized void changePassword(StandInServer.Call c) throws IOException {
        String phone = c.param("telephone", "");
        String password = c.param("password", "");
        if (!c.param("code", "").equals(codes.get(phone + " forget"))) {
            answer(c, 0, "验证码错误");
        } else if (password.isEmpty()) {
            answer(c, 0, "密码不能为空");
        } else {
            passwords.put(phone, password);
            codes.remove(phone + " forget");
            answer(c, 1, "密码已修改");
        }
    }

    /** Takes the token of the account SDK's login and answers this server's own token. */
    void oauthLogin(StandInServer.Call c) throws IOException {
        if (c.param("token", "").isEmpty()) {
            answer(c, 0, "登录凭证为空");
        } else {
            c.store();
            token(c);
        }
    }

    private boolean checkCode(StandInServer.Call c, String phone, String type) {
        String code = codes.get(phone + " " + type);
        return code != null && code.equals(c.param("verificationcode", ""));
    }

    private void token(StandInServer.Call c) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("token", UUID.randomUUID().toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("info", info);
        c.json(answer);
    }

    private static void answer(StandInServer.Call c, int status, String info) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("info", info);
        c.json(answer);
    }
}
