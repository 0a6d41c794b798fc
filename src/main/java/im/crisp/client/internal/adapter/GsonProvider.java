/*
 * Builds two shared Gson instances once, in a static initializer, with this package's adapters and
 * factories registered on a single builder. The first instance is created before the builder field
 * j is set and the second after it. Both therefore share the same registrations and differ only in
 * that field. Callers pick one through the two getters.
 */
package im.crisp.client.internal.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import im.crisp.client.internal.data.Field;
import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.data.Metadata;
import im.crisp.client.internal.model.MessageReference;
import im.crisp.client.internal.model.OperatorMessage;
import im.crisp.client.internal.model.UserMessage;

import java.util.Date;

public final class GsonProvider {

    /**
     * Used only by the static block. It is changed after the first create call, so reusing it
     * elsewhere would yield the second configuration.
     */
    private static final GsonBuilder BUILDER = new GsonBuilder();
    private static final Gson GSON;
    private static final Gson GSON_SERIALIZE_NULLS;

    static {
        BUILDER.registerTypeAdapter(Date.class, new DateAdapter());
        BUILDER.registerTypeAdapter(Field.Value.Identity.class, new IdentityFieldAdapter());
        BUILDER.registerTypeAdapter(Field.Value.GameStatus.class, new GameStatusAdapter());
        BUILDER.registerTypeAdapter(Message.class, new MessageDeserializer());
        BUILDER.registerTypeAdapter(Message.Origin.class, new OriginAdapter());
        BUILDER.registerTypeAdapter(Metadata.class, new MetadataAdapter());
        BUILDER.registerTypeAdapterFactory(new CustomTypeAdapterFactory());
        BUILDER.registerTypeAdapter(UserMessage.class, new UserMessageAdapter());
        BUILDER.registerTypeAdapter(OperatorMessage.class, new OperatorMessageAdapter());
        BUILDER.registerTypeAdapter(MessageReference.class, new MessageReferenceAdapter());
        BUILDER.registerTypeAdapterFactory(new SettingsAdapter());
        BUILDER.registerTypeAdapterFactory(new MessageListAdapter());
        // Must run before the next line. A Gson instance keeps the configuration the builder held
        // when create was called, so later builder changes do not reach it.
        GSON = BUILDER.create();
        BUILDER.j = true;
        GSON_SERIALIZE_NULLS = BUILDER.create();
    }

    /**
     * Returns the same instance on every call. Gson instances may be shared across threads.
     */
    public static Gson getGson() {
        return GSON;
    }

    public static Gson getGsonSerializeNulls() {
        return GSON_SERIALIZE_NULLS;
    }
}
