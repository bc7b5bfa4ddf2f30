package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import java.util.concurrent.Semaphore;

/**
 * Objects that come from the application: its context, the library's preferences file and
 * system services, plus the shared Gson and the semaphore that lets one initialisation or
 * authentication run at a time.
 */
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context createContext() {
        return context;
    }

    public SharedPreferences createSharedPreferences() {
        return context.getSharedPreferences("idtm_preferences", Context.MODE_PRIVATE);
    }

    public Gson createGson() {
        return new Gson();
    }

    public ConnectivityManager createConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Semaphore createIdtmSemaphore() {
        return new Semaphore(1);
    }
}
