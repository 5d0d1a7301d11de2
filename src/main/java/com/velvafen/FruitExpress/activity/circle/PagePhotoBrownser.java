/*
 * Shows a full-screen, swipeable viewer over the photo list passed in the intent's "list" extra,
 * starting at the "pos" extra. A row of dot indicators, one per photo, sits beneath it.
 * highlightIndicator() sets the current dot's background level to 1 and every other dot to 0; it
 * runs once at start, and PhotoPageChangeListener is handed this activity for later page changes.
 * Back releases the pager adapter and detaches it from the ViewPager before finishing.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.PhotoPagerAdapter;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

//照片查看
public class PagePhotoBrownser extends FragmentActivity {
    private ViewPager photoGallery;
    PhotoPagerAdapter pagerAdapter;
	
	/**
	 * Indicator ImageViews in photo order, so index i matches page i.
	 */
	ArrayList indicators = new ArrayList();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window feature and flags are set before super.onCreate and setContentView, as
		// requestWindowFeature must come before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// The hardware acceleration flag is set only on API levels above 10.
		if(Build.VERSION.SDK_INT > 10) {
			//作用在Activity管理的window(内容区)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 硬件加速
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏模式
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_brownser);
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// The intent must carry extras with a string list under "list"; "pos" defaults to 0 when
		// absent.
		List<String> photos = extra.getStringArrayList("list");
		int pos = extra.getInt("pos");
		photoGallery = (ViewPager) findViewById(R.id.photo_gallery);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(),photoGallery,photos);
		
		//指示器
		LinearLayout indicator_layout = (LinearLayout) findViewById(R.id.indicator_layout);
		// Each dot is 8 dp square with 3 dp margins on the left and right, so it takes 14 dp of
		// row width.
		int imageSize = FileUtils.dip2px(this, 8.0F);
		int imageMargin = FileUtils.dip2px(this, 3.0F);
		for(int i=0;i<photos.size();i++) {
			ImageView indicator = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
			lp.setMargins(imageMargin, 0 , imageMargin, 0);
			indicator.setLayoutParams(lp);
			indicator.setBackgroundResource(R.drawable.ic_position_indicator);
			indicator_layout.addView(indicator);
			indicators.add(indicator);
		}
		
		photoGallery.setOnPageChangeListener(new PhotoPageChangeListener(this));
		
		photoGallery.setCurrentItem(pos);
		// With pos 2 and four photos, the dot levels become 0, 0, 1, 0.
		highlightIndicator(indicators, pos);
        Handler handler = new Handler();  
        // PhotoBrowserScrollRunnable is posted to run 100 ms later with the start position.
        handler.postDelayed(new PhotoBrowserScrollRunnable(this,pos), 100);  
    }
    
    final void highlightIndicator(ArrayList indicators,int currentPos) {
    	for(int i=0;i<indicators.size();i++) {
    		ImageView indicator = (ImageView) indicators.get(i);
    		// Level 1 marks the current dot; how each level looks is set by the indicator
    		// drawable.
    		indicator.getBackground().setLevel(i == currentPos ? 1:0);
    	}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("brownser", "onKeyDown----");
        boolean ret = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back is consumed here: the adapter is released and nulled and the ViewPager's
			// adapter cleared before finish; other keys get default handling.
			if(pagerAdapter != null) {
				pagerAdapter.release();
				pagerAdapter = null;
			}
			if(photoGallery != null) {
				photoGallery.setAdapter(null);
				photoGallery = null;
			}
			PagePhotoBrownser.this.finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
        return ret;
	}
	
	@Override
	public void finish() {
		super.finish();
		Logger.debug("brownser", "finish----");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("brownser", "onDestroy----");
	}
}
