/*
 * Activates the Yandex Metrica analytics SDK when the application process starts, then turns on
 * automatic tracking of activity lifecycle events.
 */
package com.norlavik.skinsstealerforminecraftpe;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(getApplicationContext(), "YOUR_YANDEX_METRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
