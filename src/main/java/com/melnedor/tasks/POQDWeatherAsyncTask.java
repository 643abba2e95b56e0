/*
 * Parses weather JSON, held in the field named url, into a POQDWeatherOneLayerModel in the
 * background. On the UI thread it fills the weather widgets from the first entry of the model's
 * data list. That entry supplies an icon URL loaded through FinalBitmap, the climate text, a
 * background keyword that picks the page background drawable, the temperature and the PM2.5 value.
 * Parse and display failures are swallowed, so a bad response leaves the widgets unchanged or only
 * partly filled.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnedor.models.POQDWeatherOneLayerModel;
import com.melnedor.models.POQDWeatherTwoLayerModel;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.torrato.www.activity.R;

/**
 * @类描述：解析天气数据并显示
 */
public class POQDWeatherAsyncTask extends AsyncTask<Void, Void, String> {
    /**
     * Null until doInBackground parses successfully; it stays null on a parse error, which makes
     * onPostExecute do nothing.
     */
    POQDWeatherOneLayerModel weatherOneLayer;
    private String url;
    private Context context;
    private ImageView activity_user_layout_weather_bg;
    private TextView activity_user_layout_weather_message_textView;
    private TextView activity_user_layout_weather_temperature_textView;
    private TextView activity_user_layout_weather_pm25_textView;

    ImageView activity_user_layout_image_bg_ImageVIew;

    /**
     * Created from the context in the constructor and used to load the weather icon by URL.
     */
    public FinalBitmap finalBitmap;

    public POQDWeatherAsyncTask(Context context, String url,
                                ImageView activity_user_layout_weather_bg,
                                TextView activity_user_layout_weather_message_textView,
                                TextView activity_user_layout_weather_temperature_textView,
                                TextView activity_user_layout_weather_pm25_textView,
                                ImageView activity_user_layout_image_bg_ImageVIew
    ) {
        this.url = url;
        this.context = context;
        this.activity_user_layout_weather_bg = activity_user_layout_weather_bg;
        this.activity_user_layout_weather_message_textView = activity_user_layout_weather_message_textView;
        this.activity_user_layout_weather_temperature_textView = activity_user_layout_weather_temperature_textView;
        this.activity_user_layout_weather_pm25_textView = activity_user_layout_weather_pm25_textView;
        this.activity_user_layout_image_bg_ImageVIew = activity_user_layout_image_bg_ImageVIew;
        this.finalBitmap = FinalBitmap.create(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        Gson gson = new Gson();
        try {
            weatherOneLayer = gson.fromJson(url, POQDWeatherOneLayerModel.class);
        } catch (Exception e) {
        }
        // Returns the input, so the null check in onPostExecute tests the input string, and parse
        // success is checked separately through weatherOneLayer.
        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            if (weatherOneLayer != null) {
                try {
                    // Every widget reads element 0 cast to POQDWeatherTwoLayerModel; an empty list
                    // or a different element type throws, the outer catch takes it, and all
                    // updates after the throw are skipped.
                    finalBitmap.display(activity_user_layout_weather_bg, ((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getPic());
                    activity_user_layout_weather_message_textView.setText(((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getClimate());
                    // The keyword is compared with exact single-character values, and any other
                    // value leaves the current background in place. A null keyword throws an
                    // exception that this catch for Error does not take, so the temperature and
                    // PM2.5 lines are skipped.
                    try {
                        //背景修改--六种
                        if (((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getBackground().equals("阴")) {
                            activity_user_layout_image_bg_ImageVIew.setBackgroundResource(R.drawable.cloudy_bg);
                        } else if (((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getBackground().equals("雾")) {
                            activity_user_layout_image_bg_ImageVIew.setBackgroundResource(R.drawable.fog_bg);
                        } else if (((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getBackground().equals("雨")) {
                            activity_user_layout_image_bg_ImageVIew.setBackgroundResource(R.drawable.rain_bg);
                        } else if (((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getBackground().equals("雪")) {
                            activity_user_layout_image_bg_ImageVIew.setBackgroundResource(R.drawable.snow_bg);
                        } else if (((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getBackground().equals("晴")) {
                            activity_user_layout_image_bg_ImageVIew.setBackgroundResource(R.drawable.sunny_bg);
                        } else if (((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getBackground().equals("风")) {
                            activity_user_layout_image_bg_ImageVIew.setBackgroundResource(R.drawable.wind_bg);
                        }
                    } catch (Error error) {
                    }

                    activity_user_layout_weather_temperature_textView
                            .setText(((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getTemperature());
                    // Shown with the fixed prefix "PM2.5" and three spaces, so a value of 35
                    // displays as "PM2.5   35".
                    activity_user_layout_weather_pm25_textView
                            .setText("PM2.5   " + ((POQDWeatherTwoLayerModel) weatherOneLayer.getData().get(0)).getPm2d5());
                } catch (Exception e) {
                }
            }
        }
    }

}
