/*
 * Post-processes socket events just before Gson writes them, and leaves reading untouched. For
 * message events it walks the data array and flattens each text message's content object to its
 * plain text string. The change is made on the JSON tree handed in, so every other message type
 * keeps its content object.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.event.SocketEvent;

public final class MessageListAdapter
        extends ProcessingTypeAdapterFactory<SocketEvent> {

    public MessageListAdapter() {
        super(SocketEvent.class);
    }

    @Override
    public void afterRead(JsonElement json, SocketEvent parsedObject) {
    }

    @Override
    public void beforeWrite(SocketEvent parsedObject, JsonElement modifiedJson) {
        if (parsedObject.getType() == SocketEvent.Type.MESSAGE) {
            // Expects a message event's JSON to hold a data array of objects, each with a string
            // type member.
            JsonArray array = modifiedJson.getAsJsonObject().getAsJsonArray("data");
            int length = array.size();
            for (int i = 0; i < length; i++) {
                JsonObject messageJson = array.get(i).getAsJsonObject();
                String messageType = messageJson.get("type").getAsString();

                if (messageType
                        .equals(Message.MessageType.TEXT.getKey())) {
                    // replace the "content" object with its "content.text" value
                    String texts =
                            messageJson.get("content").getAsJsonObject().get("text").getAsString();
                    // addProperty replaces the existing member in place, so
                    // {"content":{"text":"hi"}} becomes {"content":"hi"}.
                    messageJson.addProperty("content", texts);
                }
            }
        }
    }
}
