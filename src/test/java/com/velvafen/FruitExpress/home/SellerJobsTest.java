/*
 * Walks a seller's jobs end to end under Robolectric: creating and editing a store, adding a fruit
 * with a category and a gallery photo, and editing a fruit with a camera photo and deleting it. It
 * also checks the form rules that refuse bad input. Each step clicks a view, then open() takes the
 * activity intent just queued and builds that page, while returnTo() or receiveResult hands
 * results back. The clicks and open() calls therefore have to follow the app's own order of
 * starts. Image uploads are queued as a service intent that the test runs itself with
 * Robolectric's service controller.
 */
package com.velvafen.FruitExpress.home;

import static com.velvafen.FruitExpress.home.FruitJobsTest.detail;
import static com.velvafen.FruitExpress.home.FruitJobsTest.home;
import static com.velvafen.FruitExpress.home.FruitJobsTest.main;
import static com.velvafen.FruitExpress.home.FruitJobsTest.sheetButton;
import static com.velvafen.FruitExpress.home.FruitJobsTest.text;
import static com.velvafen.FruitExpress.home.HomeJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageAddFruit;
import com.velvafen.FruitExpress.activity.home.PageCreateStore;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.home.PageSelectCategory;
import com.velvafen.FruitExpress.activity.home.PageStoreDetail;
import com.velvafen.FruitExpress.activity.mine.PageGalleryPicker;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.FruitExpress.fragment.HomeFragment;
import com.velvafen.FruitExpress.fragment.MainFragmentActivity;
import com.velvafen.common.network.MyIntentService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The seller (role 2): his store, and his fruit with category and photos. */
@RunWith(RobolectricTestRunner.class)
public class SellerJobsTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void aNewSellerCreatesHisStoreThenViewsAndEditsIt() throws Exception {
		// A new role 2 user with no store is added to the seed, so the form's store entry leads to
		// store creation.
		HomeJobsTest.reseed(seed -> seed.getJSONArray("users").add(JSON.parseObject(
				"{id:3,telephone:'13800000003',password:'123456',user_name:'新店主',role:2}")));
		assertTrue(AppHost.login("13800000003", "123456"));
		PageAddFruit add = publish(main());
		AppHost.settle(200);
		add.findViewById(R.id.item_store_layout).performClick();
		PageCreateStore create = open(PageCreateStore.class);
		// The create form comes filled with the logged-in phone and the stored location address.
		assertEquals("13800000003", field(create, R.id.edit_phone));
		assertEquals("北京市东城区", field(create, R.id.edit_address));
		((EditText) create.findViewById(R.id.edit_name)).setText("新果园");
		((EditText) create.findViewById(R.id.edit_content)).setText("自家果园");
		create.findViewById(R.id.btn_submit).performClick();
		// Submitting the new store updates the fruit form's store line; the wait covers the server
		// round trip.
		assertTrue(AppHost.waitUntil(() -> "新果园".equals(text(add, R.id.item_store_value))));
		String storeId = UserInfoManager.getStoreId();
		// The new store's id must lie above the seeded ones, that is, greater than 5.
		assertTrue(Integer.parseInt(storeId) > 5);

