package com.melnedor.models;

import android.content.ContentResolver;

import com.qdxwModel.afinal.http.FinalHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio list the player works through: the list the radio station grid last parsed
 * (POQDAudioListAsyncTask.audioModel), in its order, so a grid position is a list index.
 */
public class MusicLoader {
	private static MusicLoader musicLoader;

	private MusicLoader() {
	}

	/**
	 * One loader for the app. The list comes from the grid's parse, so neither the resolver nor
	 * the client is used to build it.
	 */
	public static synchronized MusicLoader instance(ContentResolver contentResolver, FinalHttp finalHttp) {
		if (musicLoader == null) {
			musicLoader = new MusicLoader();
		}
		return musicLoader;
	}

	/**
	 * Empty until the grid's list has been parsed.
	 */
	public List<POQDAudioTwoModel> getMusicList() {
		POQDAudioOneModel model = POQDAudioListAsyncTask.audioModel;
		if (model == null || model.getData() == null) {
			return new ArrayList<POQDAudioTwoModel>();
		}
		return model.getData();
	}
}
