/*
 * Shows web pages and switches the surrounding title and bottom bars depending on which page is
 * loading. A URL on the publish host that contains "id=" counts as an in-app article, unless the
 * flag is one of the two excluded values. For such a URL the client takes the text after "id=" as
 * the post id and POSTs it to the share endpoint. It then shows the comment button and one bottom
 * bar. Any other URL gets the plain layout, with the web view pushed down by a top margin. Share
 * results go into static POQDConstant fields, so every screen sees the last fetched values.
 */
package com.melnedor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.NewsShareRoot;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;
import com.torrato.www.activity.R;

import java.util.ArrayList;

public class POQDWebViewClient extends WebViewClient {
    private static final String TAG = "POQDWebViewClient-webview";
    private String post_id;
    private int jumpNum = 0;
    private String urlString;
    private WebView webView;
    private RelativeLayout activity_subscribe_webview_bottom_layout;
    private RelativeLayout activity_subscribe_webview_layout_bottom_layout;
    private LinearLayout activity_subscribe_webview_layout_title;
    private RelativeLayout activity_subscribe_webview_Progessbar_Layout;
    private String flag = "";
    /**
     * URLs recorded by onPageStarted since the last link click; shouldOverrideUrlLoading rescans
     * them and then replaces the list with an empty one.
     */
    private ArrayList<String> urlStack = new ArrayList<>();
    Context mContext;
    Button activity_title_layout_comment_imageView;
    TextView activity_title_layout_titlename;
    ImageView activity_title_layout_more_share;

