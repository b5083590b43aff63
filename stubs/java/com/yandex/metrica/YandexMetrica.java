/*
 * Stand-in for the Yandex AppMetrica analytics SDK (the real one refuses the placeholder API key at
 * every start): it takes the two calls the app makes and reports nothing anywhere.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public class YandexMetrica {

    public static void activate(Context context, String apiKey) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
