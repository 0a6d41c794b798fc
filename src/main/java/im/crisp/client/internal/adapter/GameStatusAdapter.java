/*
 * Maps the game status enum to its wire form and back. JSON false means
 * ALREADY_PLAYED_OR_DECLINED, the string "default" means POSSIBLE, and JSON null means no status
 * (null). Any other input, such as true, a number or another string, falls through to a
 * JsonParseException.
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

public final class GameStatusAdapter
        implements JsonSerializer<Value.GameStatus>, JsonDeserializer<Value.GameStatus> {
    private static final String DEFAULT_VALUE = "default";

    @Override
    public Value.GameStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // JSON null is accepted here and yields a null status rather than an error.
        if (json.isJsonNull())
            return null;

        try {
            // Objects and arrays make getAsJsonPrimitive throw IllegalStateException, which the
            // catch below turns into JsonParseException.
            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isBoolean()) {
                boolean b = json.getAsBoolean();
                // Only false has a mapping. True skips every return and reaches the throw at the
                // end.
                if (!b) {
                    return Value.GameStatus.ALREADY_PLAYED_OR_DECLINED;
                }
            } else if (primitive.isString()) {
                String s = json.getAsString();
                if (DEFAULT_VALUE.equals(s)) {
                    return Value.GameStatus.POSSIBLE;
                }
            }
        } catch (IllegalStateException e) {
            throw new JsonParseException(e);
        }

        // Reached for true, unknown strings and numbers. The message names the element's class,
        // for example JsonPrimitive, not its value.
        throw new JsonParseException("game field: expected false boolean, " + DEFAULT_VALUE + " String or null, found " + json.getClass());
    }

    @Override
    public JsonElement serialize(Value.GameStatus src, Type typeOfSrc, JsonSerializationContext context) {
        switch (src) {
            case POSSIBLE:
                return new JsonPrimitive(DEFAULT_VALUE);
            case ALREADY_PLAYED_OR_DECLINED:
                return new JsonPrimitive(false);
            // Any constant not listed above is written as JSON null.
            default:
                return JsonNull.INSTANCE;
        }
    }
}
