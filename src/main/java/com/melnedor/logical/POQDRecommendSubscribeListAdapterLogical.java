/*
 * Binds one row of the recommended-subscription list. Each instance is built with that row's views
 * and the whole subscription model, and its constructor flattens the model into the shared static
 * list. SubscribeListAdapterLogicalInit(count) then looks up entry count in that list. It shows
 * either a header (a name and a photo) or an article (a picture, a title and a description) by
 * switching which group of views is visible. An instance must be constructed before init is
 * called, because the list is filled only in the constructor.
 */
package com.melnedor.logical;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.melnedor.models.POQDSubscribeThreeLayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐订阅列表的行绑定，与我的订阅(POQDSubscribeListAdapterLogical)相同，
 * 但展开后的列表单独保存，两个列表的点击各读各的。
 */
public class POQDRecommendSubscribeListAdapterLogical {
    /**
     * Header part: the name text, the one-item layout and the interval bar below; the article part
     * is the item layout with its picture, title and description. Binding only toggles and fills
     * these views.
     */
    TextView listview_subscribe_one_item_TextView;
    RelativeLayout listview_subscribe_one_item_RelativeLayout;
    LinearLayout  listview_subscribe_interval_item_LinearLayout;
    RelativeLayout listview_subscribe_item_layout;
    ImageView listview_subscribe_item_img;
    TextView  listview_subscribe_item_title;
    TextView  listview_subscribe_item_desc_title;
    ImageView listview_subscribe_one_item_ImageView;

    int one_item_count = 0;
    int two_item_count = 0;
    /**
     * This is the source model; every construction flattens it again into the shared list.
     */
    POQDSubscribeOneLayerModel subscribeOneLayerModel;

    /**
     * Static, so every instance shares one list. Building a new instance replaces the contents
     * that all earlier instances read.
     */
    public static List<POQDSubscribeThreeLayerModel> getSubscribeModels = new ArrayList<POQDSubscribeThreeLayerModel>();

    /**
     * The first two parameters are the interval bar and the header layout, and the last is the
     * header name text. Building one binder per row flattens the whole model once for each row.
     */
    public POQDRecommendSubscribeListAdapterLogical(LinearLayout linearLayout ,RelativeLayout relativeLayout, RelativeLayout listview_subscribe_item_layout, ImageView listview_subscribe_item_img, TextView listview_subscribe_item_title, TextView listview_subscribe_item_desc_title, ImageView listview_subscribe_one_item_ImageView, POQDSubscribeOneLayerModel subscribeOneLayerModel, TextView listview_subscribe_one_item_TextView ){
        this.listview_subscribe_interval_item_LinearLayout  = linearLayout;
        this.listview_subscribe_one_item_RelativeLayout     = relativeLayout;
        this.listview_subscribe_item_img                    = listview_subscribe_item_img;
        this.listview_subscribe_item_title                  = listview_subscribe_item_title;
        this.listview_subscribe_item_desc_title             = listview_subscribe_item_desc_title;
        this.listview_subscribe_one_item_ImageView          = listview_subscribe_one_item_ImageView;
        this.subscribeOneLayerModel                         = subscribeOneLayerModel;
        // This is the article part, which header rows hide.
        this.listview_subscribe_item_layout                 = listview_subscribe_item_layout;
        this.listview_subscribe_one_item_TextView           = listview_subscribe_one_item_TextView;
        getAllArrayList();
    }

    /**
     * 设置arraylist
     * 将每个一级项及其下的二级项依次展开成一个列表
     */
    public void getAllArrayList(){
        // Cleared first so that repeated builds do not append duplicate rows.
        getSubscribeModels.clear();
        // A null list, or a null infolist further on, throws out of the constructor, because
        // nothing here catches it.
        int oneLayerCount = subscribeOneLayerModel.getList().size();
        Log.i("wan","oneLayerCount is---"+oneLayerCount);
        for(int i = 0 ; i < oneLayerCount ; i ++) {
            // Each top-level entry goes in first, followed by its infolist entries. Example:
            // entries with 2 and 3 sub items give 7 rows, with headers at indexes 0 and 3.
            POQDSubscribeThreeLayerModel three = new POQDSubscribeThreeLayerModel();
            // Header rows take realname, mid and photo; article rows take title, id, description,
            // litpic and contype.
            three.setTitle(subscribeOneLayerModel.getList().get(i).getRealname());
            three.setId(subscribeOneLayerModel.getList().get(i).getMid());
            // The row binder uses this fixed description as the marker for a header. An info entry
            // whose description is exactly this text would also render as a header.
            three.setDescription("订阅大标题");
            three.setLitpic(subscribeOneLayerModel.getList().get(i).getPhoto());
            getSubscribeModels.add(three);
            for(int j = 0 ; j < subscribeOneLayerModel.getList().get(i).getInfolist().size() ; j++){
                // Only article rows get a contype; header rows leave it unset.
                POQDSubscribeThreeLayerModel three1 = new POQDSubscribeThreeLayerModel();
                three1.setTitle(subscribeOneLayerModel.getList().get(i).getInfolist().get(j).getTitle());
                three1.setId(subscribeOneLayerModel.getList().get(i).getInfolist().get(j).getId());
                three1.setDescription(subscribeOneLayerModel.getList().get(i).getInfolist().get(j).getDescription());
                three1.setLitpic(subscribeOneLayerModel.getList().get(i).getInfolist().get(j).getLitpic());
                three1.setContype(subscribeOneLayerModel.getList().get(i).getInfolist().get(j).getContype());
                getSubscribeModels.add(three1);
            }
        }
            Log.i("wan","getSubscribeModels in POQDRecommendSubscribeListAdapterLogical is "+getSubscribeModels.size());
    }

