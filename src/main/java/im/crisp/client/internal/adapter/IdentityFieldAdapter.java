/*
 * Converts the identity enum to and from JSON. False means PROVIDED_OR_NOT_REQUIRED, and the
 * strings "default", "email" and "phone" mean UNDECIDED, EMAIL and PHONE. Unlike the game status
 * adapter, it does not accept JSON null on read: null fails with a JsonParseException.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.Field.Value;

import java.lang.reflect.Type;

public final class IdentityFieldAdapter
        implements JsonSerializer<Value.Identity>, JsonDeserializer<Value.Identity> {
    private static final String DEFAULT_VALUE = "default";
    private static final String EMAIL_VALUE = "email";
    private static final String PHONE_VALUE = "phone";

    @Override
    public Value.Identity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // JSON null, objects and arrays make this throw IllegalStateException, which is
            // rewrapped below.
            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isBoolean()) {
                boolean b = json.getAsBoolean();
                // True has no mapping and drops through to the final throw.
                if (!b) {
                    return Value.Identity.PROVIDED_OR_NOT_REQUIRED;
                }
            } else if (primitive.isString()) {
                // The string switch compares with equals. An unmatched string such as "sms" leaves
                // the switch without a value and reaches the final throw.
                switch (json.getAsString()) {
                    case DEFAULT_VALUE:
                        return Value.Identity.UNDECIDED;
                    case EMAIL_VALUE:
                        return Value.Identity.EMAIL;
                    case PHONE_VALUE:
                        return Value.Identity.PHONE;
                }
            }
        } catch (IllegalStateException e) {
            throw new JsonParseException(e);
        }

        throw new JsonParseException("identity field: expected false boolean or String, found " + json.getClass());
    }

    @Override
    public JsonElement serialize(Value.Identity src, Type typeOfSrc, JsonSerializationContext context) {
        // Writing mirrors reading, so each of the four constants round-trips. For example, EMAIL
        // is written as "email", which reads back as EMAIL.
        switch (src) {
            case UNDECIDED:
                return new JsonPrimitive(DEFAULT_VALUE);
            case EMAIL:
                return new JsonPrimitive(EMAIL_VALUE);
            case PHONE:
                return new JsonPrimitive(PHONE_VALUE);
            case PROVIDED_OR_NOT_REQUIRED:
                return new JsonPrimitive(false);
            // Reached only by a constant not handled above.
            default:
                return JsonNull.INSTANCE;
        }
    }
}
