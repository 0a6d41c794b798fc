/*
 * Loads website settings with two chained asynchronous requests through a lazily built Retrofit
 * service. The first asks the prelude endpoint whether a socket is enabled, and for its URL and a
 * timestamp. Only if that succeeds does the second fetch the website settings with that timestamp.
 * It then stores the website ID and socket URL on the result before handing it to the listener.
 * Every branch of the callbacks calls the listener once, with onSuccess or with onError.
 */
package im.crisp.client.internal.network;

import androidx.annotation.NonNull;

import im.crisp.client.internal.adapter.GsonProvider;
import im.crisp.client.internal.config.ClientConfig;
import im.crisp.client.internal.data.PreludeResponse;
import im.crisp.client.internal.error.DisabledSocketException;
import im.crisp.client.internal.error.EmptyResponseException;
import im.crisp.client.internal.error.NetworkException;
import im.crisp.client.internal.error.SettingsException;
import im.crisp.client.internal.model.SessionData;
import im.crisp.client.internal.utils.DisplayUtils;

import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SettingsRestClient {
    private static final String TAG = "CrispSettingsREST";

    /**
     * Retrofit resolves each relative path of SettingsService against this base. The trailing
     * slash keeps the last segment in the path.
     */
    private static final String BASE_URL = "https://settings.crisp.chat/client/website/";
    /**
     * Created on first use by getService and reused by later requests.
     */
    private static SettingsService service;

    private static @NonNull SettingsService getService() {
        if (service == null) {
            // Uses the shared HTTP client and the package's Gson, so responses are parsed with the
            // adapters registered in GsonProvider.
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(ClientConfig.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                    .build()
                    .create(SettingsService.class);
        }
        return service;
    }

    /**
     * Fetch remote site settings
     *
     */
    public static void fetchSettings(@NonNull Listener listener) {
        try {
            fetchSocketSettings(ClientConfig.getWebsiteId(), listener);
        } catch (SettingsException e) {
            // Only a SettingsException raised synchronously while starting the request arrives
            // here. Network outcomes come later through the callbacks.
            listener.onError(e);
        }
    }

    /**
     * Fetch remote site settings given the website ID.
     *
     */
    public static void fetchWebsiteSettings(String websiteId, long expiresAt, URL url, Listener listener) {
        // Entry point for callers that already hold a socket URL and timestamp. It skips the
        // prelude request.
        enqueueWebsiteSettings(websiteId, expiresAt, url, listener);
    }

    private static void fetchSocketSettings(String websiteId, final Listener listener) {
        // The value from DisplayUtils.getOrigin is sent together with the website ID.
        Call<PreludeResponse> call = getService().getPrelude(websiteId, DisplayUtils.getOrigin());

        call.enqueue(new Callback<PreludeResponse>() {
            @Override
            public void onResponse(@NonNull Call<PreludeResponse> call, @NonNull Response<PreludeResponse> response) {
                // A non-2xx status, a missing body, a disabled socket and a missing socket URL are
                // all reported the same way, as DisabledSocketException. The listener cannot tell
                // them apart.
                if (!response.isSuccessful()) {
                    listener.onError(new DisabledSocketException("Socket disabled"));
                    return;
                }
                PreludeResponse data = response.body();
                if (data == null || !data.isSocketEnabled()) {
                    listener.onError(new DisabledSocketException("Socket disabled"));
                    return;
                }
                URL url = data.getSocketUrl();
                if (url == null) {
                    listener.onError(new DisabledSocketException("Socket disabled"));
                    return;
                }
                // The prelude timestamp becomes the second request's expiresAt, which
                // SettingsService sends as the query value of the website call.
                long websocketAllowedTs = data.getTimestamp();

                fetchWebsiteSettings(websiteId, websocketAllowedTs, url, listener);
            }

            @Override
            public void onFailure(@NonNull Call<PreludeResponse> call, @NonNull Throwable t) {
                listener.onError(new NetworkException(t));
            }
        });
    }

    /**
     * url has already been checked non-null by the prelude callback. It is only attached to the
     * result, not requested.
     */
    private static void enqueueWebsiteSettings(final String websiteId, final long expiresAt, final @NonNull URL url, final Listener listener) {
        Call<SessionData> call = getService().getWebsite(websiteId, expiresAt);

        call.enqueue(new Callback<SessionData>() {
            @Override
            public void onResponse(@NonNull Call<SessionData> call, @NonNull Response<SessionData> response) {
                // An HTTP error status and an empty body both reach onError as
                // EmptyResponseException with the same message.
                if (!response.isSuccessful()) {
                    listener.onError(new EmptyResponseException("Empty response"));
                    return;
                }

                SessionData data = response.body();
                if (data == null) {
                    listener.onError(new EmptyResponseException("Empty response"));
                    return;
                }

                // Set from the request's arguments, so the SessionData given to onSuccess carries
                // the website ID and the prelude socket URL along with the fetched settings.
                data.setWebsiteId(websiteId);
                data.setSocketUrl(url);

                listener.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<SessionData> call, @NonNull Throwable t) {
                // Transport failures such as a lost connection are wrapped in NetworkException.
                // Retrofit also calls onFailure when the body cannot be converted.
                listener.onError(new NetworkException(t));
            }
        });
    }

    /**
     * Interface for receiving the results of {@link #fetchSettings(Listener) fetchSettings}.
     *
     * @see #fetchSettings(Listener)
     * @see #fetchWebsiteSettings(String, long, URL, Listener)
     */
    public interface Listener {
        /**
         * Called when remote data have been fetched.
         *
         * @param data The provided {@link im.crisp.client.internal.model.SessionData}.
         */
        void onSuccess(SessionData data);

        /**
         * Called when remote fetching fails.
         *
         * @param error Description of the failure cause.
         */
        void onError(Throwable error);
    }
}
