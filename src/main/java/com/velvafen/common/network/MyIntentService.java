/*
 * IntentService worker that uploads the images of a newly added circle or fruit, one request per
 * image, on the service's background thread, then broadcasts the action name. Intents carry the
 * operation in extra "action", a SerializableMap of images in "fileMap" and the owner id in
 * "ref_id". Every non-null action is broadcast as an "onBroadcast" intent, whether or not it
 * caused uploads.
 */
package com.velvafen.common.network;

import android.app.IntentService;
import android.content.Intent;

import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.SerializableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyIntentService extends IntentService {

	public MyIntentService() {
		super(MyIntentService.class.getName());
		
		Logger.debug("MyIntentService", this +" is constructed, SystemUtils.isOnMainThread() = " + CommonUtils.isMainThread());
	}
	
	@Override 
	protected void onHandleIntent(Intent intent) {
		if(intent!=null){
			String opType = intent.getStringExtra("action");
			Logger.debug("MyIntentService", "onHandleIntent() action = " + opType);
			if (opType!=null){
				//新增圈子或水果时上传图片
				if (opType.equalsIgnoreCase("circle.AddCircle") || opType.equalsIgnoreCase("fruit.AddFruit")){
					// For the two upload actions the intent must contain "fileMap"; without it
					// sMap is null and the next line throws.
					SerializableMap sMap = (SerializableMap)intent.getSerializableExtra("fileMap");
					Map map = sMap.getMap();
					String refId = intent.getStringExtra("ref_id");
					//将图片循环逐个上传
					Set<Map.Entry> set = map.entrySet();
					Iterator<Map.Entry> iter = set.iterator();
					while (iter.hasNext()) {
						Map.Entry entry = iter.next();
						// Each request carries a single image entry plus an "AddDescImage" block
						// naming the operation and ref_id.
						HashMap param = new HashMap();
						param.put(entry.getKey(), entry.getValue());
						HashMap jsonParam = new HashMap();
						jsonParam.put("opType", opType);
						jsonParam.put("ref_id", refId);
						NetworkRequest request = new NetworkRequest();
						request.putParam("fileMap", param);
						request.addJsonParam("AddDescImage", jsonParam);
						request.send();
					}
				}
				broadcastAction(opType);
			}
		}
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("MyIntentService", this + " is destroy");
	}
	
	public void broadcastAction(String action){
		sendActionBroadcast("onBroadcast", action);
	}
	
	public void sendActionBroadcast(String name, String action) {
		Intent broadcast = new Intent(name);
		broadcast.putExtra("action", action);
		sendBroadcast(broadcast);
	}

}
