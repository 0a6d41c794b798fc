package im.crisp.client.internal.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for adapters of exactly one class C. Gson's default handling runs first, then a hook can
 * adjust the JSON tree or the built object.
 */
public abstract class ProcessingTypeAdapterFactory<C> implements TypeAdapterFactory {

    private final Class<C> type;

    public ProcessingTypeAdapterFactory(Class<C> type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // be strict with the class we want, exactly type and not subclasses
        return (type.getRawType() == this.type) ? (TypeAdapter<T>) createAdapter(gson, (TypeToken<C>) type) : null;
    }

    /**
     * Creates an adapter for {@code <C>}
     *
     * @param gson    a Gson instance ; used to gain access to reflective TypeAdapters
     *                for other classes
     * @param typeTok present if need to access generic type parameters
     * @return type adapter, never null
     */
    private TypeAdapter<C> createAdapter(final Gson gson, TypeToken<C> typeTok) {
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would use
        // without it. Reading and writing therefore do not recurse back here.
        final TypeAdapter<C> delegate = gson.getDelegateAdapter(this, typeTok);
        final TypeAdapter<JsonElement> jsonElemAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter out, C value) throws IOException {
                JsonElement tree = delegate.toJsonTree(value);
                // beforeWrite may change the tree in place. The changed tree is what gets written.
                beforeWrite(value, tree);
                jsonElemAdapter.write(out, tree);

            }

            @Override
            public C read(JsonReader in) throws IOException {
                JsonElement tree = jsonElemAdapter.read(in);
                C value = delegate.fromJsonTree(tree);
                // afterRead gets both the raw tree and the built object, so it can fill fields the
                // delegate did not map.
                afterRead(tree, value);
                return value;
            }
        };
    }

    public abstract void beforeWrite(C source, JsonElement toSerialize);

    public abstract void afterRead(JsonElement deserialized, C value);

}
