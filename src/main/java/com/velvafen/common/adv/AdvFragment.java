package com.velvafen.common.adv;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.BannerItem;

import java.util.ArrayList;

/**
 * One banner page: the banner's image, loaded through the callback, and opened on click by
 * AdvClickListener. The banner, its position and the optional image list come in the arguments.
 */
public class AdvFragment extends Fragment {

    public interface Callback {
        void loadImage(String imageUrl, ImageView iv, int defaultRes);

        BannerItem getBannerItem(int position);
    }

    /** Set by the adapter that creates the page. */
    Callback callback;
    String tag = null;
    ArrayList<String> imgList;
    int pos;
    private BannerItem item;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (BannerItem) bundle.getSerializable("BannerItem");
            pos = bundle.getInt("pos");
            imgList = bundle.getStringArrayList("imgList");
            tag = "AdvFragment" + pos;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A page restored by the system has no callback until the adapter creates it again.
        if (callback != null && item != null) {
            callback.loadImage(item.imageUrl, imageView, R.drawable.advertising_default_1);
        }
        imageView.setOnClickListener(new AdvClickListener(this));
        return imageView;
    }
}
