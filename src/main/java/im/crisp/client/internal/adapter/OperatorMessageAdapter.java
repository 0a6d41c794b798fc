/*
 * Decodes an operator message with the same steps as MessageDeserializer but builds an
 * OperatorMessage. GsonProvider registers it for that class, so a request for OperatorMessage uses
 * this adapter. The envelope fields come first, then the content class is chosen from the type
 * field: text must be a bare string, and other kinds are objects that Gson decodes as the mapped
 * class. Nested values go through context.deserialize, so the registered adapters for Date, Origin
 * and Metadata apply, and parse failures leave as JsonParseException.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageBody;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.data.Metadata;
import im.crisp.client.internal.model.OperatorMessage;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class OperatorMessageAdapter implements JsonDeserializer<OperatorMessage> {
    @Override
    public OperatorMessage deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A numeric string is accepted by getAsLong. A non-numeric one raises
            // NumberFormatException, which is caught below.
            long fingerprint = jsonObject.getAsJsonPrimitive("fingerprint").getAsLong();
            Message.Sender sender = context.deserialize(jsonObject.getAsJsonPrimitive("from"), Message.Sender.class);
            // Absent is_me or read keys count as false.
            boolean isMe = jsonObject.has("is_me") && jsonObject.getAsJsonPrimitive("is_me").getAsBoolean();
            Message.Origin origin = context.deserialize(jsonObject.getAsJsonPrimitive("origin"), Message.Origin.class);
            List preview = null;
            // preview is read whenever the key holds a value. An absent key or JSON null leaves
            // it null.
            if (jsonObject.has("preview") && !jsonObject.get("preview").isJsonNull()) {
                preview = context.deserialize(jsonObject.getAsJsonArray("preview"), Message.PREVIEW_TYPE);
            }
            boolean read = (jsonObject.has("read") && jsonObject.getAsJsonPrimitive("read").getAsBoolean());
            Date timestamp = context.deserialize(jsonObject.getAsJsonPrimitive("timestamp"), Date.class);
            // Metadata reads a deep copy of the entire object, so it sees all top-level keys and
            // cannot alter the tree the later steps read.
            Metadata metadata = context.deserialize(jsonObject.deepCopy(), Metadata.class);

            Message.Kind type_ = context.deserialize(jsonObject.getAsJsonPrimitive("type"), Message.Kind.class);
            // Kinds without a content class are refused before content is read.
            Class<? extends MessageBody> contentType = Message.Kind.TYPE_TO_CLASS.get(type_);
            if (contentType == null)
                throw new JsonParseException("type field: expected one of [text, file, animation, audio, picker, field] found " + type_);

            JsonElement contentElem = jsonObject.get("content");
            MessageBody content = null;
            if (type_ == Message.Kind.TEXT) {
                // A non-string text content yields content null and a null result rather than an
                // exception.
                if (contentElem.isJsonPrimitive() && contentElem.getAsJsonPrimitive().isString()) {
                    content = new MessageContent(contentElem.getAsString());
                }
            } else {
                // Content of any other kind must be a JSON object. Anything else throws
                // IllegalStateException and is rewrapped.
                JsonObject contentJson = contentElem.getAsJsonObject();
                content = context.deserialize(contentJson, contentType);
            }

            // A null OperatorMessage reaches the caller here, which must allow for it.
            if (content == null) return null;

            return new OperatorMessage(content, fingerprint, sender, isMe, origin, preview, timestamp, type_, read, metadata);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }
}
