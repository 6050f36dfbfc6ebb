package com.oblerex.knightmobilequiz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Setttings {

    /**
     * The quiz server's base address: this machine unless the system property quiz.baseUrl says
     * otherwise.
     */
    public static String BaseUrl = System.getProperty("quiz.baseUrl", "http://localhost:8080");

    /**
     * True when the ConnectivityManager reports an active, connected network.
     */
    public static boolean internetErisim(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
