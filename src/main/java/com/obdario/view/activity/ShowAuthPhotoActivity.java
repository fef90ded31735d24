/*
 * Displays the user's real-person verification photo, with a title bar that has a back action and
 * a re-verify action. The photo location is cached in shared preferences under "AuthPhotoPath". If
 * that value is blank, a ControlRequest runs authCallback, which fetches the photo from the server
 * and parses the JSON reply. On errno 0 the callback stores the avatar value back into preferences
 * and posts it to the handler, which shows it through ImageLoader. Once a value is cached, later
 * visits load it directly without the request.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.iliaohl.R;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class ShowAuthPhotoActivity extends BaseActivity {

    private ImageView photoView;
    private CommonTitleView titleView;

    /**
     * Built in the constructor and shared by both ImageLoader display paths. It caches in memory
     * and on disk and scales the image with ImageScaleType.EXACTLY.
     */
    private DisplayImageOptions imageOptions;
    
    public ShowAuthPhotoActivity(){
    	imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState,false);

        setContentView(R.layout.activity_show_auth_photo);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new AuthPhotoBackClickListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("重新认证");
        titleView.getTv_right().setBackgroundResource(R.drawable.toolbar_button_defaults);
        titleView.getTv_right().setOnClickListener(new AuthPhotoReauthClickListener(this));
        photoView = (ImageView) findViewById(R.id.my_auth_photo_img);
        // Replaces the title set earlier with the user's nickname followed by a fixed suffix.
        titleView.getTv_title().setText(ApplicationBase.getUserInfo().getNickname()+"的认证");
        loadAuthPhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载认证图片
     */
    public void loadAuthPhoto() {
        // The cached value may be either a URL or a local file path, and the branches below handle
        // each case.
        String photoPath = SharePreferenceHelp.getInstance(ShowAuthPhotoActivity.this).getStringValue("AuthPhotoPath");
        if (StringUtils.isBlank(photoPath)) {
            ControlRequest controlRequest = new ControlRequest();
            controlRequest.setEvent(new ControlEvent(null, null));
            controlRequest.setCallback(authCallback);
            controlRequest.start();
        } else {
            // Values that start with "http" are loaded through ImageLoader. Any other value is
            // treated as a local path and decoded directly by BitmapUtil.
            if (photoPath.startsWith("http")){
            	ImageLoader.getInstance().displayImage(photoPath, photoView,imageOptions);
            } else {
                photoView.setImageBitmap(BitmapUtil.loadBitmap(photoPath));
            }
        }
    }

    /**
     * Bound to the looper of the thread that created the activity, so the callback's result is
     * displayed there. Only what 0 is handled, and a blank path in it is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String photoPath = (String) msg.obj;
                    if (!StringUtils.isBlank(photoPath)) {
                        ImageLoader.getInstance().displayImage(photoPath, photoView, imageOptions);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 获取认证图片
     */
    ControlCallback authCallback = new ControlCallback() {
        @Override
        public void onEvent(ControlEvent controlEvent) {
            // Every field starts at a failure value, so errno stays "1" and nothing is stored
            // whenever the request fails or the body is empty.
            String errno = "1", content = "", avatar = "";
            HttpResult re = ApiRequestFactory.requestAuthPhoto();
            if (re.success && re.statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    if (StringUtils.isEmpty(re.content)) {
                        errno = "1";
                        content = "";
                    } else {
                        JSONObject jsonObject = MiscUtils.parseJsonObject(re.content,false);
                        // A missing "errno" key yields -1 and becomes "-1". The number is turned
                        // into a string so it can be compared with "0" below.
                        errno = MiscUtils.optIntOrDefault(jsonObject,"errno",-1) + "";
                        content = MiscUtils.getJsonString(jsonObject,"content");
                        avatar = MiscUtils.getJsonString(jsonObject,"avatar");
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            } else {
                errno = "1";
                // A network failure sets errno "1" and fills content with a stock network-response
                // string.
                content = ResourceUtil.getString(R.string.http_network_response);
            }

            String[] request = new String[] { errno, avatar, content };
            // Only errno "0" caches and displays the photo. If avatar is blank, a blank value is
            // cached and the handler skips display, so the next loadAuthPhoto fetches again.
            if (request[0].equals("0")) {
                SharePreferenceHelp.getInstance(ShowAuthPhotoActivity.this).setStringValue("AuthPhotoPath",request[1]);
                postMessage(0, request[1]);
            }
        }
    };
    
    /**
     * Wraps what and obj in a new Message and sends it to the handler defined above.
     */
    public void postMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