    /**
     * The three title views are looked up once here, inside the child with id
     * activity_subscribe_webview_title_layout. The title layout must contain that child, or the
     * chained findViewById call fails on null.
     */
    public POQDWebViewClient(WebView webView,RelativeLayout activity_subscribe_webview_Progessbar_Layout,
                             String urlString, LinearLayout activity_subscribe_webview_layout_title,
                             RelativeLayout activity_subscribe_webview_bottom_layout,
                             RelativeLayout activity_subscribe_webview_layout_bottom_layout, Context context,
                             String flag) {
        super();
        this.webView = webView;
        this.activity_subscribe_webview_Progessbar_Layout = activity_subscribe_webview_Progessbar_Layout;
        this.activity_subscribe_webview_layout_title = activity_subscribe_webview_layout_title;
        this.activity_subscribe_webview_bottom_layout = activity_subscribe_webview_bottom_layout;
        this.activity_subscribe_webview_layout_bottom_layout = activity_subscribe_webview_layout_bottom_layout;
        activity_title_layout_comment_imageView = (Button) activity_subscribe_webview_layout_title
                .findViewById(R.id.activity_subscribe_webview_title_layout)
                .findViewById(R.id.activity_title_layout_comment_imageView);
        activity_title_layout_titlename = (TextView) activity_subscribe_webview_layout_title
                .findViewById(R.id.activity_subscribe_webview_title_layout)
                .findViewById(com.qdxwModel.R.id.activity_title_layout_titlename);
        activity_title_layout_more_share = (ImageView) activity_subscribe_webview_layout_title
                .findViewById(R.id.activity_subscribe_webview_title_layout)
                .findViewById(R.id.activity_title_layout_more_share);
        this.urlString = urlString;
        this.mContext = context;
        this.flag = flag;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The link opens in this same view, and the bars go back to the plain layout before the
        // recorded URLs are checked.
        view.loadUrl(url);
        fromOutSide();

        // Each recorded URL reapplies a layout in list order, so the last one decides. For
        // example, [article "?id=5", other page] runs fromInSide and then fromOutSide, and the
        // plain layout stays.
        if (urlStack != null) {
            for (int i = 0; i < urlStack.size(); i++) {
                if ((urlStack.get(i).contains("http://publish.newsapp.example"))
                        && !flag.equals("便民") && !flag.equals("数字报") && urlStack.get(i).contains("id=")) {
                    // Text after the first "id=" up to the next "id=" becomes post_id:
                    // "...?id=123" gives "123", and "...?id=123&p=2" gives "123&p=2".
                    post_id = urlStack.get(i).split("id=")[1];
                    fromInSide(post_id);

                } else {
                    fromOutSide();

                }
            }
        }
        // Only pages started after this click are rescanned at the next click.
        urlStack = new ArrayList<String>();
        return super.shouldOverrideUrlLoading(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("wan", "webview start flag:" + flag);
        activity_subscribe_webview_Progessbar_Layout.setVisibility(View.VISIBLE);
        urlStack.add(url);
        // Same article rule as in shouldOverrideUrlLoading, applied to the single URL now
        // starting.
        if (url.contains("http://publish.newsapp.example") && !flag.equals("便民")
                && !flag.equals("数字报") && url.contains("id=")) {
            post_id = url.split("id=")[1];
            fromInSide(post_id);
        } else {
            fromOutSide();
        }
        // ShareLinkUrl is filled by an earlier share fetch. A page whose URL equals it gets the
        // article bars even without "id=".
        if (POQDConstant.ShareLinkUrl.equals(url)) {
            showInSide();
        }
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Hides the spinner and makes the web view visible once the load completes.
        activity_subscribe_webview_Progessbar_Layout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Only the spinner is hidden; the web view keeps whatever visibility it already had.
        activity_subscribe_webview_Progessbar_Layout.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * The fetch reads the post_id field, not the argument. The article bars appear at once, before
     * any response arrives.
     */
    public void fromInSide(String id) {
        getShareData(post_id);
        showInSide();
    }

    /**
     * Leaves the title name, share icon and web view margins as an earlier fromOutSide set them.
     */
    public void showInSide() {
        activity_subscribe_webview_layout_title.setVisibility(View.VISIBLE);
        activity_title_layout_comment_imageView.setVisibility(View.VISIBLE);
        activity_subscribe_webview_layout_bottom_layout.setVisibility(View.VISIBLE);
        activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
    }

    public void fromOutSide() {
        activity_subscribe_webview_layout_title.setVisibility(View.VISIBLE);
        activity_title_layout_titlename.setVisibility(View.VISIBLE);
        activity_title_layout_more_share.setVisibility(View.GONE);
        activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
        activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
        activity_title_layout_comment_imageView.setVisibility(View.GONE);

        // The fresh params carry no RelativeLayout rules, fill the parent, and leave a 150-pixel
        // top margin. setMargins takes raw pixels, so the gap does not scale with screen density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 150, 0, 0);
        webView.setLayoutParams(lp);
    }

    /**
     * Sends the id as "nid" in an asynchronous POST. The callback copies the first entry of the
     * parsed data list into the four static share fields and sets the comment count text.
     */
    public void getShareData(final String post_id) {
        final FinalHttp finalHttp = new FinalHttp();
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("nid", post_id);
        Log.i("DevLog", "进入了getShareData");
        finalHttp.post("http://publish.newsapp.example/api/share.ashx", ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                // A parse failure, including an empty data list, is only logged. With an empty
                // list the first get(0) throws, so no share field and no comment count change.
                try {
                    Gson gson = new Gson();

                    NewsShareRoot shareRoot = gson.fromJson(t,
                            NewsShareRoot.class);
                    POQDConstant.ShareTitleString = shareRoot.getData().get(0)
                            .getShare_title();
                    POQDConstant.ShareContent = shareRoot.getData().get(0)
                            .getShare_des();
                    POQDConstant.ShareImageUrl = shareRoot.getData().get(0)
                            .getShare_img();
                    POQDConstant.ShareLinkUrl = shareRoot.getData().get(0)
                            .getShare_url();
                    activity_title_layout_comment_imageView.setText(shareRoot.getComment_count() + "评论");
                } catch (Exception e) {
                    Log.i("DevLog", "解析新闻分享信息出现错误" + e.getMessage());
                    e.printStackTrace();
                }

                super.onSuccess(t);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request shows a count of zero.
                activity_title_layout_comment_imageView.setText("0 评论");

            }

        });

    }

}
