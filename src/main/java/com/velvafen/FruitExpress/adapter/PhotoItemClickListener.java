/*
 * Opens the photo browser for one circle post's images at the tapped grid position, by handing the
 * post's image list and that position to CircleAdapter.openPhotoBrowser.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.CircleEntity;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final CircleAdapter adapter;
	final CircleEntity entity;
	
	PhotoItemClickListener(CircleAdapter a, CircleEntity en) {
		adapter = a;
		entity = en;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.openPhotoBrowser(entity.imageList, position);
	}

}
