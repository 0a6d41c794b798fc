/*
 * Just before Gson writes a message entry, replaces a text message's content with its plain text
 * string, and leaves other message types and reading unchanged.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.event.MessageEntry;
import im.crisp.client.internal.model.MessageContent;

public final class TextMessageAdapter
        extends ProcessingTypeAdapterFactory<MessageEntry> {

    public TextMessageAdapter() {
        super(MessageEntry.class);
    }

    @Override
    public void afterRead(JsonElement json, MessageEntry parsedObject) {}

    @Override
    public void beforeWrite(MessageEntry parsedObject, JsonElement modifiedJson) {
        if (parsedObject.getType() == Message.MessageType.TEXT) {
            JsonObject element = modifiedJson.getAsJsonObject();
            // A text entry's content must be a MessageContent, otherwise this cast throws; add
            // then overwrites the existing content member.
            MessageContent data = (MessageContent) parsedObject.getContent();
            String text = data.getText();
            element.add("content", new JsonPrimitive(text));
        }
    }
}
