/*
 * Builds a participant from a JSON object, reading nickname, user id and type only when each is a
 * string primitive. A user id yields a regular participant with the optional nickname. Without
 * one, a type of website yields the website participant. Any other object, and any input that is
 * not an object, yields null rather than an exception.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import im.crisp.client.internal.data.Participant;

import java.lang.reflect.Type;

public final class ParticipantAdapter implements JsonDeserializer<Participant> {

    private static final String NICKNAME = "nickname";

    private static final String USER_ID = "user_id";

    private static final String TYPE = "type";

    private static final String AVATAR = "avatar";

    private static final String WEBSITE = "website";

    @Override
    public Participant deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        // Stays null unless the object case below finds a user id or the website type.
        Participant result = null;

        // Arrays, primitives and JSON null all match the default case, which leaves the result
        // null.
        switch (json) {
            case JsonObject jsonObject:
                String nickname = null;
                String userId = null;
                String participantType = null;

                // Each member is used only when it is present and a string. A JSON null, number or
                // boolean leaves the field null instead of failing.
                JsonPrimitive nicknameMember = jsonObject.get(NICKNAME) instanceof JsonPrimitive
                        ? jsonObject.getAsJsonPrimitive(NICKNAME) : null;
                if (nicknameMember != null &&
                        nicknameMember.isString()) {
                    nickname = nicknameMember.getAsString();
                }

                JsonPrimitive identifierMember = jsonObject.get(USER_ID) instanceof JsonPrimitive
                        ? jsonObject.getAsJsonPrimitive(USER_ID) : null;
                if (identifierMember != null &&
                        identifierMember.isString()) {
                    userId = identifierMember.getAsString();
                }

                JsonPrimitive typeMember = jsonObject.get(TYPE) instanceof JsonPrimitive
                        ? jsonObject.getAsJsonPrimitive(TYPE) : null;
                if (typeMember != null &&
                        typeMember.isString()) {
                    participantType = typeMember.getAsString();
                }

                // A participant without a user id is only known when it is the website itself
                if (userId != null) {
                    // The user id takes precedence and the type is then ignored, so an object with
                    // both a user id and type website still becomes a regular participant.
                    result = new Participant(nickname, userId);
                } else if (WEBSITE.equals(participantType)) {
                    result = Participant.website();
                }
                break;

            default:
                break;
        }

        return result;
    }
}
