/*
 * Shows one image full screen with the title bar hidden, and closes on any touch. The image comes
 * from the "url" extra. A locally loaded bitmap is used first, with a fade-in. Only when that
 * yields nothing is the image fetched through mVolleyHelper, with the default avatar as
 * placeholder.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

public class PageImageShower extends BaseActivity {

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_imageshower;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.common_titlebar).setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        String imageUrl = bundle.getString("url");

        ImageView headImageView = (ImageView)findViewById(R.id.head_img);
        // A blank or missing URL leaves the image view empty.
        if(CommonUtils.isNotBlank(imageUrl)) {
            //优先使用本地缓存
            Bitmap bitmap = FileUtils.loadBitmap(imageUrl);
            if(bitmap != null) {
                headImageView.setImageBitmap(bitmap);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                headImageView.startAnimation(animation);
            } else {
                mVolleyHelper.loadImage(imageUrl, headImageView, R.drawable.default_avatar);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, including the first press, closes the page and is reported as consumed.
        finish();
        return true;
    }
}