    /**
     * 初始化list Adapter
     * @param count - 每个列表项
     */
    public void SubscribeListAdapterLogicalInit(int count){
           // Any exception is swallowed and leaves the row partly bound. Examples are an index
           // past the end of the list, or a null description or picture.
           try {
               // Index 0 is always a header when the list is non-empty, so the marker check below
               // binds it a second time.
               if(count  == 0){
                   if(listview_subscribe_interval_item_LinearLayout.getVisibility() == View.GONE){
                       listview_subscribe_interval_item_LinearLayout.setVisibility(View.VISIBLE);
                       listview_subscribe_one_item_RelativeLayout.setVisibility(View.VISIBLE);
                   }
                   // An empty list makes get(0) throw here; the catch swallows it and leaves the
                   // row as it was.
                   listview_subscribe_one_item_TextView.setText(getSubscribeModels.get(count).getTitle());
                   String urlString = getSubscribeModels.get(count).getLitpic();
                   POQDConstant.finalBitmap.display(listview_subscribe_one_item_ImageView, urlString);
                   // Hiding the article part makes a header row show only the name and the photo.
                   listview_subscribe_item_layout.setVisibility(View.GONE);
               }
               // equals is called on the literal, so a null description does not throw here; it
               // takes the article branch. The literal must match the marker set in
               // getAllArrayList, or no row is treated as a header.
               if("订阅大标题".equals(getSubscribeModels.get(count).getDescription())){
                   // The interval and one-item views are always shown and hidden together, so
                   // checking one of them decides both.
                   if(listview_subscribe_interval_item_LinearLayout.getVisibility() == View.GONE){
                       listview_subscribe_interval_item_LinearLayout.setVisibility(View.VISIBLE);
                       listview_subscribe_one_item_RelativeLayout.setVisibility(View.VISIBLE);
                   }
                   listview_subscribe_one_item_TextView.setText(getSubscribeModels.get(count).getTitle());
                   String urlString = getSubscribeModels.get(count).getLitpic();
                   POQDConstant.finalBitmap.display(listview_subscribe_one_item_ImageView, urlString);
                   listview_subscribe_item_layout.setVisibility(View.GONE);
               }else {
                   // Views are reused, so a previous header binding may have left its views
                   // showing. They are switched back here before article data is set.
                   if (listview_subscribe_item_layout.getVisibility() == View.GONE || listview_subscribe_interval_item_LinearLayout.getVisibility() == View.VISIBLE) {
                       listview_subscribe_item_layout.setVisibility(View.VISIBLE);
                       listview_subscribe_interval_item_LinearLayout.setVisibility(View.GONE);
                       listview_subscribe_one_item_RelativeLayout.setVisibility(View.GONE);
                   }
                   String urlString = getSubscribeModels.get(count).getLitpic();
                   // An entry without a picture hides the image view, so the row does not keep
                   // showing an image loaded for an earlier entry.
                   if (urlString == null || urlString.equals("")) {
                       listview_subscribe_item_img.setVisibility(View.GONE);
                   }else {
                       listview_subscribe_item_img.setVisibility(View.VISIBLE);
                       POQDConstant.finalBitmap.display(listview_subscribe_item_img, urlString);
                   }
                   // The title and description are set on every article bind, so a recycled row
                   // never keeps the text of an earlier entry.
                   listview_subscribe_item_title.setText(getSubscribeModels.get(count).getTitle());
                   listview_subscribe_item_desc_title.setText(getSubscribeModels.get(count).getDescription());

               }
      }catch (Exception e){

          }
    }
}
