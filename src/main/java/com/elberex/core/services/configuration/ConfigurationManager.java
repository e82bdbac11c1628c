/*
 * Fetches company configurations and their module lists through Retrofit with blocking calls. It
 * keeps every fetched configuration by company id and treats the one fetched last as current.
 * updateConfiguration must run before updateModules and before the module lookups, which all read
 * the current configuration. Server errors become a CodeException when the error JSON carries a
 * code, and an HttpException otherwise.
 */
package com.elberex.core.services.configuration;

import androidx.annotation.Nullable;

import com.elberex.core.services.CodeException;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Holds the configurations of the user's companies fetched from the server; the one fetched last
 * is the selected one.
 */
public class ConfigurationManager {

    interface Service {
        @GET("companies/{id}/configuration")
        Call<ConfigurationBean> getConfiguration(@Path("id") int id);

        @GET("companies/{id}/modules")
        Call<List<ConfigurationModule>> getModules(@Path("id") int id);
    }

    private final Service service;
    private final Map<Integer, ConfigurationBean> configurations = new HashMap<>();
    private ConfigurationBean configuration;

    public ConfigurationManager(Retrofit retrofit) {
        service = retrofit.create(Service.class);
    }

    public synchronized void updateConfiguration(int id) throws IOException {
        // The blocking execute means this must run off the main thread. The lock is held during
        // the request, so getConfiguration waits for it to finish.
        configuration = body(service.getConfiguration(id));
        // The entry is stored under the id the server returned, so hasConfiguration(id) is true
        // only if that id matches the requested one. Fetching company 5 and then company 7 keeps
        // both, with 7 current.
        configurations.put(configuration.getCompanyId(), configuration);
    }

    public synchronized boolean hasConfiguration(int id) {
        return configurations.containsKey(id);
    }

    public synchronized ConfigurationBean getConfiguration() {
        return configuration;
    }

    public synchronized void updateModules() throws IOException {
        // The modules go into the same object that the map holds, so the stored entry sees them
        // too.
        configuration.setModules(body(service.getModules(configuration.getCompanyId())));
    }

    @Nullable
    public ConfigurationModule getModuleConfiguration(int id) {
        // Returns the first module with that id, or null when none matches.
        for (ConfigurationModule module : getConfiguration().getModules()) {
            if (module.getId() == id) return module;
        }
        return null;
    }

    public ConfigurationModule getFirstVisibleModule() {
        for (ConfigurationModule module : getConfiguration().getModules()) {
            if (module.getVisible()) return module;
        }
        return null;
    }

    @Nullable
    public ConfigurationModule getSupportModuleConfiguration(String type) {
        // Null before any configuration has been fetched.
        if (getConfiguration() == null) return null;
        for (ConfigurationModule module : getConfiguration().getModules()) {
            if (module.getType().equals(type)) return module;
        }
        return null;
    }

    private static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (response.isSuccessful()) return response.body();
        JsonObject error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
        if (error.has("code")) throw new CodeException(error.get("code").getAsInt(), error.get("message").getAsString());
        throw new HttpException(response);
    }
}
