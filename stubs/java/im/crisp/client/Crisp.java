// Stand-in for the chat SDK's public entry point (im.crisp.client.Crisp), which is not served here.
// It keeps the website id, the user and the session data it is given; ChatActivity shows them.
package im.crisp.client;

import android.content.Context;
import android.util.Patterns;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Crisp {
    private static String websiteId;
    private static String tokenId;
    private static String userEmail;
    private static String userNickname;
    private static String userAvatar;
    private static final Map<String, String> sessionStrings = new LinkedHashMap<>();

    private Crisp() {
    }

    public static synchronized void configure(Context context, String websiteId) {
        Crisp.websiteId = websiteId;
    }

    public static synchronized void setTokenID(String tokenId) {
        Crisp.tokenId = tokenId;
    }

    /** Keeps the e-mail when it is an address; answers whether it was kept. */
    public static synchronized Boolean setUserEmail(String email) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) return false;
        userEmail = email;
        return true;
    }

    public static synchronized void setUserNickname(String nickname) {
        userNickname = nickname;
    }

    public static synchronized void setUserAvatar(String avatar) {
        userAvatar = avatar;
    }

    public static synchronized void setSessionString(String key, String value) {
        sessionStrings.put(key, value);
    }

    /** Forgets the user and the session data; the website id stays configured. */
    public static synchronized void resetChatSession(Context context) {
        tokenId = null;
        userEmail = null;
        userNickname = null;
        userAvatar = null;
        sessionStrings.clear();
    }

    /** The data the chat screen shows, one "name: value" line each. */
    static synchronized String describeSession() {
        StringBuilder sb = new StringBuilder();
        line(sb, "Website", websiteId);
        line(sb, "Token", tokenId);
        line(sb, "Email", userEmail);
        line(sb, "Nickname", userNickname);
        line(sb, "Avatar", userAvatar);
        for (Map.Entry<String, String> e : sessionStrings.entrySet()) line(sb, e.getKey(), e.getValue());
        return sb.toString();
    }

    private static void line(StringBuilder sb, String name, String value) {
        if (value == null) return;
        if (sb.length() > 0) sb.append('\n');
        sb.append(name).append(": ").append(value);
    }
}
