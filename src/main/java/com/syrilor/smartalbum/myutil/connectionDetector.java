/*
 * Offers two independent checks. isNetworkAvailable asks ConnectivityManager whether there is a
 * connected active network. isOnline sends an HTTP request to ConstantValues.DomainUrl and is true
 * only for a 200 answer.
 */
package com.syrilor.smartalbum.myutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrilor.dharshudigibooksalem.ConstantValues;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Whether the device has a network, and whether the studio server answers on it.
 */
public class connectionDetector {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks the studio server for its root off the main thread and waits a few seconds at most.
     */
    public static boolean isOnline() {
        // The request runs as a FutureTask on its own thread, so a caller on the main thread makes
        // no network call itself; it only blocks in get below.
        FutureTask<Boolean> request = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(ConstantValues.DomainUrl).openConnection();
                // Connecting and reading may each take 3000 ms, together up to 6 s. That is longer
                // than the 4 s wait below, so a slow server counts as offline.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                try {
                    return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } finally {
                    connection.disconnect();
                }
            }
        });
        new Thread(request).start();
        try {
            // A timeout, an interruption or any exception thrown by call (wrapped in
            // ExecutionException) all end in false. cancel(true) interrupts the worker thread if
            // it is still running.
            return request.get(4, TimeUnit.SECONDS);
        } catch (Exception e) {
            request.cancel(true);
            return false;
        }
    }
}
