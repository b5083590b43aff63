package com.norlavik.skinsstealerforminecraftpe.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.norlavik.skinsstealerforminecraftpe.R;
import com.norlavik.skinsstealerforminecraftpe.activites.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a player's skin PNG from the skin site and hands it to MainActivity. The site's address
 * is a URL template with %s for the username: the string resource skins_url, which the default
 * SharedPreferences key "skins_url" overrides.
 */
public class BitmapFromSite extends AsyncTask<String, Void, Bitmap> {
    private final MainActivity mActivity;
    private final String mUrl;

    public BitmapFromSite(Context context) {
        mActivity = (MainActivity) context;
        mUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("skins_url", context.getString(R.string.skins_url));
    }

    @Override
    protected void onPreExecute() {
        mActivity.setProgressVisible();
        mActivity.setSkinInvisible();
    }

    /**
     * Returns null when there is no skin for the name: no name, an HTTP error, a body that is not
     * an image, or no connection.
     */
    @Override
    protected Bitmap doInBackground(String... names) {
        if (names[0] == null) {
            return null;
        }
        try {
            URL url = new URL(String.format(mUrl, URLEncoder.encode(names[0], "UTF-8")));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return BitmapFactory.decodeStream(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w("BitmapLoader", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            mActivity.setCurrentSkin(bitmap);
        } else {
            Toast.makeText(mActivity, "Skin not found", Toast.LENGTH_SHORT).show();
            mActivity.setProgressInvisible();
        }
        mActivity.setSkinVisible();
    }
}
