package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the shop's backend, its state and actions: every table lives in memory (seeded from
 * seed.json) and every action the app posts is computed from what is stored. Rows are fastjson
 * objects; keys starting with "_" are private to the server and never sent. Times are epoch seconds.
 */
final class Shop {

	/** A refusal the app shows: the reply gets code 1 and this message. */
	static final class Fail extends RuntimeException {
		Fail(String msg) { super(msg); }
	}

	/** One action of a POST: its decrypted parameters, the caller, the uploads and the reply's data. */
	final class Call {
		String action;
		JSONObject p;
		long uid;
		Map<String, byte[]> files;
		JSONObject data;
		String base;

		String s(String k) { String v = p.getString(k); return v == null ? "" : v.trim(); }
		long l(String k) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return 0; } }
		int i(String k) { return (int) l(k); }
		boolean has(String k) { return !s(k).isEmpty(); }

		/** Keeps the uploaded files under their part names and returns those names. */
		List<String> save() {
			if (files.isEmpty()) throw new Fail("没有收到图片");
			Shop.this.files.putAll(files);
			return new ArrayList<>(files.keySet());
		}
	}

	interface Action { void run(Call c); }

	private final Map<String, Action> actions = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final Map<Long, JSONObject> users = new LinkedHashMap<>(), stores = new LinkedHashMap<>(),
			cates = new LinkedHashMap<>(), fruits = new LinkedHashMap<>(), images = new LinkedHashMap<>(),
			addresses = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), packs = new LinkedHashMap<>(),
			groups = new LinkedHashMap<>(), tryeats = new LinkedHashMap<>(), circles = new LinkedHashMap<>(),
			comments = new LinkedHashMap<>(), friends = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
			feedbacks = new LinkedHashMap<>();
	/** "uid:fruitId" follows and "uid:circleId" praises, in the order they were made. */
	private final Set<String> follows = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
	/** Fruits each user visited, the latest last. */
	private final Map<Long, List<Long>> visits = new HashMap<>();
	/** out_trade_no -> the orders one payment covers; and the trades the billing notice paid. */
	private final Map<String, List<Long>> trades = new HashMap<>();
	private final Set<String> paid = new HashSet<>();
	private final JSONObject version, packRule;
	private final String notice;
	private long nextId = 1000;

	Shop(JSONObject seed) {
		version = seed.getJSONObject("version");
		packRule = seed.containsKey("redpackage") ? seed.getJSONObject("redpackage") : new JSONObject();
		notice = seed.getString("notice") == null ? "" : seed.getString("notice");
		for (JSONObject u : list(seed, "users")) {
			JSONObject r = put(users, u.getLongValue("id"), "telephone", u.getString("telephone"),
					"_password", u.getString("password"), "user_name", u.getString("user_name"),
					"role", u.getIntValue("role"), "gender", u.getIntValue("gender"),
					"signature", str(u, "signature"), "address", str(u, "address"), "age", str(u, "age"));
			if (u.getBooleanValue("avatar")) {
				r.put("portrait", "UploadAvatar_" + id(r) + "_seed.jpg");
				files.put(r.getString("portrait"), png(r.getString("portrait").hashCode()));
			}
		}
		for (JSONObject s : list(seed, "stores")) {
			put(stores, s.getLongValue("id"), "user_id", s.getLongValue("user_id"), "name", s.getString("name"),
					"phone", str(s, "phone"), "address", str(s, "address"), "content", str(s, "content"), "is_valid", 1);
		}
		for (JSONObject k : list(seed, "categories")) {
			put(cates, k.getLongValue("id"), "name", k.getString("name"), "content", str(k, "content"),
					"style", k.getIntValue("style"), "type", k.getIntValue("type"), "is_show", k.getIntValue("is_show"));
		}
		for (JSONObject f : list(seed, "fruits")) {
			JSONObject r = put(fruits, f.getLongValue("id"), "store_id", f.getLongValue("store_id"), "cate_id", f.getLongValue("cate_id"));
			for (String k : new String[] {"name", "summary", "content", "spec", "origin", "gift", "tags"}) r.put(k, str(f, k));
			for (String k : new String[] {"is_alive", "try_eat", "sold_sum", "visit_count", "follow_count"}) r.put(k, f.getIntValue(k));
			r.put("price", f.getDoubleValue("price"));
			r.put("old_price", f.getDoubleValue("old_price"));
			r.put("_adv", f.getIntValue("adv"));
			long owner = stores.get(f.getLong("store_id")).getLongValue("user_id");
			for (int n = 0; n < f.getIntValue("images"); n++) {
				String name = "fruit.AddFruit_" + owner + "_seed" + id(r) + n + ".jpg";
				files.put(name, png(name.hashCode()));
				row(images, "_kind", "fruit", "owner_id", id(r), "desc_url", name, "type", 0);
			}
		}
		for (JSONObject a : list(seed, "addresses")) {
			row(addresses, "user_id", a.getLongValue("user_id"), "rev_name", a.getString("name"),
					"rev_tel", a.getString("tel"), "rev_city", a.getString("city"), "rev_address", a.getString("address"));
		}
		for (JSONObject f : list(seed, "friends")) {
			row(friends, "user_id", f.getLongValue("user_id"), "friend_id", f.getLongValue("friend_id"),
					"message", str(f, "message"), "is_accpet", f.getIntValue("is_accpet"));
		}
		for (JSONObject m : list(seed, "messages")) {
			row(messages, "sender_id", m.getLongValue("sender_id"), "receiver_id", m.getLongValue("receiver_id"),
					"content", m.getString("content"), "ref_id", "", "read_time", "", "status", 1, "type", 0);
		}

		on("user.Login", this::login);
		on("user.Register", this::register);
		on("user.ChangePsw", this::changePsw);
		// the app clears its user before it sends this, so the device is known by its push_uid
		on("user.Logout", c -> { for (JSONObject u : users.values()) if (id(u) == c.uid || c.has("push_uid") && c.s("push_uid").equals(u.getString("_push"))) u.remove("_push"); });
		on("user.UpdatePush", c -> me(c).put("_push", c.s("push_uid")));
		on("user.UpdateUser", this::updateUser);
		on("user.GetUser", this::getUser);
		on("AddDescImage", this::addDescImage);
		on("Feedback", this::feedback);
		on("CheckVersion", this::checkVersion);
		on("checkin.CheckIn", this::checkIn);
		on("checkin.GetUserScore", this::userScore);
		on("fruit.GetFruitList", this::fruitList);
		// no _pageInfo: the app pages this list itself, one page on when a full page came back
		on("fruit.GetHotestList", c -> { page(c, hottest(), this::fruitOut); c.data.remove(c.action + "_pageInfo"); });
		on("fruit.SearchFruit", this::searchFruit);
		on("fruit.GetFruitDetail", this::fruitDetail);
		on("fruit.AddFruitVisite", this::visitFruit);
		on("fruit.AddFruitFollow", this::followFruit);
		on("fruit.GetFollowFruitList", c -> page(c, fruitsOf(follows, me(c)), this::fruitOut));
		on("fruit.GetVisiteFruitList", this::visitedFruits);
		on("fruit.AddFruit", this::addFruit);
		on("fruit.EditFruit", this::editFruit);
		on("fruit.DelFruitImage", this::delFruitImage);
		on("fruit.DelFruit", this::delFruit);
		on("category.GetCategoryList", c -> page(c, new ArrayList<>(cates.values()), k -> out(k, "FruitCateEntity")));
		on("category.GetCategoryFruitList", this::categoryFruits);
		on("tryeat.GetTryeatCount", this::tryeatCount);
		on("tryeat.AddTryeat", this::addTryeat);
		on("tryeat.GetTryeatList", this::tryeatList);
		on("store.GetStore", this::getStore);
		on("store.CreateStore", this::createStore);
		on("store.AddAddress", this::addAddress);
		on("store.GetAddressList", c -> { me(c); page(c, newest(addresses, a -> L(a, "user_id") == c.uid), a -> out(a, "AddressEntity")); });
		on("store.DelAddress", c -> addresses.remove(id(own(addresses.get(c.l("address_id")), "user_id", c.uid, "地址"))));
		on("order.AddOrder", this::addOrder);
		on("order.RequestPayInfo", this::requestPayInfo);
		on("order.GetOrderList", this::orderList);
		on("order.ManagerOrderList", this::managerOrderList);
		on("order.GetOrderDetail", this::orderDetail);
		on("order.UpdateStatus", this::updateStatus);
		on("redpackage.GetMaxPackage", this::maxPackage);
		on("redpackage.GetRedPackage", c -> { me(c); page(c, newest(packs, k -> usable(k, c.uid)), this::packOut); });
		on("redpackage.GenerateRedPackage", this::generatePackages);
		on("redpackage.GetPackageGroup", this::packageGroups);
		on("circle.GetCircleList", c -> page(c, newest(circles, k -> visible(k, c.uid)), this::circleOut));
		on("circle.AddCircle", this::addCircle);
		on("circle.DelCircle", this::delCircle);
		on("circle.AddCircleFollow", this::praiseCircle);
		on("circle.AddCircleComment", this::commentCircle);
		on("circle.DelCircleComment", this::delComment);
		on("sns.GetFriendList", this::friendList);
		on("sns.GetValidFriendList", this::validFriendList);
		on("sns.AddFriend", this::addFriend);
		on("sns.DeleteFriend", this::deleteFriend);
		on("sns.GetSearchFriends", this::searchFriends);
		on("sns.requestSeller", this::requestSeller);
		on("sns.AddMessage", c -> c.data.put(c.action, messageOut(message(c, c.l("rev_id"), c.s("content"), ""))));
		on("sns.GetSessionList", this::sessionList);
		on("sns.GetMessageList", this::messageList);
		on("sns.GetNewFriendCount", c -> c.data.put("new_size", pending(id(me(c)))));
	}

	private void on(String action, Action a) { actions.put(action, a); }

	// ------------------------------------------------------------------ requests

	/**
	 * Runs every action named in req_action, each with its parameters decrypted with req_key, and
	 * gathers their results into one reply; the first refusal answers the whole POST.
	 */
	synchronized String handle(JSONObject req, Map<String, byte[]> uploads, String base) {
		JSONObject data = new JSONObject(true);
		int code = 0;
		String msg = "success";
		try {
			JSONArray acts = req.getJSONArray("req_action");
			if (acts == null) throw new Fail("缺少req_action");
			for (Object a : acts) {
				Action action = actions.get(a);
				if (action == null) throw new Fail("未知的操作: " + a);
				Call c = new Call();
				c.action = (String) a;
				String enc = req.getString(c.action);
				c.p = enc == null ? new JSONObject() : JSON.parseObject(FruitServer.decryptAction(enc, req.getString("req_key")));
				String uid = c.p.containsKey("uid") ? c.p.getString("uid") : req.getString("uid");
				c.uid = uid == null || uid.isEmpty() ? 0 : Long.parseLong(uid);
				c.files = uploads;
				c.data = data;
				c.base = base;
				action.run(c);
			}
		} catch (Fail f) {
			code = 1;
			msg = f.getMessage();
			data = new JSONObject();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 2;
			msg = "请求有误";
			data = new JSONObject();
		}
		JSONObject reply = new JSONObject(true);
		reply.put("code", code);
		reply.put("msg", msg);
		reply.put("data", data);
		return json(reply);
	}

	/** The billing notice: a successful trade marks each of its unpaid orders paid (status 6). */
	synchronized boolean notifyPaid(String tradeNo, String status) {
		List<Long> ids = trades.get(tradeNo);
		if (ids == null || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))) return false;
		for (Long oid : ids) {
			JSONObject o = orders.get(oid);
			if (o != null && status(o) == 0) {
				addStatus(o, 6, L(o, "user_id"), "", "");
				for (Object x : JSON.parseArray(o.getString("order_items"))) {
					JSONObject f = fruits.get(((JSONObject) x).getLong("id"));
					if (f != null) f.put("sold_sum", f.getIntValue("sold_sum") + ((JSONObject) x).getIntValue("count"));
				}
			}
		}
		paid.add(tradeNo);
		return true;
	}

	/** A red package picked from a shared link by the user with that phone. */
	synchronized String pick(String tradeNo, String mobile) {
		JSONObject reply = new JSONObject(true);
		JSONObject u = find(users, r -> mobile.equals(r.getString("telephone")));
		JSONObject k = u == null ? null : find(packs, r -> tradeNo.equals(r.getString("out_trade_no")) && L(r, "_owner") == id(u));
		if (u != null && k == null) {
			k = find(packs, r -> tradeNo.equals(r.getString("out_trade_no")) && r.getIntValue("is_fetched") == 0);
			if (k != null) {
				k.put("_owner", id(u));
				k.put("is_fetched", 1);
				k.put("mobile", mobile);
				k.put("update_time", now());
				k.put("valid_time", now() + 86400L * packRule.getIntValue("valid_days"));
			}
		}
		reply.put("code", k == null ? 1 : 0);
		reply.put("msg", u == null ? "该手机号还没有注册" : k == null ? "红包已被领完" : "success");
		JSONObject data = new JSONObject();
		if (k != null) data.put("redpackage.Pick", packOut(k));
		reply.put("data", data);
		return json(reply);
	}

	synchronized byte[] file(String name) { return files.get(name); }

	// ------------------------------------------------------------------ users

	private void login(Call c) {
		JSONObject u;
		String type = c.s("login_type");
		if (type.isEmpty() || type.equals("0")) {
			String name = c.s("name");
			u = find(users, r -> name.equals(r.getString("telephone")) || name.equals(r.getString("user_name")) || name.equals(r.getString("id")));
			if (u == null) throw new Fail("账号不存在");
			if (!password(c).equals(u.getString("_password"))) throw new Fail("密码错误");
		} else {
			if (!c.has("third_uid")) throw new Fail("登录失败");
			String third = type + ":" + c.s("third_uid");
			u = find(users, r -> third.equals(r.getString("_third")));
			if (u == null) {
				u = row(users, "_third", third, "user_name", c.s("user_name"), "portrait", c.s("portrait"), "gender", c.i("gender"), "role", 0);
			}
		}
		u.put("_push", c.s("push_uid"));
		u.put("last_login_time", now());
		c.data.put(c.action, userOut(u));
	}

	private void register(Call c) {
		String tel = c.s("telephone");
		if (tel.isEmpty()) throw new Fail("请输入手机号");
		if (find(users, r -> tel.equals(r.getString("telephone"))) != null) throw new Fail("该手机号已注册");
		String pw = password(c);
		JSONObject u = row(users, "telephone", tel, "_password", pw, "user_name", tel, "role", 0, "_push", c.s("push_uid"), "last_login_time", now());
		c.data.put(c.action, userOut(u));
	}

	private void changePsw(Call c) {
		String tel = c.s("telephone");
		JSONObject u = find(users, r -> tel.equals(r.getString("telephone")));
		if (u == null) throw new Fail("该手机号还没有注册");
		u.put("_password", password(c));
		u.put("update_time", now());
	}

	/** The password's second layer: encrypted with the app's default key. */
	private String password(Call c) {
		if (!c.has("password")) throw new Fail("请输入密码");
		return FruitServer.decryptPassword(c.s("password"));
	}

	private void updateUser(Call c) {
		JSONObject u = me(c);
		if (c.p.containsKey("name")) {
			if (!c.has("name")) throw new Fail("昵称不能为空");
			u.put("user_name", c.s("name"));
		}
		for (String k : new String[] {"signature", "age", "address"}) if (c.p.containsKey(k)) u.put(k, c.s(k));
		if (c.has("gender")) u.put("gender", c.i("gender"));
		u.put("update_time", now());
		c.data.put(c.action, userOut(u));
	}

	private void getUser(Call c) {
		JSONObject u = users.get(c.l("user_id"));
		if (u == null) throw new Fail("用户不存在");
		JSONObject o = userOut(u);
		o.put("is_accpet", friends(c.uid, id(u)) ? 1 : 0);
		c.data.put(c.action, o);
	}

	private JSONObject me(Call c) {
		JSONObject u = users.get(c.uid);
		if (u == null) throw new Fail("请先登录");
		return u;
	}

	private JSONObject userOut(JSONObject u) {
		if (u == null) return new JSONObject();
		JSONObject o = out(u, "UserEntity");
		JSONObject s = storeOf(id(u));
		if (s != null) o.put("store_id", id(s));
		return o;
	}

	// ------------------------------------------------------------------ uploads, feedback, version, check-in

	private void addDescImage(Call c) {
		String op = c.s("opType");
		if (op.equals("UploadAvatar")) {
			JSONObject u = me(c);
			String name = c.save().get(0);
			String old = u.getString("portrait");
			if (old != null && !old.contains("http:")) files.remove(old);
			u.put("portrait", name);
			c.data.put(c.action, name);
		} else if (op.equals("sns.SendImage")) {
			JSONObject m = message(c, c.l("rev_id"), c.s("content"), c.s("ref_id"));
			c.save();
			c.data.put(c.action, messageOut(m));
		} else if (op.equals("circle.AddCircle") || op.equals("fruit.AddFruit")) {
			boolean circle = op.equals("circle.AddCircle");
			long ref = circle ? id(own(circles.get(c.l("ref_id")), "user_id", c.uid, "动态")) : id(ownFruit(c, c.l("ref_id")));
			JSONArray added = new JSONArray();
			for (String name : c.save()) {
				added.add(out(row(images, "_kind", circle ? "circle" : "fruit", "owner_id", ref, "desc_url", name, "type", 0), "ImageEntity"));
			}
			c.data.put(c.action, added);
		} else {
			throw new Fail("未知的上传类型");
		}
	}

	private void feedback(Call c) {
		if (!c.has("content")) throw new Fail("请输入反馈内容");
		row(feedbacks, "user_id", c.uid, "link", c.s("link"), "content", c.s("content"), "device", c.s("device"), "version", c.s("version"));
	}

	private void checkVersion(Call c) {
		if (version != null && newer(version.getString("version"), c.s("version"))) {
			c.data.put(c.action, out(version, "VersionEntity"));
		}
	}

	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p > q;
		}
		return false;
	}

	private static int num(String s) {
		try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
	}

	private void checkIn(Call c) {
		JSONObject u = me(c);
		String today = LocalDate.now().toString();
		if (today.equals(u.getString("_checkin"))) throw new Fail("今天已经签到过了");
		u.put("_checkin", today);
		u.put("_score", u.getIntValue("_score") + 5);
		c.data.put("score", u.getIntValue("_score"));
	}

	private void userScore(Call c) {
		JSONObject u = me(c);
		c.data.put("score", "" + u.getIntValue("_score"));
		c.data.put("packcount", "" + newest(packs, k -> usable(k, c.uid)).size());
		c.data.put("payCount", "" + myOrders(c.uid, 0).size());
		c.data.put("sendCount", "" + myOrders(c.uid, 6).size());
		c.data.put("revCount", "" + myOrders(c.uid, 1).size());
		c.data.put("new_size", pending(c.uid));
	}

	// ------------------------------------------------------------------ catalogue

	private JSONObject fruitOut(JSONObject f) {
		JSONObject o = out(f, "FruitEntity");
		o.put("imageList", imagesOf("fruit", id(f)));
		JSONObject s = stores.get(f.getLong("store_id"));
		if (s != null) o.put("storeModel", storeOut(s));
		return o;
	}

	private JSONArray imagesOf(String kind, long owner) {
		JSONArray a = new JSONArray();
		for (JSONObject i : images.values()) {
			if (kind.equals(i.getString("_kind")) && L(i, "owner_id") == owner) a.add(out(i, "ImageEntity"));
		}
		return a;
	}

	private JSONObject fruit(long id) {
		JSONObject f = fruits.get(id);
		if (f == null) throw new Fail("商品不存在");
		return f;
	}

	private JSONObject ownFruit(Call c, long id) {
		JSONObject f = fruit(id);
		JSONObject s = stores.get(f.getLong("store_id"));
		if (s == null || L(s, "user_id") != c.uid) throw new Fail("您不是该商品的店主");
		return f;
	}

	/** Best sellers first, then the most visited. */
	private List<JSONObject> hottest() {
		List<JSONObject> l = newest(fruits, f -> true);
		l.sort(Comparator.comparingInt((JSONObject f) -> -f.getIntValue("sold_sum")).thenComparingInt(f -> -f.getIntValue("visit_count")));
		return l;
	}

	/** Fruits filtered by category, try-eat and store; on the unfiltered first page also the home sections. */
	private void fruitList(Call c) {
		long cate = c.l("cate_id"), store = c.l("store_id");
		boolean tryEat = c.i("try_eat") == 1;
		page(c, newest(fruits, f -> (cate == 0 || L(f, "cate_id") == cate) && (store == 0 || L(f, "store_id") == store)
				&& (!tryEat || f.getIntValue("try_eat") == 1)), this::fruitOut);
		if (cate != 0 || store != 0 || tryEat || Math.max(1, c.i("page_index")) != 1) return;
		c.data.put("action_advs", map(newest(fruits, f -> f.getIntValue("_adv") == 1), this::fruitOut));
		List<JSONObject> hot = hottest();
		c.data.put("hotestList", map(hot.subList(0, Math.min(3, hot.size())), this::fruitOut));
		JSONArray cl = new JSONArray();
		for (JSONObject k : cates.values()) {
			List<JSONObject> fl = newest(fruits, f -> L(f, "cate_id") == id(k));
			if (fl.isEmpty()) continue;
			JSONObject o = out(k, "FruitCateEntity");
			o.put("fruitList", map(fl.subList(0, Math.min(8, fl.size())), this::fruitOut));
			cl.add(o);
		}
		c.data.put("categoryList", cl);
		if (!notice.isEmpty()) c.data.put("notice", new JSONObject().fluentPut("content", notice));
	}

	private void searchFruit(Call c) {
		String key = c.s("name").toLowerCase(Locale.ROOT);
		if (key.isEmpty()) throw new Fail("请输入关键字");
		// a keyword (the app suggests 苹果, 橙子...) is looked for in the name, tags, summary and description
		c.data.put(c.action, map(newest(fruits, f -> (str(f, "name") + " " + str(f, "tags") + " " + str(f, "summary") + " " + str(f, "content"))
				.toLowerCase(Locale.ROOT).contains(key)), this::fruitOut));
	}

	private void fruitDetail(Call c) {
		JSONObject f = fruit(c.l("fruit_id"));
		c.data.put(c.action, fruitOut(f));
		c.data.put("is_follow", follows.contains(c.uid + ":" + id(f)) ? 1 : 0);
	}

	private JSONObject followOut(Call c, JSONObject f, int count) {
		return new JSONObject(true).fluentPut("otype", "FollowEntity").fluentPut("fruit_id", id(f)).fluentPut("user_id", c.uid)
				.fluentPut("count", count).fluentPut("isFollow", follows.contains(c.uid + ":" + id(f))).fluentPut("create_time", now());
	}

	private void visitFruit(Call c) {
		JSONObject f = fruit(c.l("fruit_id"));
		f.put("visit_count", f.getIntValue("visit_count") + 1);
		if (users.containsKey(c.uid)) {
			List<Long> v = visits.computeIfAbsent(c.uid, k -> new ArrayList<>());
			v.remove(Long.valueOf(id(f)));
			v.add(id(f));
		}
		c.data.put(c.action, followOut(c, f, f.getIntValue("visit_count")));
	}

	/** Follows or, when already following, unfollows. */
	private void followFruit(Call c) {
		me(c);
		JSONObject f = fruit(c.l("fruit_id"));
		String key = c.uid + ":" + id(f);
		boolean on = follows.add(key);
		if (!on) follows.remove(key);
		f.put("follow_count", Math.max(0, f.getIntValue("follow_count") + (on ? 1 : -1)));
		c.data.put(c.action, followOut(c, f, f.getIntValue("follow_count")));
	}

	/** The fruits of a "uid:fruitId" set for this user, the latest first. */
	private List<JSONObject> fruitsOf(Set<String> set, JSONObject u) {
		List<JSONObject> l = new ArrayList<>();
		for (String k : set) {
			String[] p = k.split(":");
			if (Long.parseLong(p[0]) == id(u) && fruits.containsKey(Long.parseLong(p[1]))) l.add(0, fruits.get(Long.parseLong(p[1])));
		}
		return l;
	}

	private void visitedFruits(Call c) {
		List<JSONObject> l = new ArrayList<>();
		for (Long fid : visits.getOrDefault(id(me(c)), new ArrayList<>())) if (fruits.containsKey(fid)) l.add(0, fruits.get(fid));
		page(c, l, this::fruitOut);
	}

	/** The editable fields of a fruit, checked before anything is stored. */
	private JSONObject fruitFields(Call c) {
		if (!c.has("name")) throw new Fail("请输入商品名称");
		if (!cates.containsKey(c.l("cate_id"))) throw new Fail("请选择分类");
		JSONObject r = new JSONObject(true);
		try {
			r.put("price", Double.parseDouble(c.s("price")));
			r.put("old_price", c.has("old_price") ? Double.parseDouble(c.s("old_price")) : r.getDoubleValue("price"));
		} catch (NumberFormatException e) {
			throw new Fail("价格格式不正确");
		}
		for (String k : new String[] {"name", "summary", "content", "spec", "origin"}) r.put(k, c.s(k));
		r.put("cate_id", c.l("cate_id"));
		r.put("is_alive", c.i("is_alive"));
		r.put("try_eat", c.i("try_eat"));
		r.put("update_time", now());
		return r;
	}

	private void addFruit(Call c) {
		me(c);
		JSONObject s = c.has("store_id") ? stores.get(c.l("store_id")) : storeOf(c.uid);
		if (s == null) throw new Fail("请先创建店铺");
		if (L(s, "user_id") != c.uid) throw new Fail("您不是该店铺的店主");
		JSONObject fields = fruitFields(c);
		JSONObject f = row(fruits, "store_id", id(s), "gift", "", "tags", "", "sold_sum", 0, "visit_count", 0, "follow_count", 0);
		f.putAll(fields);
		c.data.put(c.action, fruitOut(f));
	}

	private void editFruit(Call c) {
		JSONObject f = ownFruit(c, c.l("fruit_id"));
		f.putAll(fruitFields(c));
		c.data.put(c.action, fruitOut(f));
	}

	private void delFruitImage(Call c) {
		JSONObject i = images.get(c.l("image_id"));
		if (i == null || !"fruit".equals(i.getString("_kind"))) throw new Fail("图片不存在");
		ownFruit(c, L(i, "owner_id"));
		images.remove(id(i));
		files.remove(i.getString("desc_url"));
	}

	private void delFruit(Call c) {
		JSONObject f = ownFruit(c, c.l("fruit_id"));
		fruits.remove(id(f));
		dropImages("fruit", id(f));
		follows.removeIf(k -> k.endsWith(":" + id(f)));
	}

	private void dropImages(String kind, long owner) {
		images.values().removeIf(i -> {
			boolean mine = kind.equals(i.getString("_kind")) && L(i, "owner_id") == owner;
			if (mine) files.remove(i.getString("desc_url"));
			return mine;
		});
	}

	/** sort: 0 newest, 1 best sellers, 2 price up, 3 price down. */
	private void categoryFruits(Call c) {
		long cate = c.l("cate_id");
		List<JSONObject> l = newest(fruits, f -> cate == 0 || L(f, "cate_id") == cate);
		int sort = c.i("sort");
		if (sort == 1) l.sort(Comparator.comparingInt(f -> -f.getIntValue("sold_sum")));
		if (sort == 2) l.sort(Comparator.comparingDouble(f -> f.getDoubleValue("price")));
		if (sort == 3) l.sort(Comparator.comparingDouble(f -> -f.getDoubleValue("price")));
		page(c, l, this::fruitOut);
		if (c.s("category").equals("1")) c.data.put("cateList", map(new ArrayList<>(cates.values()), k -> out(k, "FruitCateEntity")));
	}

	// ------------------------------------------------------------------ try-eat

	private void tryeatCount(Call c) {
		JSONObject f = fruit(c.l("fruit_id"));
		c.data.put("apply_count", newest(tryeats, t -> L(t, "fruit_id") == id(f)).size());
		c.data.put("is_follow", follows.contains(c.uid + ":" + id(f)) ? 1 : 0);
	}

	private void addTryeat(Call c) {
		me(c);
		JSONObject f = fruit(c.l("fruit_id"));
		if (f.getIntValue("try_eat") != 1) throw new Fail("该商品不提供试吃");
		JSONObject a = own(addresses.get(c.l("address_id")), "user_id", c.uid, "地址");
		if (find(tryeats, t -> L(t, "fruit_id") == id(f) && L(t, "user_id") == c.uid) != null) throw new Fail("您已经申请过该商品的试吃");
		row(tryeats, "user_id", c.uid, "fruit_id", id(f), "address_id", id(a), "status", 0);
	}

	private void tryeatList(Call c) {
		me(c);
		page(c, newest(tryeats, t -> L(t, "user_id") == c.uid && fruits.containsKey(t.getLong("fruit_id"))),
				t -> out(t, "TryeatEntity").fluentPut("fruitModel", fruitOut(fruits.get(t.getLong("fruit_id")))));
	}

	// ------------------------------------------------------------------ stores and addresses

	private JSONObject storeOf(long uid) { return find(stores, s -> L(s, "user_id") == uid); }

	private JSONObject storeOut(JSONObject s) {
		JSONObject o = out(s, "StoreEntity");
		JSONObject u = users.get(s.getLong("user_id"));
		if (u != null) o.put("userModel", out(u, null));
		return o;
	}

	/** The store named by store_id, or else the caller's own; none of one's own is no object. */
	private void getStore(Call c) {
		JSONObject s = c.has("store_id") ? stores.get(c.l("store_id")) : storeOf(c.uid);
		if (s == null && c.has("store_id")) throw new Fail("店铺不存在");
		if (s != null) c.data.put(c.action, storeOut(s));
	}

	private void createStore(Call c) {
		me(c);
		JSONObject s = c.has("store_id") ? own(stores.get(c.l("store_id")), "user_id", c.uid, "店铺") : storeOf(c.uid);
		if (!c.has("name")) throw new Fail("请输入店铺名称");
		if (s == null) s = row(stores, "user_id", c.uid, "is_valid", 1);
		for (String k : new String[] {"name", "phone", "address", "content"}) s.put(k, c.s(k));
		s.put("update_time", now());
		c.data.put(c.action, storeOut(s));
	}

	/** The app sends name/tel/city/address and reads them back as rev_*. */
	private void addAddress(Call c) {
		me(c);
		if (!c.has("name") || !c.has("tel") || !c.has("address")) throw new Fail("请填写完整的收货信息");
		JSONObject a = c.has("address_id") ? own(addresses.get(c.l("address_id")), "user_id", c.uid, "地址") : row(addresses, "user_id", c.uid);
		a.put("rev_name", c.s("name"));
		a.put("rev_tel", c.s("tel"));
		a.put("rev_city", c.s("city"));
		a.put("rev_address", c.s("address"));
		a.put("update_time", now());
		c.data.put(c.action, out(a, "AddressEntity"));
	}

	// ------------------------------------------------------------------ orders

	private static int status(JSONObject o) {
		JSONArray st = o.getJSONArray("_status");
		return st.getJSONObject(st.size() - 1).getIntValue("status");
	}

	private void addStatus(JSONObject o, int status, long uid, String tag, String photo) {
		o.getJSONArray("_status").add(new JSONObject(true).fluentPut("id", nextId++).fluentPut("order_id", id(o))
				.fluentPut("status", status).fluentPut("user_id", uid).fluentPut("tag", tag).fluentPut("desc_url", photo)
				.fluentPut("create_time", now()));
		o.put("update_time", now());
	}

	private JSONObject orderOut(JSONObject o) {
		JSONObject r = out(o, "OrderEntity");
		r.put("userModel", userOut(users.get(o.getLong("user_id"))));
		r.put("addressModel", out(o.getJSONObject("_addr"), "AddressEntity"));
		JSONObject s = stores.get(o.getLong("store_id"));
		if (s != null) r.put("storeModel", storeOut(s));
		JSONArray list = new JSONArray();
		JSONArray st = o.getJSONArray("_status");
		for (int i = st.size() - 1; i >= 0; i--) list.add(out(st.getJSONObject(i), null));
		r.put("statusList", list);
		r.put("statusModel", list.get(0));
		r.put("status_id", list.getJSONObject(0).get("id"));
		return r;
	}

	private JSONObject order(Call c) {
		JSONObject o = orders.get(c.l("order_id"));
		if (o == null) throw new Fail("订单不存在");
		return o;
	}

	private long seller(JSONObject o) {
		JSONObject s = stores.get(o.getLong("store_id"));
		return s == null ? 0 : L(s, "user_id");
	}

	private List<JSONObject> myOrders(long uid, int status) {
		return newest(orders, o -> L(o, "user_id") == uid && (status < 0 || status(o) == status));
	}

	/**
	 * One order per store of order_list, priced from the stored fruits, status 0; a red package
	 * goes to the first. Everything is checked before the first order is stored.
	 */
	private void addOrder(Call c) {
		me(c);
		JSONArray list = c.p.getJSONArray("order_list");
		if (list == null || list.isEmpty()) throw new Fail("订单为空");
		JSONObject pack = null;
		if (c.has("redpack_id")) {
			pack = packs.get(c.l("redpack_id"));
			if (!usable(pack, c.uid)) throw new Fail("红包不可用");
		}
		List<Object[]> planned = new ArrayList<>();
		double sum = 0;
		for (Object e : list) {
			JSONObject en = (JSONObject) e;
			JSONObject s = stores.get(en.getLong("store_id"));
			if (s == null) throw new Fail("店铺不存在");
			JSONObject a = own(addresses.get(en.getLong("address_id")), "user_id", c.uid, "收货地址");
			JSONArray items = new JSONArray();
			double total = 0;
			for (Object x : en.getJSONArray("list") == null ? new JSONArray() : en.getJSONArray("list")) {
				JSONObject it = (JSONObject) x;
				JSONObject f = fruits.get(it.getLong("fruit_id"));
				if (f == null || L(f, "store_id") != id(s)) throw new Fail("商品不存在");
				if (f.getIntValue("is_alive") == 1 || f.getIntValue("is_alive") == 2) throw new Fail(f.getString("name") + "已售完");
				int n = it.getIntValue("count");
				if (n <= 0) throw new Fail("商品数量不正确");
				JSONArray imgs = imagesOf("fruit", id(f));
				items.add(new JSONObject(true).fluentPut("id", id(f)).fluentPut("store_id", id(s)).fluentPut("name", f.get("name"))
						.fluentPut("price", f.get("price")).fluentPut("old_price", f.get("old_price")).fluentPut("spec", f.get("spec"))
						.fluentPut("count", n).fluentPut("imageList", imgs.isEmpty() ? "" : imgs));
				total += f.getDoubleValue("price") * n;
			}
			if (items.isEmpty()) throw new Fail("订单为空");
			planned.add(new Object[] {s, a, items, total, en.getString("message") == null ? "" : en.getString("message")});
			sum += total;
		}
		if (pack != null && pack.getIntValue("money") * 8 > sum) throw new Fail("订单金额不足以使用该红包");
		JSONArray ids = new JSONArray();
		for (Object[] pl : planned) {
			JSONObject o = row(orders, "user_id", c.uid, "store_id", id((JSONObject) pl[0]), "address_id", id((JSONObject) pl[1]),
					"_addr", ((JSONObject) pl[1]).clone(), "message", pl[4], "order_items", json(pl[2]),
					"pay_money", Math.round((Double) pl[3] * 100) / 100.0, "redpack_id", 0, "redpack_price", 0,
					"express_name", "", "express_postid", "", "need_bill", 0, "pay_type", 0, "_status", new JSONArray());
			addStatus(o, 0, c.uid, (String) pl[4], "");
			if (pack != null && ids.isEmpty()) {
				o.put("redpack_id", id(pack));
				o.put("redpack_price", pack.getIntValue("money"));
				o.put("pay_money", Math.max(0, o.getDoubleValue("pay_money") - pack.getIntValue("money")));
				pack.put("orderno_use", "" + id(o));
			}
			ids.add(id(o));
		}
		payInfo(c, ids);
	}

	private void requestPayInfo(Call c) {
		JSONObject o = order(c);
		if (L(o, "user_id") != c.uid) throw new Fail("这不是您的订单");
		if (status(o) != 0) throw new Fail("该订单不需要支付");
		payInfo(c, new JSONArray().fluentAdd(id(o)));
	}

	/**
	 * One trade for the orders, numbered by its first order: the payment string for the billing
	 * SDK (whose notice marks the orders paid), and the link its red packages are shared by.
	 */
	private void payInfo(Call c, JSONArray ids) {
		String no = ids.getString(0);
		List<Long> list = ids.toJavaList(Long.class);
		trades.put(no, list);
		double fee = 0;
		String subject = null;
		for (Long id : list) {
			fee += orders.get(id).getDoubleValue("pay_money");
			if (subject == null) subject = JSON.parseArray(orders.get(id).getString("order_items")).getJSONObject(0).getString("name");
		}
		c.data.put("payment", String.format(Locale.ROOT, "out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%.2f\""
				+ "&notify_url=\"%s/fe_mobile/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"",
				no, subject, "订单" + list, fee, c.base));
		c.data.put("out_trade_no", no);
		c.data.put("orderIdList", ids);
		c.data.put("redirectUrl", c.base + "/fe_mobile/redpackage?out_trade_no=" + no);
	}

	private void orderList(Call c) {
		me(c);
		page(c, myOrders(c.uid, c.has("status") ? c.i("status") : -1), this::orderOut);
	}

	private void managerOrderList(Call c) {
		me(c);
		if (storeOf(c.uid) == null) throw new Fail("您还没有店铺");
		page(c, newest(orders, o -> seller(o) == c.uid && (!c.has("status") || status(o) == c.i("status"))), this::orderOut);
	}

	private void orderDetail(Call c) {
		me(c);
		JSONObject o = order(c);
		if (L(o, "user_id") != c.uid && seller(o) != c.uid) throw new Fail("无权查看该订单");
		c.data.put(c.action, orderOut(o));
		JSONObject k = packs.get(o.getLong("redpack_id"));
		if (k != null) c.data.put("packModel", packOut(k));
	}

	/** Buyer: 2 receive (from 1), 3 cancel (from 0/1/6). Seller: 1 ship (from 6), 4 finish (from 2), 5 cancel (from 0/1/6). */
	private void updateStatus(Call c) {
		me(c);
		JSONObject o = order(c);
		int to = c.i("status"), from = status(o);
		boolean buyer = L(o, "user_id") == c.uid, seller = seller(o) == c.uid;
		if (!buyer && !seller) throw new Fail("无权操作该订单");
		boolean cancelable = from == 0 || from == 1 || from == 6;
		boolean ok = to == 2 ? buyer && from == 1 : to == 3 ? buyer && cancelable : to == 1 ? seller && from == 6
				: to == 4 ? seller && from == 2 : to == 5 && seller && cancelable;
		if (!ok) throw new Fail("当前订单状态不能进行该操作");
		if (to == 1) {
			if (!c.has("express_name") || !c.has("express_postid")) throw new Fail("请填写快递信息");
			o.put("express_name", c.s("express_name"));
			o.put("express_postid", c.s("express_postid"));
		}
		addStatus(o, to, c.uid, c.s("msg"), c.files.isEmpty() ? "" : c.save().get(0));
		JSONObject k = packs.get(o.getLong("redpack_id"));
		if ((to == 3 || to == 5) && k != null) k.put("orderno_use", "");
	}

	// ------------------------------------------------------------------ red packages

	private boolean usable(JSONObject k, long uid) {
		return k != null && L(k, "_owner") == uid && uid != 0 && k.getString("orderno_use").isEmpty() && L(k, "valid_time") > now();
	}

	private JSONObject packOut(JSONObject k) { return out(k, "RedPackageEntity"); }

	private void maxPackage(Call c) {
		me(c);
		int money = c.i("money");
		JSONObject best = null;
		for (JSONObject k : packs.values()) {
			if (usable(k, c.uid) && k.getIntValue("money") <= money && (best == null || k.getIntValue("money") > best.getIntValue("money"))) best = k;
		}
		if (best != null) c.data.put(c.action, packOut(best));
	}

	/** Once per paid trade: a group of packages to share; asking again gives the same count. */
	private void generatePackages(Call c) {
		me(c);
		String no = c.s("out_trade_no");
		List<Long> ids = trades.get(no);
		if (ids == null || orders.get(ids.get(0)) == null) throw new Fail("交易不存在");
		if (L(orders.get(ids.get(0)), "user_id") != c.uid) throw new Fail("这不是您的交易");
		if (!paid.contains(no)) throw new Fail("订单尚未支付");
		if (find(groups, g -> no.equals(g.getString("out_trade_no"))) == null) {
			JSONObject g = row(groups, "out_trade_no", no, "user_id", c.uid);
			JSONArray money = packRule.getJSONArray("money");
			for (int i = 0; i < packRule.getIntValue("count"); i++) {
				row(packs, "_group", id(g), "out_trade_no", no, "money", money.getIntValue(i % money.size()), "is_fetched", 0,
						"orderno_use", "", "mobile", "", "valid_time", 0, "_owner", 0);
			}
		}
		c.data.put("packageCount", "" + newest(packs, k -> no.equals(k.getString("out_trade_no"))).size());
	}

	/** The caller's groups: is_fetched holds how many are left to pick, mobile the link to pick them. */
	private void packageGroups(Call c) {
		me(c);
		page(c, newest(groups, g -> L(g, "user_id") == c.uid), g -> out(g, "RedPackageEntity")
				.fluentPut("is_fetched", newest(packs, k -> L(k, "_group") == id(g) && k.getIntValue("is_fetched") == 0).size())
				.fluentPut("mobile", c.base + "/fe_mobile/redpackage?out_trade_no=" + g.getString("out_trade_no")));
	}

	// ------------------------------------------------------------------ circle

	/** 0 everyone, 1 friends, 2 only the author. */
	private boolean visible(JSONObject k, long uid) {
		long author = L(k, "user_id");
		int v = k.getIntValue("visible");
		return author == uid || v == 0 || (v == 1 && friends(author, uid));
	}

	private JSONObject circleOut(JSONObject k) {
		JSONObject o = out(k, "CircleEntity");
		o.put("userModel", out(users.get(k.getLong("user_id")), null));
		o.put("imageList", imagesOf("circle", id(k)));
		JSONArray fl = new JSONArray();
		for (String like : likes) {
			String[] p = like.split(":");
			JSONObject u = users.get(Long.parseLong(p[0]));
			if (Long.parseLong(p[1]) == id(k) && u != null) fl.add(new JSONObject(true).fluentPut("id", id(u)).fluentPut("user_name", u.get("user_name")));
		}
		o.put("followList", fl);
		JSONArray cl = new JSONArray();
		for (JSONObject m : comments.values()) {
			if (L(m, "circle_id") == id(k)) cl.add(out(m, "CircleCommentEntity").fluentPut("user_name", users.get(m.getLong("user_id")).get("user_name")));
		}
		o.put("commentList", cl);
		o.put("acount", cl.size());
		return o;
	}

	private JSONObject circle(Call c) {
		JSONObject k = circles.get(c.l("circle_id"));
		if (k == null || !visible(k, c.uid)) throw new Fail("动态不存在");
		return k;
	}

	/** The app sends location and device; they are read back as address and client. */
	private void addCircle(Call c) {
		me(c);
		JSONObject k = row(circles, "user_id", c.uid, "content", c.s("content"), "address", c.s("location"), "client", c.s("device"),
				"visible", c.i("visible"));
		if (c.has("latitude")) k.put("latitude", c.s("latitude"));
		if (c.has("longitude")) k.put("longitude", c.s("longitude"));
		c.data.put(c.action, circleOut(k));
	}

	private void delCircle(Call c) {
		JSONObject k = own(circles.get(c.l("circle_id")), "user_id", c.uid, "动态");
		circles.remove(id(k));
		comments.values().removeIf(m -> L(m, "circle_id") == id(k));
		likes.removeIf(l -> l.endsWith(":" + id(k)));
		dropImages("circle", id(k));
	}

	/** Praises or, when already praised, takes the praise back. */
	private void praiseCircle(Call c) {
		me(c);
		JSONObject k = circle(c);
		String key = c.uid + ":" + id(k);
		boolean on = likes.add(key);
		if (!on) likes.remove(key);
		c.data.put(c.action, new JSONObject(true).fluentPut("otype", "CircleFollowEntity").fluentPut("circle_id", id(k))
				.fluentPut("user_id", c.uid).fluentPut("isFollow", on).fluentPut("create_time", now())
				.fluentPut("count", likes.stream().filter(l -> l.endsWith(":" + id(k))).count()));
	}

	private void commentCircle(Call c) {
		JSONObject u = me(c);
		JSONObject k = circle(c);
		if (!c.has("content")) throw new Fail("请输入评论内容");
		JSONObject m = row(comments, "circle_id", id(k), "user_id", c.uid, "user_name", u.get("user_name"), "content", c.s("content"));
		c.data.put(c.action, out(m, "CircleCommentEntity"));
	}

	/** By the comment's author or the post's. */
	private void delComment(Call c) {
		me(c);
		JSONObject m = comments.get(c.l("comment_id"));
		if (m == null) throw new Fail("评论不存在");
		JSONObject k = circles.get(m.getLong("circle_id"));
		if (L(m, "user_id") != c.uid && (k == null || L(k, "user_id") != c.uid)) throw new Fail("您不能删除这条评论");
		comments.remove(id(m));
	}

	// ------------------------------------------------------------------ friends and messages

	/** The one request row between two users, whoever asked. */
	private JSONObject link(long a, long b) {
		return find(friends, r -> (L(r, "user_id") == a && L(r, "friend_id") == b) || (L(r, "user_id") == b && L(r, "friend_id") == a));
	}

	private boolean friends(long a, long b) {
		JSONObject r = link(a, b);
		return r != null && r.getIntValue("is_accpet") == 1;
	}

	private int pending(long uid) {
		return newest(friends, r -> L(r, "friend_id") == uid && r.getIntValue("is_accpet") == 0).size();
	}

	private JSONObject other(JSONObject r, long uid) {
		return users.get(L(r, "user_id") == uid ? r.getLong("friend_id") : r.getLong("user_id"));
	}

	private void friendList(Call c) {
		me(c);
		page(c, newest(friends, r -> r.getIntValue("is_accpet") == 1 && (L(r, "user_id") == c.uid || L(r, "friend_id") == c.uid)),
				r -> userOut(other(r, c.uid)).fluentPut("is_accpet", 1));
		c.data.getJSONObject(c.action + "_pageInfo").put("new_size", pending(c.uid));
	}

	private void validFriendList(Call c) {
		me(c);
		page(c, newest(friends, r -> L(r, "friend_id") == c.uid && r.getIntValue("is_accpet") == 0), r -> new JSONObject(true).fluentPut("otype", "FriendEntity")
				.fluentPut("id", id(r)).fluentPut("userModel", userOut(users.get(r.getLong("user_id"))))
				.fluentPut("message", r.get("message")).fluentPut("is_accpet", r.get("is_accpet"))
				.fluentPut("friend_id", r.get("user_id")).fluentPut("create_time", r.get("create_time")));
	}

	/** Asks to be friends, or accepts when the other asked first. */
	private void addFriend(Call c) {
		me(c);
		long f = c.l("friend_id");
		if (f == c.uid) throw new Fail("不能添加自己为好友");
		if (!users.containsKey(f)) throw new Fail("用户不存在");
		JSONObject r = link(c.uid, f);
		if (r == null) {
			row(friends, "user_id", c.uid, "friend_id", f, "message", c.s("msg"), "is_accpet", 0);
		} else if (r.getIntValue("is_accpet") == 1) {
			throw new Fail("你们已经是好友了");
		} else if (L(r, "user_id") == f) {
			r.put("is_accpet", 1);
			r.put("update_time", now());
		} else {
			r.put("message", c.s("msg"));
			r.put("update_time", now());
		}
	}

	private void deleteFriend(Call c) {
		me(c);
		JSONObject r = link(c.uid, c.l("friend_id"));
		if (r == null || r.getIntValue("is_accpet") != 1) throw new Fail("你们还不是好友");
		friends.remove(id(r));
	}

	private void searchFriends(Call c) {
		me(c);
		String key = c.s("key");
		if (key.isEmpty()) throw new Fail("请输入关键字");
		c.data.put(c.action, map(newest(users, u -> id(u) != c.uid && (key.equals(u.getString("telephone"))
				|| key.equals(u.getString("id")) || (u.getString("user_name") != null && u.getString("user_name").contains(key)))),
				u -> userOut(u).fluentPut("is_accpet", friends(c.uid, id(u)) ? 1 : 0)));
	}

	/** Buyer and seller become friends and the request's text is their first message. */
	private void requestSeller(Call c) {
		me(c);
		long f = c.l("friend_id");
		if (f == c.uid) throw new Fail("不能联系自己");
		if (!users.containsKey(f)) throw new Fail("用户不存在");
		JSONObject r = link(c.uid, f);
		if (r == null) r = row(friends, "user_id", c.uid, "friend_id", f, "message", c.s("content"));
		r.put("is_accpet", 1);
		c.data.put(c.action, messageOut(message(c, f, c.s("content"), "")));
	}

	private JSONObject message(Call c, long to, String content, String ref) {
		me(c);
		if (!users.containsKey(to)) throw new Fail("用户不存在");
		if (content.isEmpty()) throw new Fail("消息不能为空");
		return row(messages, "sender_id", c.uid, "receiver_id", to, "content", content, "ref_id", ref, "read_time", "", "status", 1, "type", 0);
	}

	private JSONObject messageOut(JSONObject m) {
		return out(m, "MessageEntity").fluentPut("sender", userOut(users.get(m.getLong("sender_id"))))
				.fluentPut("receiver", userOut(users.get(m.getLong("receiver_id"))));
	}

	/** The conversation with rev_id, the latest first; what was sent to the caller is marked read. */
	private void sessionList(Call c) {
		me(c);
		long other = c.l("rev_id");
		List<JSONObject> l = newest(messages, m -> (L(m, "sender_id") == c.uid && L(m, "receiver_id") == other)
				|| (L(m, "sender_id") == other && L(m, "receiver_id") == c.uid));
		for (JSONObject m : l) if (L(m, "receiver_id") == c.uid && m.getString("read_time").isEmpty()) m.put("read_time", "" + now());
		page(c, l, this::messageOut);
	}

	/** The latest message of each conversation, the latest first. */
	private void messageList(Call c) {
		me(c);
		Set<Long> seen = new HashSet<>();
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : newest(messages, x -> L(x, "sender_id") == c.uid || L(x, "receiver_id") == c.uid)) {
			if (seen.add(L(m, "sender_id") == c.uid ? L(m, "receiver_id") : L(m, "sender_id"))) l.add(m);
		}
		page(c, l, this::messageOut);
	}

	// ------------------------------------------------------------------ tables

	private static long now() { return System.currentTimeMillis() / 1000; }

	private static long id(JSONObject r) { return r.getLongValue("id"); }

	private static long L(JSONObject r, String k) { return r.getLongValue(k); }

	private static String str(JSONObject r, String k) { return r.getString(k) == null ? "" : r.getString(k); }

	private static List<JSONObject> list(JSONObject seed, String k) {
		return seed.containsKey(k) ? seed.getJSONArray(k).toJavaList(JSONObject.class) : new ArrayList<>();
	}

	static String json(Object o) { return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect); }

	private JSONObject row(Map<Long, JSONObject> table, Object... kv) { return put(table, nextId++, kv); }

	private JSONObject put(Map<Long, JSONObject> table, long id, Object... kv) {
		nextId = Math.max(nextId, id + 1);
		JSONObject r = new JSONObject(true);
		r.put("id", id);
		r.put("create_time", now());
		r.put("update_time", now());
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		table.put(id, r);
		return r;
	}

	/** The row as sent: without the server's private "_" keys, with otype when it is an entity. */
	private static JSONObject out(JSONObject row, String otype) {
		JSONObject o = new JSONObject(true);
		if (row == null) return o;
		for (Map.Entry<String, Object> e : row.entrySet()) if (!e.getKey().startsWith("_")) o.put(e.getKey(), e.getValue());
		if (otype != null) o.put("otype", otype);
		return o;
	}

	/** The row, when it exists and its owner field is uid. */
	private static JSONObject own(JSONObject r, String field, long uid, String what) {
		if (r == null) throw new Fail(what + "不存在");
		if (L(r, field) != uid) throw new Fail("您不是该" + what + "的主人");
		return r;
	}

	private static JSONObject find(Map<Long, JSONObject> t, Predicate<JSONObject> p) {
		for (JSONObject r : t.values()) if (p.test(r)) return r;
		return null;
	}

	/** Matching rows, the latest stored first. */
	private static List<JSONObject> newest(Map<Long, JSONObject> t, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : t.values()) if (p.test(r)) l.add(0, r);
		return l;
	}

	private static JSONArray map(List<JSONObject> l, Function<JSONObject, JSONObject> f) {
		JSONArray a = new JSONArray();
		for (JSONObject r : l) a.add(f.apply(r));
		return a;
	}

	/** One page of rows under the action's name, and its "_pageInfo" (page_index counts from 1). */
	private static void page(Call c, List<JSONObject> rows, Function<JSONObject, JSONObject> f) {
		int size = c.i("page_size") > 0 ? c.i("page_size") : 20, index = Math.max(1, c.i("page_index"));
		int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), index * size);
		c.data.put(c.action, map(rows.subList(from, to), f));
		c.data.put(c.action + "_pageInfo", new JSONObject(true).fluentPut("cur_index", index).fluentPut("page_size", size)
				.fluentPut("total_size", rows.size()).fluentPut("total_page", (rows.size() + size - 1) / size).fluentPut("new_size", 0));
	}

	/** A 48x48 PNG of one colour, made in memory for the seed's images. */
	static byte[] png(int rgb) {
		int w = 48;
		byte[] raw = new byte[w * (1 + w * 3)];
		for (int y = 0; y < w; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16 | 0x40);
				raw[i + 1] = (byte) (rgb >> 8 | 0x40);
				raw[i + 2] = (byte) (rgb | 0x40);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes());
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
