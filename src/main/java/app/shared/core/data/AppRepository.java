/*
 * Process-wide singleton that gives the signed-in user id and a Retrofit client sharing
 * PostEngine's HTTP client. getApiClient rebuilds the client whenever AppConfig.baseUrl changes,
 * so callers should fetch it for each request rather than keep it.
 */
package app.shared.core.data;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's data access for the MVVM screens: the signed-in user and a Retrofit client on the
 * backend at AppConfig.baseUrl (the same OkHttp client as PostEngine).
 */
public class AppRepository {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppRepository INSTANCE = new AppRepository();

    private Retrofit retrofit;

    public static AppRepository getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return LoginUtils.getInstance().getUserId();
    }

    /**
     * Synchronized so that concurrent callers after a URL change do not each build and overwrite a
     * client.
     */
    public synchronized Retrofit getApiClient() {
        // Retrofit rejects a base URL whose path does not end in "/", so the slash is always
        // appended before the config value is compared or used.
        String baseUrl = AppConfig.baseUrl + "/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Date fields in responses are parsed with the "yyyy-MM-dd HH:mm:ss" pattern, and text
            // in another layout fails to parse.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(PostEngine.client())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .build();
        }
        return retrofit;
    }
}
