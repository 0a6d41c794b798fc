/*
 * Converts Date values to and from JSON as one number of milliseconds since the epoch.
 * GsonProvider registers it for Date.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Example: a Date one second after the epoch is written as the JSON number 1000.
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return new Date(json.getAsLong());
        } catch(ClassCastException e) {
            // A ClassCastException from the conversion is rewrapped, so callers only see
            // JsonParseException, the exception type Gson's deserializer contract uses.
            throw new JsonParseException(e);
        }
    }
}
