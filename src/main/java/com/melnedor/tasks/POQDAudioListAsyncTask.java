/*
 * Parses a JSON string, held in the field named url, into a POQDAudioOneModel on a background
 * thread. On the UI thread it then binds that model to the radio station grid by creating a
 * POQDRadioStationAdapter.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnedor.adapters.POQDRadioStationAdapter;
import com.melnedor.models.POQDAudioOneModel;
import com.melnedor.views.POQDGridView;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

public class POQDAudioListAsyncTask extends AsyncTask<Void, Void, String> {
    public POQDAudioOneModel audioModel;
    private String url;
    private POQDRadioStationAdapter adapter;
    private Context context;
    private POQDGridView activity_radio_station_content_gridview;
    /**
     * Created from the context in the constructor and handed to the adapter for loading images.
     */
    private FinalBitmap finalBitmap = null;

    public POQDAudioListAsyncTask(String url, Context context, POQDGridView activity_radio_station_content_gridview) {
        this.url = url;
        this.context = context;
        finalBitmap = FinalBitmap.create(context);
        this.activity_radio_station_content_gridview = activity_radio_station_content_gridview;
    }

    @Override
    protected String doInBackground(Void... params) {
        Gson gson = new Gson();
        try {
            // A syntax error is only printed and leaves audioModel null, and the adapter is still
            // built with it.
            audioModel = gson.fromJson(url, POQDAudioOneModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Returning the input string means onPostExecute's null check tests the input, not the
        // parse result.
        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            try {
                adapter = new POQDRadioStationAdapter(context,
                        finalBitmap, audioModel, activity_radio_station_content_gridview);
                activity_radio_station_content_gridview.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
