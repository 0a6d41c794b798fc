/*
 * After Gson reads session data, puts in default settings when the source JSON has no settings
 * member, has it set to null, or gives an empty object. A non-empty settings object keeps what
 * Gson parsed, non-object input is ignored, and writing is left untouched.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import im.crisp.client.internal.data.ClientEvent;
import im.crisp.client.internal.session.SessionData;

public final class SettingsAdapter
        extends ProcessingTypeAdapterFactory<SessionData> {

    public SettingsAdapter() {
        super(SessionData.class);
    }

    @Override
    public void afterRead(JsonElement json, SessionData parsedObject) {
        JsonObject element = null;
        switch (json) {
            case JsonObject object:
                element = object;
            // The object case falls through into default, which only breaks, so any other element
            // leaves element null.
            default:
                break;
        }

        if (element != null) {
            // Missing or empty settings fall back to the defaults
            JsonElement settingsElement = element.has("settings") ? element.get("settings") : JsonNull.INSTANCE;
            switch (settingsElement) {
                case JsonNull ignored:
                    parsedObject.settings = ClientEvent.getDefault();
                    break;

                case JsonObject settingsObject:
                    // An empty object {} is treated like a missing member, while a settings value
                    // that is neither null nor an object keeps what was parsed.
                    if (settingsObject.size() == 0) {
                        parsedObject.settings = ClientEvent.getDefault();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void beforeWrite(SessionData parsedObject, JsonElement modifiedJson) {
    }
}
