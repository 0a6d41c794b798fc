/*
 * Builds a MessageReference, which pairs a fingerprint with decoded content. This JSON has no type
 * field, so the kind comes from an already known Message with the same fingerprint, fetched
 * through the shared client instance. That message must therefore be present before this runs. The
 * content is then decoded the same way as in MessageDeserializer.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.cache.CrispClient;
import im.crisp.client.internal.content.MessageBody;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.model.MessageReference;

import java.lang.reflect.Type;

public final class MessageReferenceAdapter implements JsonDeserializer<MessageReference> {
    @Override
    public MessageReference deserialize(JsonElement jsonElement,
                                        Type type,
                                        JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            long fingerprint = jsonObject.getAsJsonPrimitive("fingerprint").getAsLong();

            Message.Kind type_;
            // A missing message throws IllegalArgumentException, which the catch converts to
            // JsonParseException.
            Message fellow = CrispClient.getInstance().getMessage(fingerprint);
            if(fellow == null)
                throw new IllegalArgumentException("message with fingerprint " + fingerprint + "not found");
            type_ = fellow.getKind();

            Class<? extends MessageBody> contentType = Message.Kind.TYPE_TO_CLASS.get(type_);
            if (contentType == null)
                throw new JsonParseException("type field: expected one of [text, file, animation, audio, picker, field] found " + type_);

            JsonElement contentElem = jsonObject.get("content");
            MessageBody content = null;
            // Text content must be a JSON string. Otherwise content stays null and the method
            // returns null.
            if (type_ == Message.Kind.TEXT) {
                if (contentElem.isJsonPrimitive() && contentElem.getAsJsonPrimitive().isString()) {
                    content = new MessageContent(contentElem.getAsString());
                }
            } else {
                JsonObject contentJson = contentElem.getAsJsonObject();
                content = context.deserialize(contentJson, contentType);
            }

            if (content == null) return null;

            return new MessageReference(fingerprint, content);
        } catch (JsonParseException | IllegalArgumentException e) {
            throw new JsonParseException(e);
        }
    }
}
