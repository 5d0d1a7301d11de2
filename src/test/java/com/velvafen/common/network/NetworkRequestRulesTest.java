/*
 * Feeds JSON bodies and HTTP status codes to NetworkRequest.parseResponse and checks what a screen
 * then reads: isSuccess, entities under each data key, the matching _pageInfo entry, the loading
 * message, and the list cache read through DataParser.loadLocalJson. The last test replaces
 * VolleyHelper.postRequest so that it answers on another thread before returning. It then checks
 * that the request still reports isRequesting inside onFinish.
 */
package com.velvafen.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;

import java.util.HashMap;
import java.util.List;

import com.android.volley.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules every screen's reply goes through: success, failure text, entities by otype, pages, cache. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestRulesTest {

	@Before
	public void setUp() {
		// Runs before each test, since the caching test reads lists back through DataParser.
		AppHost.mountStorage();
	}

	/**
	 * The list holds three entries: a FruitCateEntity, an unknown otype and one with no otype. The
	 * page info sits under the list key plus "_pageInfo".
	 */
	static final String LIST = "{\"code\":0,\"msg\":\"ok\",\"data\":{"
			+ "\"category.GetCategoryList\":[{\"otype\":\"FruitCateEntity\",\"id\":7,\"name\":\"A\"},{\"otype\":\"NoSuchEntity\"},{\"id\":8}],"
			+ "\"category.GetCategoryList_pageInfo\":{\"cur_index\":2,\"total_page\":5}}}";

	@Test
	public void successParsesEntitiesByOtypeAndPageInfo() {
		NetworkRequest request = new NetworkRequest();
		request.parseResponse(LIST, "u", 200);
		assertTrue(request.isSuccess());
		List list = (List) request.getExtra("category.GetCategoryList");
		// Only the first of the three entries becomes an entity, and the other two are dropped.
		assertEquals(1, list.size());
		assertEquals("A", ((FruitCateEntity) list.get(0)).name);
		DataParser.PageInfo page = (DataParser.PageInfo) request.getExtra("category.GetCategoryList_pageInfo");
		assertEquals(2, page.nCurIndex);
		assertEquals(5, page.nTotalPage);
	}

	@Test
	public void failuresAndTheirMessages() {
		NetworkRequest refused = new NetworkRequest();
		refused.loadingEntity = new LoadingEntity("loading", "done", "failed");
		// With code 1, the server's msg becomes the loading message.
		refused.parseResponse("{\"code\":1,\"msg\":\"wrong password\"}", "u", 200);
		assertFalse(refused.isSuccess());
		assertEquals("wrong password", refused.getLoadingMessage());

		NetworkRequest plainFail = new NetworkRequest();
		plainFail.loadingEntity = new LoadingEntity("loading", "done", "failed");
		// A msg of "FAIL" is not shown, so the LoadingEntity's failure text "failed" is used, the
		// same as when msg is absent.
		plainFail.parseResponse("{\"code\":1,\"msg\":\"FAIL\"}", "u", 200);
		assertEquals("failed", plainFail.getLoadingMessage());

		NetworkRequest noMessage = new NetworkRequest();
		noMessage.loadingEntity = new LoadingEntity("loading", "done", "failed");
		noMessage.parseResponse("{\"code\":1}", "u", 200);
		assertEquals("failed", noMessage.getLoadingMessage());

		NetworkRequest httpError = new NetworkRequest();
		// HTTP 500 counts as a failure even though the body has code 0.
		httpError.parseResponse("{\"code\":0}", "u", 500);
		assertFalse(httpError.isSuccess());

		NetworkRequest empty = new NetworkRequest();
		// An empty body is reported as a failure rather than throwing.
		empty.parseResponse("", "u", 200);
		assertFalse(empty.isSuccess());
	}

	@Test
	public void listsAreCachedOnlyWhenAskedAndClearedByAnEmptyReply() {
		NetworkRequest notCached = new NetworkRequest();
		notCached.parseResponse(LIST, "u", 200);
		// Without setCacheLocal(true), a successful list is not stored.
		assertNull(DataParser.loadLocalJson("category.GetCategoryList"));

		NetworkRequest cached = new NetworkRequest();
		cached.setCacheLocal(true);
		cached.parseResponse(LIST, "u", 200);
		List list = DataParser.loadLocalJson("category.GetCategoryList");
		assertEquals("A", ((FruitCateEntity) list.get(0)).name);

		// A successful reply with an empty list removes the cached list, even from a request that
		// never called setCacheLocal.
		new NetworkRequest().parseResponse("{\"code\":0,\"data\":{\"category.GetCategoryList\":[]}}", "u", 200);
		assertNull(DataParser.loadLocalJson("category.GetCategoryList"));
	}

	/** Screens post a reply to their main thread only when the request counts as sent. */
	@Test
	public void aReplyBackBeforeThePostReturnsStillCountsAsSent() {
		VolleyHelper answersAtOnce = new VolleyHelper(RuntimeEnvironment.getApplication()) {
			@Override
			public boolean postRequest(HashMap params, Response.Listener ok, Response.ErrorListener error) {
				// The listener runs on its own thread and join waits for it, so the reply is
				// handled before postRequest returns true.
				Thread volley = new Thread(() -> ok.onResponse(LIST));
				volley.start();
				try {
					volley.join();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return true;
			}
		};
		boolean[] sent = new boolean[1];
		new NetworkRequest().request(answersAtOnce, new NetworkRequest.ResponseCallback() {
			public boolean onStart(NetworkRequest request) {
				return false;
			}

			public boolean onFinish(NetworkRequest request) {
				// The test expects true here, even though the reply arrived before the post
				// returned.
				sent[0] = request.isRequesting();
				return false;
			}
		});
		assertTrue(sent[0]);
	}
}
