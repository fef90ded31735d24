/*
 * A test screen that does two independent things when it is created. It loads a fixed local image
 * into an ImageView through the image loader, and it starts repeating location updates whose
 * results are written to the debug log. The location client is built in onCreate, configured and
 * started by startLocation, and stopped in onDestroy. LocationReceiver gets each fix.
 */
package com.obdario;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iliaohl.R;
import com.obdario.control.tools.AppLogs;
import com.obdario.image.config.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CeshiActivity extends Activity {
	private Button startButton;
	private ImageView imageView;
	Bitmap bitmap;
	/**
	 * Stays null until onCreate creates it, so startLocation and onDestroy both depend on onCreate
	 * having run first.
	 */
	public LocationClient locationClient = null;  
	private LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Configures and starts the shared client; if it is called before locationClient is assigned,
	 * setLocOption throws a NullPointerException.
	 */
	public void startLocation() {
		LocationClientOption option = new LocationClientOption();//声明 LocationClientOption对象
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位
		option.setCoorType("bd09ll");//设置返回值的坐标类型
		// With a 3000 ms span the client keeps requesting a fix about every three seconds until
		// stop is called, so onReceiveLocation fires repeatedly rather than once.
		option.setScanSpan(3000);//设置发起定位请求的间隔时间为3000ms
		option.setOpenGps(true);//可选，设置是否使用gps，默认false
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(false);//可选
		//设置是否收集Crash信息，默认收集，即参数为false
		option.SetIgnoreCacheException(false);//可选
		//如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
		option.setWifiCacheTimeOut(5*60*1000);
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);
		locationClient.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceshi);
		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {

					}
				}).start();
			}
		});
		imageView = (ImageView) findViewById(R.id.iv);
		int newWidth = 200;
		int newHeight = 200;
		Bitmap.createBitmap(newWidth,newHeight,Bitmap.Config.ARGB_8888);
		// wrap turns the plain path into a file-scheme URI, which the loader needs in order to
		// read from local storage; the listener gets the decoded bitmap when loading finishes.
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap("/sdcard/ceshi.jpg"), imageView, ImageOptions.defaultOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Creates a new ARGB_8888 bitmap with the loaded image's width and height; the
				// pixels of loadedImage are not copied into it.
				bitmap = Bitmap.createBitmap(loadedImage.getWidth(),loadedImage.getHeight(),Bitmap.Config.ARGB_8888);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		});

		//实例化LocationClient类
		 locationClient = new LocationClient(getApplicationContext());
		//注册监听函数
		locationClient.registerLocationListener(locationListener);
		// Runs after the listener is registered, so the first fix already has a receiver.
		startLocation();
	}

	@Override
	protected void onDestroy() {
		// Stops the repeating requests before the activity goes away, so fixes stop arriving at
		// this activity's listener.
		locationClient.stop();
		super.onDestroy();
	}

	//定位SDK监听函数
	public class LocationReceiver extends BDAbstractLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			// 获取纬度信息
			double latitude = location.getLatitude();
			// 获取经度信息
			double longitude = location.getLongitude();

			float radius = location.getRadius();
			String coorType = location.getCoorType();
			// getLocType is the SDK's result code, logged beside the latitude.
			AppLogs.debug("onReceiveLocation==latitude=="+latitude
					+"==errorCode=="+location.getLocType());
		}
	}
}
