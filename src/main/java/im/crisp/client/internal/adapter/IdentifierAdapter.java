/*
 * Converts a message identifier to and from a bare JSON string with Gson: serialize writes the
 * identifier's value as a primitive, and deserialize reads the element as a string and wraps it in
 * a new identifier.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.Message;

import java.lang.reflect.Type;

public class IdentifierAdapter
        implements JsonSerializer<Message.Identifier>, JsonDeserializer<Message.Identifier> {

    @Override
    public JsonElement serialize(Message.Identifier value, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(value.getValue());
    }

    @Override
    public Message.Identifier deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        // Any element Gson can read as a string is accepted, so a number becomes its text form.
        return new Message.Identifier(json.getAsString());
    }
}
