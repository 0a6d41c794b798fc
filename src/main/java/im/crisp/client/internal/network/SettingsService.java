/*
 * Retrofit interface for two GET endpoints under the website ID path. The website call sends a
 * timestamp as a query value, and the prelude call sends the website origin as one.
 */
package im.crisp.client.internal.network;

import im.crisp.client.internal.data.PreludeResponse;
import im.crisp.client.internal.model.SessionData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SettingsService {

    @GET("{WEBSITE_ID}/")
    Call<SessionData> getWebsite(
            @Path("WEBSITE_ID") String websiteId,
            @Query("") long timestamp
    );

    @GET("{WEBSITE_ID}/prelude/")
    Call<PreludeResponse> getPrelude(
            @Path("WEBSITE_ID") String websiteId,
            @Query("") String websiteOrigin
    );
}
