/*
 * Parses a JSON string into a POQDAudioOneModel off the main thread, then binds it to a
 * POQDGridView through a new POQDRadioStationAdapter. doInBackground stores the parsed model in
 * the static audioModel. onPostExecute then runs on the UI thread and reads that static to build
 * the adapter, so the model is shared through the class rather than passed as the task result.
 */
package com.melnedor.models;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melnedor.adapters.POQDRadioStationAdapter;
import com.melnedor.views.POQDGridView;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

public class POQDAudioListAsyncTask extends AsyncTask<Void, Void, String> {
	private String url;
	private POQDRadioStationAdapter adapter;
	private POQDGridView activity_radio_station_content_gridview;
	private Context context;
	private FinalBitmap finalBitmap = null;
	public static POQDAudioOneModel audioModel;
	
	public POQDAudioListAsyncTask(String url, Context context, POQDGridView activity_radio_station_content_gridview) {
		this.url = url;
		this.context = context;
		this.finalBitmap = FinalBitmap.create(this.context);
		this.activity_radio_station_content_gridview = activity_radio_station_content_gridview;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		try {
			Gson gson = new Gson();
			// The url field holds JSON text, not an address. If parsing throws, audioModel keeps
			// whatever value it already held.
			audioModel = gson.fromJson(url, POQDAudioOneModel.class);
			Log.i("wan", "POQDAudioListAsyncTask 中 audioModel is --" + audioModel.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the input unchanged, so onPostExecute sees null only when the task was built
		// with a null string.
		return url;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				this.adapter = new POQDRadioStationAdapter(this.context, this.finalBitmap, audioModel, this.activity_radio_station_content_gridview);
				this.activity_radio_station_content_gridview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
