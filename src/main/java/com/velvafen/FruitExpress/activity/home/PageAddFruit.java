/*
 * Builds the form for creating a fruit listing, or for editing one passed in as the "fruit" extra,
 * and can delete the listing or single images. onCreate binds the inputs and fills them from the
 * extra. It also looks up the store when no store id is cached. Picked photos go through
 * onImagePicked into a PhotoEditAdapter, where a trailing type-5 cell stands for "add photo".
 * request checks the fields in a fixed order and posts an add or an edit call. requestFinish
 * dispatches on the request description: it uploads newly picked local photos after an add or
 * edit, stores the looked-up store, and handles both delete calls.
 */
package com.velvafen.FruitExpress.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.PhotoEditAdapter;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageAddFruit extends BaseActivity {
	
	@Override
	protected String getPageName() {
		// Uses the runtime class, so a subclass would report its own simple name.
		return this.getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_add_fruit;
	}
	
	/**
	 * These seven inputs are bound in onCreate and read by request; all but contentEdit get a
	 * clear button.
	 */
	EditText nameEdit;
	EditText descEdit;
	EditText specEdit;
	EditText priceEdit;
	EditText oldPriceEdit;
	EditText originEdit;
	EditText contentEdit;
	private TextView storeText;
	private TextView cateText;
	/**
	 * Calls hideKeyboard on every input because any of them may hold focus when the page pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(nameEdit);
		hideKeyboard(descEdit);
		hideKeyboard(specEdit);
		hideKeyboard(priceEdit);
		hideKeyboard(oldPriceEdit);
		hideKeyboard(originEdit);
		hideKeyboard(contentEdit);
	}
	
	ImageView checkImage;
	ImageView tryEatImage;	
	/**
	 * Stays null until the category picker answers (request 1000) or an existing fruit supplies
	 * cate_id; request refuses to submit while it is null.
	 */
	FruitCateEntity cateEntity;
	private View storeLayout;
	private ScrollView scrollLayout;
	private FruitEntity fruit;
	private Button deleteButton;
	/**
	 * Defaults to true, so a new listing starts off the shelf; true is sent as is_alive 0, and the
	 * switch image shows ic_switch_on.
	 */
	boolean isOffShelf = true;//是否下架
	/**
	 * Defaults to false; sent as try_eat 1 or 0 and read back as try_eat == 1.
	 */
	boolean tryEatEnabled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_public_fruit);
		showLeftButton();
		nameEdit = (EditText)findViewById(R.id.edit_name);
		descEdit = (EditText)findViewById(R.id.edit_desc);
		specEdit = (EditText)findViewById(R.id.edit_spec);
		priceEdit = (EditText)findViewById(R.id.edit_price);
		oldPriceEdit = (EditText)findViewById(R.id.edit_oldprice);
		originEdit = (EditText)findViewById(R.id.edit_origin);
		contentEdit = (EditText)findViewById(R.id.edit_content);
		
		initClearBtn(R.id.button_clear_name, nameEdit);
		initClearBtn(R.id.button_clear_desc, descEdit);
		initClearBtn(R.id.button_clear_spec, specEdit);
		initClearBtn(R.id.button_clear_price, priceEdit);
		initClearBtn(R.id.button_clear_oldprice, oldPriceEdit);
		initClearBtn(R.id.button_clear_origin, originEdit);
		deleteButton = (Button)findViewById(R.id.btn_delete);
		// The button is made visible further down only when an existing fruit is being edited.
		deleteButton.setOnClickListener(new AddFruitActionListener(this));
		
		storeText = (TextView)findViewById(R.id.item_store_value);
		cateText = (TextView)findViewById(R.id.item_cate_value);
		scrollLayout = (ScrollView)findViewById(R.id.scroll_layout);
		checkImage = (ImageView)findViewById(R.id.item_check);
		checkImage.setOnClickListener(new ToggleSwitchOneListener(this));
		
		tryEatImage = (ImageView)findViewById(R.id.item_tryeat);
		tryEatImage.setOnClickListener(new ToggleSwitchTwoListener(this));
		
		storeLayout = findViewById(R.id.item_store_layout);
		storeLayout.setOnClickListener(new StoreEntryClickListener(this));
		
		findViewById(R.id.item_cate_layout).setOnClickListener(new SelectCategoryClickListener(this));
		
		imageListView = (HorizontalListView)findViewById(R.id.horizon_listview);
		// mContext and mVolleyHelper come from the base activity.
		imageAdapter = new PhotoEditAdapter(mContext,mVolleyHelper);
		imageListView.setAdapter(imageAdapter);
		imageListView.setOnTouchListener(new TouchConsumeListener(this));
		
		imageListView.setOnItemClickListener(new NoOpItemClickListener(this));
		imageAdapter.setClickListener(new ImageGridClickListener(this));
		
		findViewById(R.id.btn_submit).setOnClickListener(new RequestClickListener(this));
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A non-null fruit puts the page in edit mode, which request later uses to pick
			// EditFruit over AddFruit.
			fruit = (FruitEntity)bundle.getSerializable("fruit");
			if(fruit != null){
				// Only the category id is known from the fruit, so a stub entity carries cate_id;
				// that is enough to pass request's null check and to be sent back as cate_id, but
				// cateText is left unfilled.
				cateEntity = new FruitCateEntity();
				cateEntity.strId = fruit.cate_id;
				deleteButton.setVisibility(View.VISIBLE);
				if(CommonUtils.isNotBlank(fruit.name)){
					nameEdit.setText(fruit.name);
					// Selecting at the text length puts the cursor after the last character.
					nameEdit.setSelection(fruit.name.length());
				}
				if(CommonUtils.isNotBlank(fruit.summary)){
					descEdit.setText(fruit.summary);
					descEdit.setSelection(fruit.summary.length());
				}
				if(CommonUtils.isNotBlank(fruit.name)){
					nameEdit.setText(fruit.name);
					nameEdit.setSelection(fruit.name.length());
				}
				if(CommonUtils.isNotBlank(fruit.spec)){
					specEdit.setText(fruit.spec);
					specEdit.setSelection(fruit.spec.length());
				}
				if(CommonUtils.isNotBlank(fruit.price)){
					priceEdit.setText(fruit.price);
					priceEdit.setSelection(fruit.price.length());
				}
				if(CommonUtils.isNotBlank(fruit.old_price)){
					oldPriceEdit.setText(fruit.old_price);
					oldPriceEdit.setSelection(fruit.old_price.length());
				}
				if(CommonUtils.isNotBlank(fruit.origin)){
					originEdit.setText(fruit.origin);
					originEdit.setSelection(fruit.origin.length());
				}
				if(CommonUtils.isNotBlank(fruit.content)){
					contentEdit.setText(fruit.content);
					contentEdit.setSelection(fruit.content.length());
				}
				// is_alive 0 means off the shelf; for example, is_alive 1 gives isOffShelf false,
				// and the switch shows ic_switch_off.
				isOffShelf = (fruit.is_alive == 0);
				tryEatEnabled = (fruit.try_eat == 1);
				checkImage.setImageResource(isOffShelf?R.drawable.ic_switch_on:R.drawable.ic_switch_off);
				tryEatImage.setImageResource(!tryEatEnabled?R.drawable.ic_switch_off:R.drawable.ic_switch_on);
				
				// setImages appends the add-photo cell when the fruit has fewer than six images.
				setImages(fruit.imageList);
				storeText.setText(fruit.storeEntity.name);
			}
		}else{
			setImages(null);
		}
		// With no cached store id the store is fetched, and requestFinish fills storeText;
		// otherwise the cached name replaces the one taken from the fruit.
		if(CommonUtils.isBlank(UserInfoManager.getStoreId())){
			requestStore();
		}else{
			storeText.setText(UserInfoManager.getStoreName());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Camera and gallery results go to the base class, which hands the photos to onImagePicked;
		// only the category picker (request 1000) answers with an "entity" extra.
		super.onActivityResult(requestCode, resultCode, intent);
		// The category picker is expected to return its choice as the serializable "entity" extra.
		if(requestCode == 1000 && intent != null){
			cateEntity = (FruitCateEntity)intent.getSerializableExtra("entity");
			if(cateEntity != null){
				cateText.setText(cateEntity.name);
			}
		}
	}
	
	/**
	 * Upper limit of real photos; the add-photo cell is extra and appears only below this limit.
	 */
	static final int MAX_COUNT = 6;
	PhotoEditAdapter imageAdapter;
	private HorizontalListView imageListView;
	@Override
	protected int getPickerSize(){
		// The adapter count includes the add-photo cell, and the +1 cancels it out; with 2 photos
		// plus the cell the count is 3, so 6 - 3 + 1 = 4 more may be picked.
		return MAX_COUNT - imageAdapter.getCount() + 1;
	}
	
	@Override
	protected void onImagePicked(List data){
		// A null or empty pick leaves the current images as they are.
		if(data != null && data.size() > 0){
			ArrayList imageList = new ArrayList<ImageEntity>();
			List<ImageEntity> items = imageAdapter.getItems();
			// Existing real images are copied without the add-photo cell, so setImages can add it
			// back at the end.
			for(int i=0;i<items.size();i++){
				ImageEntity entity = items.get(i);
				// type 5 marks the "add photo" placeholder
				if(entity.type != 5){
					imageList.add(entity);
				}
			}
			for(int i=0;i<data.size();i++){
				// New picks are type 0 and carry the fixed local URL prefix in front of their
				// path; requestFinish uses that prefix to tell unsent photos from images already
				// on the server.
				ImageEntity entity = new ImageEntity();
				entity.type = 0;
				entity.desc_url = ("http://127.0.0.1:8080/" + data.get(i));
				imageList.add(entity);
			}
			setImages(imageList);
		}
	}
	
	/**
	 * A null list becomes just the add-photo cell; a list shorter than MAX_COUNT gets the cell
	 * appended in place, so 4 photos make 5 cells. A list of six or more is shown unchanged.
	 */
	void setImages(ArrayList imageList) {
		if(imageList == null){
			imageList = new ArrayList();
			ImageEntity entity = new ImageEntity();
			entity.type = 5;
			imageList.add(entity);
		}else if(imageList.size() < MAX_COUNT){
			ImageEntity entity = new ImageEntity();
			entity.type = 5;
			imageList.add(entity);
		}
		// Replaces the adapter contents entirely rather than merging.
		imageAdapter.clearItems(false);
		imageAdapter.addItems(imageList);
	}
	
	@Override
	protected void request(){
		// The count includes the add-photo cell, so a count under 2 means no real photo; the cell
		// alone gives 1 and shows the toast.
		if(imageAdapter.getCount() < 2){
			showToast(R.string.string_toast_photos_null);
		}else{
			// Fields are checked in the order name, summary, origin, spec, price, old price and
			// content, then store and category; the first blank one shows its toast and nothing is
			// sent.
			String name = nameEdit.getText().toString();
			if(CommonUtils.isBlank(name)){
				showToast(R.string.string_toast_fruit_name_null);
			}else{
				String desc = descEdit.getText().toString();
				if(CommonUtils.isBlank(desc)){
					showToast(R.string.string_toast_fruit_desc_null);
				}else{
					String origin = originEdit.getText().toString();
					if(CommonUtils.isBlank(origin)){
						showToast(R.string.string_toast_fruit_origin_null);
					}else{
						String spec = specEdit.getText().toString();
						if(CommonUtils.isBlank(spec)){
							showToast(R.string.string_toast_fruit_spec_null);
						}else{
							String price = priceEdit.getText().toString();
							if(CommonUtils.isBlank(price)){
								showToast(R.string.string_toast_fruit_price_null);
							}else{
								String oldPrice = oldPriceEdit.getText().toString();
								if(CommonUtils.isBlank(oldPrice)){
									showToast(R.string.string_toast_fruit_oldprice_null);
								}else{
									String content = contentEdit.getText().toString();
									if(CommonUtils.isBlank(content)){
										showToast(R.string.string_toast_fruit_content_null);
									}else if(CommonUtils.isBlank(UserInfoManager.getStoreId())){
										showToast(R.string.string_toast_fruit_store_null);
									}else if(cateEntity == null){
										showToast(R.string.string_toast_fruit_cate_null);
									}else{
										HashMap params = new HashMap();
										params.put("content", content);
										params.put("name", name);
										params.put("summary", desc);
										params.put("spec", spec);
										params.put("cate_id", cateEntity.strId);
										params.put("origin", origin);
										// is_alive is the inverse of isOffShelf, while try_eat
										// follows tryEatEnabled directly.
										params.put("is_alive", ""+(isOffShelf?0:1));
										params.put("try_eat", ""+(tryEatEnabled?1:0));
										params.put("price",price);
										params.put("old_price", oldPrice);
										params.put("store_id", UserInfoManager.getStoreId());
										// The description serves both as the API method name and
										// as the key requestFinish matches on; edit mode switches
										// it, adds fruit_id and uses the submit messages instead
										// of the add messages.
										String description = "fruit.AddFruit";
										LoadingEntity loadingEntity = new LoadingEntity(
												R.string.string_toast_adding,
												R.string.string_toast_add_succ,
												R.string.string_toast_add_fail
												);
										if(fruit != null){
											description = "fruit.EditFruit";
											params.put("fruit_id", fruit.strId);
											loadingEntity = new LoadingEntity(
													R.string.string_toast_submmiting,
													R.string.string_toast_submmit_succ,
													R.string.string_toast_submmit_fail
													);
										}
										NetworkRequest request = new NetworkRequest();
										request.loadingEntity = loadingEntity;
										request.description = description;
										request.addJsonParam(description, params);
										requestHttp(request);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	
	@Override
	protected void requestFinish(NetworkRequest req){
		// Failed requests get no handling here.
		if(req.isSuccess()){
			if(req.description.equalsIgnoreCase("fruit.AddFruit")){
				// This local fruit hides the field; it is the new listing returned by the server,
				// and its strId is the target of the image upload.
				FruitEntity fruit = (FruitEntity)req.getExtra("fruit.AddFruit");
				if(fruit != null){
					if(CommonUtils.isNotBlank(fruit.strId)){
						// More than one cell means at least one real photo besides the add-photo
						// cell.
						if(imageAdapter.getCount() > 1){
							HashMap imageMap = new HashMap();
							List<ImageEntity> items = imageAdapter.getItems();
							UserEntity user = UserInfoManager.getUserInfo();
							for(int i=0;i<items.size();i++){
								ImageEntity entity = items.get(i);
								if(entity.type != 5){
									String path = entity.desc_url;
									// Only photos carrying the local prefix were picked on this
									// page and still need uploading; stripping the prefix leaves
									// the path that was picked.
									if(path.contains("http://127.0.0.1:8080/")){
										String p = path.replace("http://127.0.0.1:8080/", "");
										// The file name is built from the action, the user's id
										// and the cell index i.
										String desc = CommonUtils.buildImageFileName("fruit.AddFruit",user.strId,i);
										imageMap.put(desc, p);
									}
								}
							}
							if(imageMap.size() > 0){
								postFileMap("fruit.AddFruit", fruit.strId, imageMap);
							}
							
						}
					}
				}
				// The broadcast and the delayed close happen whether or not any image was
				// uploaded.
				CommonUtils.broadcastAction(mContext, "fruit.AddFruit");
				onFinishWithDelay();
			}else if(req.description.equalsIgnoreCase("fruit.EditFruit")){
				// Uses the fruit field from the intent, not a response extra, and uploads under
				// the same "fruit.AddFruit" action as a new listing.
				if(fruit != null){
					if(CommonUtils.isNotBlank(fruit.strId)){
						if(imageAdapter.getCount() > 1){
							HashMap imageMap = new HashMap();
							List<ImageEntity> items = imageAdapter.getItems();
							UserEntity user = UserInfoManager.getUserInfo();
							for(int i=0;i<items.size();i++){
								ImageEntity entity = items.get(i);
								if(entity.type != 5){
									String path = entity.desc_url;
									if(path.contains("http://127.0.0.1:8080/")){
										String p = path.replace("http://127.0.0.1:8080/", "");
										String desc = CommonUtils.buildImageFileName("fruit.AddFruit",user.strId,i);
										imageMap.put(desc, p);
									}
								}
							}
							if(imageMap.size() > 0){
								postFileMap("fruit.AddFruit", fruit.strId, imageMap);
							}
							// Here the broadcast and the close sit inside the same checks as the
							// upload, so they run only when more than one cell is present.
							CommonUtils.broadcastAction(mContext, "fruit.EditFruit");
							onFinishWithDelay();
						}
					}
				}
			}else if(req.description.equalsIgnoreCase("store.GetStore")){
				StoreEntity entity = (StoreEntity)req.getExtra("store.GetStore");
				if(entity != null){
					// Caching the store lets request pass its store check and lets onCreate skip
					// the lookup next time.
					UserInfoManager.setStoreId(entity.strId);
					UserInfoManager.setStoreName(entity.name);
					storeText.setText(entity.name);
				}
			}else if(req.description.equalsIgnoreCase("fruit.DelFruitImage")){
				// Removes the cell at deletePosition, which has to be set before deleteImage is
				// sent so the right cell goes once the server confirms.
				imageAdapter.removeItem(deletePosition);
				CommonUtils.broadcastAction(mContext, "fruit.DelFruitImage");
			}else if(req.description.equalsIgnoreCase("fruit.DelFruit")){
				// The two cached JSON files are deleted before the broadcast and the return to the
				// home page.
				FileUtils.deleteJsonFile("action_advs.json");
				FileUtils.deleteJsonFile("fruit.GetFruitList.json");
				CommonUtils.broadcastAction(mContext, "fruit.DelFruit");
				gotoHome(0);
			}
		}
	}
	
	/**
	 * 开店或创建门店
	 */
	@Override
	protected void onReceiveMsg(String type, HashMap extras){
		// A store.CreateStore message refreshes the shown name from UserInfoManager, where the new
		// store's name is read from.
		if(type != null){
			if(type.equalsIgnoreCase("store.CreateStore")){
				storeText.setText(UserInfoManager.getStoreName());
			}
		}
	}
	
	/**
	 * Sends empty parameters and no loading messages, and shows the base class's progress bar only
	 * if one exists.
	 */
	private void requestStore(){
		HashMap params = new HashMap();
		NetworkRequest request = new NetworkRequest();
		request.description = "store.GetStore";
		request.addJsonParam("store.GetStore", params);
		requestHttp(request);
		if(mProgressBarUtils != null){
			mProgressBarUtils.show();
		}
	}
	
	/**
	 * A null entity is ignored; the adapter cell is removed only in requestFinish after the server
	 * reports success.
	 */
	void deleteImage(ImageEntity entity){
		if(entity != null){
			HashMap params = new HashMap();
			params.put("image_id", entity.strId);
			params.put("desc_url", entity.desc_url);
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = new LoadingEntity(
					R.string.string_toast_deleting,
					R.string.string_toast_delete_succ,
					R.string.string_toast_delete_fail);
			request.description = "fruit.DelFruitImage";
			request.addJsonParam("fruit.DelFruitImage", params);
			requestHttp(request);
		}
	}
	
	int deletePosition;
	/**
	 * Does nothing in create mode, because there is no fruit id to delete.
	 */
	final void deleteFruit(){
		if(fruit != null){
			HashMap params = new HashMap();
			params.put("fruit_id", fruit.strId);
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = new LoadingEntity(
					R.string.string_toast_deleting,
					R.string.string_toast_delete_succ,
					R.string.string_toast_delete_fail);
			request.description = "fruit.DelFruit";
			request.addJsonParam("fruit.DelFruit", params);
			requestHttp(request);
		}
	}
}