		add.findViewById(R.id.item_store_layout).performClick();
		PageStoreDetail store = open(PageStoreDetail.class);
		assertTrue(AppHost.waitUntil(() -> "新果园".equals(text(store, R.id.item_store_value))));
		// For the store's owner the detail page's right button offers editing.
		assertEquals("编辑", text(store, R.id.btn_right));
		store.findViewById(R.id.btn_right).performClick();
		PageCreateStore edit = open(PageCreateStore.class);
		// The edit form loads the store's description from the server, so it is polled rather than
		// read at once.
		assertTrue(AppHost.waitUntil(() -> "自家果园".equals(field(edit, R.id.edit_content))));
		((EditText) edit.findViewById(R.id.edit_name)).setText("新果园二店");
		edit.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.waitUntil(() -> "新果园二店".equals(text(store, R.id.item_store_value))));
		// Editing keeps the same store id rather than creating a second store.
		assertEquals(storeId, UserInfoManager.getStoreId());
	}

	@Test
	public void theSellerAddsAFruitWithCategoryAndAGalleryPhotoUploadedByTheService() throws Exception {
		// AppHost.galleryImage() runs before any page is built, so the picker later finds exactly
		// one folder.
		AppHost.galleryImage();
		assertTrue(AppHost.login("13800000001", "123456"));
		MainFragmentActivity main = main();
		PageAddFruit add = publish(main);
		assertTrue(AppHost.waitUntil(() -> "鲜果铺".equals(text(add, R.id.item_store_value))));
		add.findViewById(R.id.item_cate_layout).performClick();
		PageSelectCategory cates = open(PageSelectCategory.class);
		// Three categories are expected; row 1 is chosen and confirmed, and the picker's result is
		// handed back through returnTo().
		assertTrue(AppHost.waitUntil(() -> cates.mMyAdapter.getCount() == 3));
		cates.mMyAdapter.getView(1, null, cates.mListView).performClick();
		cates.findViewById(R.id.item_sure).performClick();
		returnTo(add, cates);
		assertEquals("进口水果", text(add, R.id.item_cate_value));

		AppHost.idle(100);
		add.findViewById(6000).performClick();
		sheetButton(R.id.btn_photo).performClick();
		PageGalleryPicker gallery = open(PageGalleryPicker.class);
		ListView folders = (ListView) gallery.findViewById(R.id.listview);
		assertTrue(AppHost.waitUntil(() -> folders.getAdapter().getCount() == 1));
		// Tapping the single folder shows its photos in a popup grid, not a new page.
		folders.performItemClick(null, 0, 0);
		PopupWindow grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView photos = grid.getContentView().findViewById(R.id.gridView);
		AppHost.idle(100);
		// The 100 ms idle lets the grid lay out its first cell before it is tapped; the popup's
		// btn_right then confirms the choice.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		grid.getContentView().findViewById(R.id.btn_right).performClick();
		returnTo(add, gallery);
		// The category chosen earlier must survive the gallery round trip.
		assertEquals("进口水果", text(add, R.id.item_cate_value));

		fill(add, "金煌芒", "香甜多汁", "海南", "5斤装", "45", "60", "树上熟的芒果");
		add.findViewById(R.id.btn_submit).performClick();
		// Submitting finishes the form, and the image upload is queued as a started service.
		assertTrue(AppHost.waitUntil(add::isFinishing));
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyIntentService.class.getName(), upload.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the queued intent is run here by
		// creating the service and delivering one start command.
		Robolectric.buildService(MyIntentService.class, upload).create().startCommand(0, 1);

		HomeFragment home = home(main);
		// The new fruit is expected first in the home list, making six, and the wait also lasts
		// until its one uploaded image is attached.
		assertTrue(AppHost.waitUntil(() -> home.mMyAdapter.getItems().size() == 6
				&& ((FruitEntity) home.mMyAdapter.getItem(0)).imageList.size() == 1));
		FruitEntity fruit = (FruitEntity) home.mMyAdapter.getItem(0);
		assertEquals("金煌芒", fruit.name);
		assertEquals("2", fruit.cate_id);
		// The price typed as 45 comes back as "45.0".
		assertEquals("45.0", fruit.price);
	}

	@Test
	public void theSellerEditsHisFruitWithACameraPhotoAndDeletesIt() throws Exception {
		assertTrue(AppHost.login("13800000001", "123456"));
		PageFruitDetail detail = detail("1");
		detail.findViewById(R.id.btn_right).performClick();
		sheetButton(R.id.btn_edit).performClick();
		PageAddFruit edit = open(PageAddFruit.class);
		// The edit form opens filled with the fruit's current values, such as its price.
		assertEquals("39.9", field(edit, R.id.edit_price));
		cameraPhoto(edit, 6002);
		// After one camera photo the horizontal photo list holds four entries.
		assertEquals(4, ((AdapterView<?>) edit.findViewById(R.id.horizon_listview)).getAdapter().getCount());

		((EditText) edit.findViewById(R.id.edit_price)).setText("35");
		edit.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.waitUntil(() -> "35.0".equals(text(detail, R.id.item_price))));
		// The upload from this edit is run by hand as in the add test; the detail banner should
		// then show three images.
		Robolectric.buildService(MyIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		ViewPager banner = HomeJobsTest.firstOf(detail.getWindow().getDecorView(), ViewPager.class);
		assertTrue(AppHost.waitUntil(() -> banner.getAdapter().getCount() == 3));

		detail.findViewById(R.id.btn_right).performClick();
		sheetButton(R.id.btn_edit).performClick();
		PageAddFruit again = open(PageAddFruit.class);
		again.findViewById(R.id.btn_delete).performClick();
		// A one-slot array lets the lambda record the intent it finds, since a captured local has
		// to be effectively final.
		Intent[] started = {null};
		assertTrue(AppHost.waitUntil(() -> {
			// the camera's start may still be queued before it
			for (Intent i = nextStarted(); i != null && started[0] == null; i = nextStarted()) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(MainFragmentActivity.class.getName())) started[0] = i;
			}
			return started[0] != null;
		}));
		Intent home = started[0];
		// Deleting returns to the shell with which set to 0; -1 is the default when the extra is
		// missing.
		assertEquals(0, home.getIntExtra("which", -1));
		PageFruitDetail gone = Robolectric.buildActivity(PageFruitDetail.class,
				new Intent().putExtra("productId", "1")).setup().get();
		AppHost.settle(500);
		// A rebuilt detail page for the deleted fruit keeps an empty name after settling.
		assertEquals("", text(gone, R.id.item_name));
	}

	@Test
	public void addFruitRefusesAFormWithoutPhotoThenWithoutName() throws Exception {
		assertTrue(AppHost.login("13800000001", "123456"));
		PageAddFruit add = Robolectric.buildActivity(PageAddFruit.class).setup().get();
		// The store id is awaited first so each submit runs with the seller's store known.
		assertTrue(AppHost.waitUntil(() -> UserInfoManager.getStoreId() != null));
		// The checks fire in a fixed order: no photo first, then no name, then, with every text
		// field filled, no category.
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请至少添加一张图片", ShadowToast.getTextOfLatestToast());
		cameraPhoto(add, 6000);
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
		fill(add, "金煌芒", "香甜多汁", "海南", "5斤装", "45", "60", "树上熟的芒果");
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createStoreRefusesAPhoneShorterThanTenDigits() {
		assertTrue(AppHost.login("13800000002", "123456"));
		PageCreateStore create = Robolectric.buildActivity(PageCreateStore.class).setup().get();
		((EditText) create.findViewById(R.id.edit_name)).setText("小店");
		((EditText) create.findViewById(R.id.edit_phone)).setText("12345");
		((EditText) create.findViewById(R.id.edit_content)).setText("简介");
		create.findViewById(R.id.btn_submit).performClick();
		// A five-digit phone is refused locally; after a settle no store id is stored and the page
		// stays open.
		assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
		AppHost.settle(300);
		assertEquals(null, UserInfoManager.getStoreId());
		assertTrue(!create.isFinishing());
	}

	/** The home tab's right button, shown to a seller, opens the fruit form. */
	private static PageAddFruit publish(MainFragmentActivity main) {
		android.widget.Button right = home(main).getView().findViewById(R.id.btn_right);
		// The label check fails fast if the logged-in user's home tab shows something else on that
		// button.
		assertEquals("发布", right.getText().toString());
		right.performClick();
		return open(PageAddFruit.class);
	}

	private static <T extends Activity> T open(Class<T> type) {
		// The next queued start must be the page asked for; a leftover earlier start fails the
		// class assertion, and an empty queue throws a NullPointerException.
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished page's result back to the page that started it. */
	private static void returnTo(Activity caller, Activity done) {
		// Robolectric matches the result to its request by the starting intent, which is why pages
		// built by open() keep the intent they were started with.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** A photo taken with the camera from the form's add cell: the camera writes the file it was given. */
	private static void cameraPhoto(PageAddFruit page, int addCell) throws Exception {
		AppHost.idle(100);
		page.findViewById(addCell).performClick();
		sheetButton(R.id.btn_camera).performClick();
		// The camera is started for a result, and its EXTRA_OUTPUT URI names the file the page
		// will read.
		ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		AppHost.jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result carries no data intent, so the page has to take the photo from the file it
		// chose.
		shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private static void fill(Activity add, String... values) {
		// Values fill the fields in this order; passing fewer than seven throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = {R.id.edit_name, R.id.edit_desc, R.id.edit_origin, R.id.edit_spec, R.id.edit_price, R.id.edit_oldprice, R.id.edit_content};
		for (int i = 0; i < ids.length; i++) ((EditText) add.findViewById(ids[i])).setText(values[i]);
	}

	private static String field(Activity page, int id) {
		return ((EditText) page.findViewById(id)).getText().toString();
	}
}
