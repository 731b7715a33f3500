/*
 * Downloads a JSON config on a background thread, copies ten of its fields into AppConfig, and
 * reports to a ConfigListener on the main thread. The constructor initializes AppConfig first so
 * the background step can save and load. A fully saved response is cached as raw text under
 * "config", and a later failed download reparses that copy to refill the fields. onPostExecute
 * calls onSuccess only for the string "success"; every other result goes to onError with the
 * caught exception's text or the result.
 */
package com.calbenex.auto.screen.on.off.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class ConfigFetchTask extends AsyncTask<Void,Void,String> {

    private Context context;
    private String url;

    private Exception error;
    private ConfigListener listener;
    private String tag = getClass().getSimpleName();

    public ConfigFetchTask(Context context,String url , ConfigListener listener){
        this.context = context;
        this.url = url;
        this.listener = listener;

        AppConfig.initPrefs(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A task cancelled here reports through onCancelled instead of onPostExecute, so a null
        // argument gives the listener no callback. With no network an empty URL passes this check;
        // new URL("") then throws and the cached copy is used.
        if(context == null || listener == null || url == null){
            Log.d(tag,"onPreExecute: context == null || listener == null || jsonUrl == null");
            cancel(true);
        }
        else{
            if (isNetworkAvailable(context)){
                if(url.isEmpty()){
                    listener.onError("Please provide a valid JSON URL");
                    this.cancel(true);
                }
            }
        }
    }

    // Downloads the config JSON; on failure falls back to the last cached copy
    @Override
    protected String doInBackground(Void... voids) {
        URL jsonUrl;

        try {
            jsonUrl = new URL(url);
            InputStream inputStream = jsonUrl.openStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            int code;
            // Reads one char at a time until end of stream, then closes the stream.
            while((code = reader.read()) != -1){
                builder.append((char)code);
            }
            reader.close();

            JSONObject jsonObject = new JSONObject(builder.toString());

            // A missing "result" key throws JSONException and also leads to the cache fallback.
            String result = jsonObject.getString("result");
            if (!result.equals("success")){
                // error is still null here, so the listener's onError receives the text "failed".
                return "failed";
            }

            // A non-success response leaves the stored values as they are. A missing key throws
            // and sends control to the cache fallback, leaving any earlier keys already saved.
            AppConfig.saveString("version",jsonObject.getString("version"));
            AppConfig.saveString("message",jsonObject.getString("message"));

            AppConfig.saveString("pac",jsonObject.getString("pac"));
            AppConfig.saveString("text",jsonObject.getString("text"));
            AppConfig.saveString("link",jsonObject.getString("link"));

            AppConfig.saveString("clickI",jsonObject.getString("clickI"));
            AppConfig.saveString("admobB",jsonObject.getString("admobB"));
            AppConfig.saveString("admobI",jsonObject.getString("admobI"));
            AppConfig.saveString("splashAd",jsonObject.getString("splashAd"));
            AppConfig.saveString("clickAd",jsonObject.getString("clickAd"));

            if (result.equals("success")){

                // The raw text is cached only after all ten fields were saved, so a cached copy
                // always had every key and a "success" result.
                AppConfig.saveString("config",builder.toString());
                return  result;
            }
            else {
                return "failed";
            }

        } catch (Exception e) {
            // Kept so onPostExecute can pass this exception's text to onError if the fallback also
            // fails; a successful fallback still reaches onSuccess.
            error = e;

            // The string "null" marks that no copy is cached, so a first run that cannot download
            // returns "failed".
            if (AppConfig.loadString("config","null").equals("null")){

                return "failed";
            }
            else {

                try {
                    JSONObject jsonObject = new JSONObject(AppConfig.loadString("config","null"));

                    String result = jsonObject.getString("result");

                    AppConfig.saveString("version",jsonObject.getString("version"));
                    AppConfig.saveString("message",jsonObject.getString("message"));

                    AppConfig.saveString("pac",jsonObject.getString("pac"));
                    AppConfig.saveString("text",jsonObject.getString("text"));
                    AppConfig.saveString("link",jsonObject.getString("link"));

                    AppConfig.saveString("clickI",jsonObject.getString("clickI"));
                    AppConfig.saveString("admobB",jsonObject.getString("admobB"));
                    AppConfig.saveString("admobI",jsonObject.getString("admobI"));
                    AppConfig.saveString("splashAd",jsonObject.getString("splashAd"));
                    AppConfig.saveString("clickAd",jsonObject.getString("clickAd"));

                    if (result.equals("success")){

                        return  result;
                    }
                    else {
                        return "failed";
                    }
                }
                catch (Exception e1){
                    // The cache's parse error replaces the download error as the one reported.
                    error = e1;
                    return "failed";
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Every path of doInBackground returns a non-null string, so equals cannot throw here.
        if(listener != null && response.equals("success")){
            listener.onSuccess(response);
        }
        else if(listener != null){
            listener.onError(error != null ? error.toString() : response);
        }
    }

    private boolean isNetworkAvailable(Context context){
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active; reading this state needs the ACCESS_NETWORK_STATE
        // permission.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

}
