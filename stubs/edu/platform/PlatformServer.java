/*
 * A small in-memory replacement of the education platform server, for tests and local runs.
 * It is not the real server: it keeps a few seeded users, posts and questions in memory and
 * answers the calls the app makes, computed from that data and from what earlier calls changed.
 *
 * It is reached as an HTTP proxy (requests carry whole URLs as targets) and routes on the
 * query's app/mod/act, whatever the host name; files are routed on the path.
 *
 * Run: java stubs/edu/platform/PlatformServer.java PORT [--latest CODE NAME must|optional]
 */
package edu.platform;

import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class PlatformServer implements HttpHandler {

	static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;
	static final String HOST = "http://www.edu-cloud.example";
	static final String KEY = "YOUR_ENCODE_KEY";
	static final int PAGE_SIZE = 10;
	static final long BASE_TIME = 1764000000L;
	static final int[] COLORS = {0x3F7FBF, 0xD9534F, 0x5CB85C, 0xF0AD4E, 0x8E44AD, 0x16A085};

	static class User {
		String uid, account, password, uname, role, cyuid, school, avatar;
	}

	/** A comment on a post or an answer to a question. */
	static class Reply {
		String id, uid, content;
		long ctime;
	}

	static class Post {
		String id, uid, content, attach;
		long time;
		Set<String> diggs = new HashSet<String>(); // uids who liked it, one like each
		List<Reply> comments = new ArrayList<Reply>();
	}

	static class Question {
		String id, uid, title, content;
		long ctime;
		List<Reply> answers = new ArrayList<Reply>();
	}

	private HttpServer server;
	private ExecutorService executor;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Set<String> follows = new LinkedHashSet<String>(); // "a>b": a follows b
	private final List<Post> posts = new ArrayList<Post>(); // newest first
	private final List<Question> questions = new ArrayList<Question>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextId = 100;
	private int latestCode = 1;
	private String latestName = "1.0";
	private boolean latestMust;

	public static PlatformServer start(int port) throws IOException {
		PlatformServer s = new PlatformServer();
		s.seed();
		s.readManifestVersion();
		s.server = HttpServer.create(new InetSocketAddress(port), 50);
		s.server.createContext("/", s);
		s.executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "platform-server");
				t.setDaemon(true);
				return t;
			}
		});
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized void setLatest(int versionCode, String versionName, boolean must) {
		latestCode = versionCode;
		latestName = versionName;
		latestMust = must;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		if (args.length >= 5 && args[1].equals("--latest")) {
			s.setLatest(Integer.parseInt(args[2]), args[3], args[4].equals("must"));
		}
		System.out.println(s.getPort());
	}

	// ---- seed data ----

	private void seed() {
		String[][] u = {
				{"1", "13800000001", "teach123", "王老师", "教师", "第一中学"},
				{"2", "13800000002", "study123", "李同学", "学生", "第一中学"},
				{"3", "13800000003", "teach456", "张老师", "教师", "第二中学"},
				{"4", "13800000004", "study456", "赵同学", "学生", "第二中学"}};
		for (String[] r : u) {
			User x = new User();
			x.uid = r[0];
			x.account = r[1];
			x.password = r[2];
			x.uname = r[3];
			x.role = r[4];
			x.school = r[5];
			x.cyuid = "100" + r[0];
			x.avatar = HOST + "/data/avatar/" + r[0] + ".png";
			users.put(x.uid, x);
		}
		for (String f : new String[]{"1>2", "1>3", "3>1", "4>1", "2>3", "2>4"}) {
			follows.add(f);
		}
		String[] subjects = {"数学", "语文", "英语", "物理"};
		for (int i = 12; i >= 1; i--) {
			Post p = new Post();
			p.id = String.valueOf(i);
			p.uid = "1";
			p.time = BASE_TIME + i * 18000L;
			p.content = "<p>第" + i + "条动态 <b>" + subjects[i % 4] + "</b></p>";
			if (i == 5) {
				p.attach = HOST + "/data/attach/5_1.png";
			}
			if (i == 3) {
				for (int c = 0; c < 3; c++) {
					Reply cm = new Reply();
					cm.id = String.valueOf(c + 1);
					cm.uid = String.valueOf(c + 2);
					cm.content = "评论" + (c + 1) + "：说得好";
					cm.ctime = p.time + 600L * (c + 1);
					p.comments.add(cm);
				}
			}
			posts.add(p);
		}
		String[] order = {"1", "3", "4", "2"};
		int aid = 1;
		for (int q = 1; q <= 12; q++) {
			Question x = new Question();
			x.id = String.valueOf(q);
			x.uid = q % 3 == 1 ? "2" : (q % 3 == 2 ? "3" : "4");
			x.title = subjects[q % 4] + "问题" + q + "：这一节怎么理解？";
			x.content = "关于" + subjects[q % 4] + "第" + q + "节的详细提问。";
			x.ctime = BASE_TIME + q * 7200L;
			List<String> others = new ArrayList<String>();
			for (String o : order) {
				if (!o.equals(x.uid)) {
					others.add(o);
				}
			}
			for (int j = 0; j < q % 5; j++) {
				Reply a = new Reply();
				a.id = String.valueOf(aid++);
				a.uid = others.get((q + j) % others.size());
				a.content = "第" + (j + 1) + "个回答：先看定义，再做练习。";
				a.ctime = x.ctime + 900L * (j + 1);
				x.answers.add(a);
			}
			questions.add(0, x);
		}
	}

	private void readManifestVersion() {
		try {
			Path p = Paths.get("src/main/AndroidManifest.xml");
			if (!Files.exists(p)) {
				return;
			}
			String text = new String(Files.readAllBytes(p), UTF8);
			Matcher c = Pattern.compile("android:versionCode\\s*=\\s*\"(\\d+)\"").matcher(text);
			Matcher n = Pattern.compile("android:versionName\\s*=\\s*\"([^\"]*)\"").matcher(text);
			if (c.find()) {
				latestCode = Integer.parseInt(c.group(1));
			}
			if (n.find()) {
				latestName = n.group(1);
			}
		} catch (Exception e) {
			// keep the fallback 1 / "1.0"
		}
	}

	// ---- HTTP plumbing ----

	public void handle(HttpExchange ex) throws IOException {
		try {
			InputStream in = ex.getRequestBody();
			byte[] body = in.readAllBytes();
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, params, files);
			} else if (body.length > 0) {
				parseForm(new String(body, UTF8), params);
			}
			String path = ex.getRequestURI().getPath();
			if (path != null && path.startsWith("/data/")) {
				serveFile(ex, path);
			} else if (params.containsKey("act")) {
				String json;
				synchronized (this) {
					json = api(params, files);
				}
				send(ex, json == null ? 404 : 200, "application/json; charset=utf-8",
						(json == null ? "{\"status\":0,\"msg\":\"接口不存在\"}" : json).getBytes(UTF8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", ("error: " + e).getBytes(UTF8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(URLDecoder.decode(k, UTF8), URLDecoder.decode(v, UTF8));
			}
		}
	}

	/** Reads the parts of a multipart body: text parts into params, file parts into files. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, LATIN1);
		int pos = all.indexOf(boundary);
		while (pos >= 0) {
			int start = pos + boundary.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int head = all.indexOf("\r\n\r\n", start);
			int next = all.indexOf("\r\n" + boundary, start);
			if (head < 0 || next < 0 || head > next) {
				break;
			}
			String headers = all.substring(start, head);
			byte[] data = all.substring(head + 4, next).getBytes(LATIN1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (headers.contains("filename=")) {
					files.put(name.group(1), data);
				} else {
					params.put(name.group(1), new String(data, UTF8));
				}
			}
			pos = next + 2;
		}
	}

	// ---- files ----

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data = null;
		String type = "image/png";
		String name = path.substring(path.lastIndexOf('/') + 1);
		synchronized (this) {
			if (uploads.containsKey(path)) {
				data = uploads.get(path);
				type = "image/jpeg";
			} else if (path.startsWith("/data/avatar/") && name.endsWith(".png")
					&& users.containsKey(name.substring(0, name.length() - 4))) {
				data = png(COLORS[Integer.parseInt(name.substring(0, name.length() - 4)) % COLORS.length]);
			} else if (path.startsWith("/data/attach/") && attachExists(path)) {
				data = png(COLORS[Math.abs(name.hashCode()) % COLORS.length] ^ 0x404040);
			} else if (path.equals("/data/upload/EduCloudClient-" + latestCode + ".apk")) {
				data = apk(latestCode);
				type = "application/vnd.android.package-archive";
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF8));
		} else {
			send(ex, 200, type, data);
		}
	}

	private boolean attachExists(String path) {
		for (Post p : posts) {
			if (p.attach != null && p.attach.endsWith(path)) {
				return true;
			}
		}
		return false;
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] apk(int code) {
		byte[] data = new byte[20 * 1024];
		data[0] = 'P';
		data[1] = 'K';
		data[2] = 3;
		data[3] = 4;
		for (int i = 4; i < data.length; i++) {
			data[i] = (byte) (i * 31 + code);
		}
		return data;
	}

	// ---- API ----

	private String api(Map<String, String> p, Map<String, byte[]> files) throws Exception {
		String act = p.get("act");
		if (p.containsKey("muid")) {
			String id = p.containsKey("uid") ? p.get("uid") : p.get("mid");
			if (id == null || !md5(id).equals(p.get("muid"))) {
				return json(m("status", 0, "msg", "验证失败"));
			}
		}
		User mid = users.get(str(p, "mid"));
		switch (act) {
			case "update":
				return json(m("Url", HOST + "/data/upload/EduCloudClient-" + latestCode + ".apk",
						"MustUpdate", latestMust ? 1 : 0, "VersionName", latestName, "VersionCode", latestCode));
			case "login":
				return login(decode(str(p, "account")), decode(str(p, "password")));
			case "getUserInfo":
				return userInfo(users.get(str(p, "uid")));
			case "getFeedList":
				return feedList(str(p, "uid"), num(p, "limit", 10), num(p, "page", 1));
			case "getCommentList":
				return commentList(findPost(str(p, "row_id")), num(p, "limit", 100));
			case "addDigg": {
				Post post = findPost(str(p, "feed_id"));
				if (post == null || mid == null || !post.diggs.add(mid.uid)) {
					return json(m("status", 0));
				}
				return json(m("status", 1, "digg_count", post.diggs.size()));
			}
			case "shareFeed":
			case "sendFeed":
				return sendFeed(mid, str(p, "body"));
			case "getMyFollowing":
			case "getMyFollower":
				return followList(mid, act.equals("getMyFollowing"), num(p, "limit", 100));
			case "doFollow":
			case "unFollow":
				return follow(users.get(str(p, "uid")), users.get(str(p, "fid")), act.equals("doFollow"));
			case "doSaveAvatar":
				return saveAvatar(mid, files.get("filedata"));
			case "doSaveProfile": {
				String name = str(p, "uname").trim();
				if (mid == null || name.isEmpty()) {
					return json(m("status", 0, "msg", "昵称不能为空"));
				}
				mid.uname = name;
				return json(m("status", 1, "msg", "修改成功"));
			}
			case "doModifyPassword": {
				if (mid == null || !mid.password.equals(str(p, "oldpassword"))) {
					return json(m("status", 0, "msg", "原密码错误"));
				}
				if (str(p, "password").isEmpty()) {
					return json(m("status", 0, "msg", "新密码不能为空"));
				}
				mid.password = str(p, "password");
				return json(m("status", 1, "msg", "修改成功"));
			}
			case "getAllQuestionList":
				return allQuestions(str(p, "keyword"), str(p, "qtype"), num(p, "p", 1));
			case "getQuestionListByUid":
				return userQuestions(str(p, "uid"), str(p, "type"), num(p, "p", 1));
			case "getQuestionById":
				return questionById(str(p, "qid"));
			case "publishQuestion":
				return publish(users.get(str(p, "uid")), str(p, "title").trim(), str(p, "content"));
			default:
				return null;
		}
	}

	private String login(String account, String password) {
		for (User u : users.values()) {
			if (u.account.equals(account) && u.password.equals(password)) {
				return json(m("status", 200, "msg", "success", "data", m("uid", u.uid, "cyuid", u.cyuid,
						"uname", u.uname, "role", u.role, "avatar_middle", u.avatar)));
			}
		}
		return json(m("status", 401, "msg", "账号或密码错误"));
	}

	private String userInfo(User u) {
		if (u == null) {
			return json(m("status", 0, "msg", "用户不存在"));
		}
		int feeds = 0, unread = 0, answers = 0;
		for (Post p : posts) {
			if (p.uid.equals(u.uid)) {
				feeds++;
				for (Reply c : p.comments) {
					if (!c.uid.equals(u.uid)) {
						unread++;
					}
				}
			}
		}
		for (Question q : questions) {
			for (Reply a : q.answers) {
				if (a.uid.equals(u.uid)) {
					answers++;
				}
			}
		}
		return json(m("uid", u.uid, "uname", u.uname, "avatar", m("avatar_middle", u.avatar),
				"feed_count", "" + feeds, "follower_count", "" + followUsers(u, false).size(),
				"following_count", "" + followUsers(u, true).size(),
				"userCredit", "" + (feeds * 10 + answers * 5), "unread_information_total", "" + unread));
	}

	private String feedList(String cyuid, int limit, int page) {
		User owner = null;
		for (User u : users.values()) {
			if (u.cyuid.equals(cyuid)) {
				owner = u;
			}
		}
		if (owner == null) {
			owner = users.get(cyuid);
		}
		List<Object> out = new ArrayList<Object>();
		if (owner != null) {
			List<Post> mine = new ArrayList<Post>();
			for (Post p : posts) {
				if (p.uid.equals(owner.uid)) {
					mine.add(p);
				}
			}
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			fmt.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			for (Post p : page(mine, limit, page)) {
				List<Object> attach = new ArrayList<Object>();
				if (p.attach != null) {
					attach.add(m("attach_url", p.attach));
				}
				out.add(m("feed_id", p.id, "uid", owner.uid, "uname", owner.uname, "avatar_middle", owner.avatar,
						"publish_time", fmt.format(new Date(p.time * 1000)), "feed_content", p.content,
						"comment_all_count", "" + p.comments.size(), "digg_count", "" + p.diggs.size(),
						"has_attach", p.attach != null ? "1" : "0", "attach", attach));
			}
		}
		return json(out);
	}

	private String commentList(Post post, int limit) {
		List<Object> out = new ArrayList<Object>();
		if (post != null) {
			for (Reply c : post.comments) {
				if (out.size() < limit) {
					User u = users.get(c.uid);
					out.add(m("uid", c.uid, "content", c.content, "ctime", c.ctime, "comment_id", c.id,
							"user_info", m("uname", u.uname, "avatar_middle", u.avatar)));
				}
			}
		}
		return json(m("status", true, "data", m("data", out)));
	}

	private String sendFeed(User mid, String body) {
		if (mid == null || body.trim().isEmpty()) {
			return json(m("status", 0, "msg", "内容不能为空"));
		}
		Post p = new Post();
		p.id = String.valueOf(nextId++);
		p.uid = mid.uid;
		// Typed text is stored as the HTML that the app shows.
		p.content = body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
		p.time = Math.max(System.currentTimeMillis() / 1000, posts.isEmpty() ? 0 : posts.get(0).time + 60);
		posts.add(0, p);
		return json(m("status", 1, "feed_id", p.id));
	}

	/** The users u follows (following) or the users who follow u, in link order. */
	private List<User> followUsers(User u, boolean following) {
		List<User> out = new ArrayList<User>();
		for (String f : follows) {
			String[] ab = f.split(">");
			if (ab[following ? 0 : 1].equals(u.uid)) {
				out.add(users.get(ab[following ? 1 : 0]));
			}
		}
		return out;
	}

	private String followList(User mid, boolean following, int limit) {
		if (mid == null) {
			return json(m("status", 0, "msg", "用户不存在"));
		}
		List<Object> out = new ArrayList<Object>();
		for (User u : followUsers(mid, following)) {
			if (out.size() < limit) {
				out.add(m("uid", u.uid, "uname", u.uname, "avatar_middle", u.avatar, "school", u.school,
						"following", follows.contains(mid.uid + ">" + u.uid) ? 1 : 0,
						"follower", follows.contains(u.uid + ">" + mid.uid) ? 1 : 0));
			}
		}
		return json(m("status", 1, "data", out));
	}

	private String follow(User u, User target, boolean on) {
		String msg = null;
		if (u == null || target == null) {
			msg = "用户不存在";
		} else if (u == target) {
			msg = "不能关注自己";
		} else if (on && follows.contains(u.uid + ">" + target.uid)) {
			msg = "已经关注过了";
		} else if (!on && !follows.contains(u.uid + ">" + target.uid)) {
			msg = "尚未关注该用户";
		}
		if (msg != null) {
			return json(m("status", false, "message", msg));
		}
		if (on) {
			follows.add(u.uid + ">" + target.uid);
		} else {
			follows.remove(u.uid + ">" + target.uid);
		}
		return json(m("status", true, "message", on ? "关注成功" : "取消关注成功"));
	}

	private String saveAvatar(User mid, byte[] data) {
		if (mid == null || data == null || data.length == 0) {
			return json(m("status", 0));
		}
		String path = "/data/avatar/" + mid.uid + "_" + (nextId++) + ".jpg";
		uploads.put(path, data);
		mid.avatar = "http://www.edu-sns.example" + path;
		return json(m("status", 1, "data", m("middle", mid.avatar)));
	}

	private static <T> List<T> page(List<T> all, int size, int page) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private String questionPage(List<Question> list, int p) {
		List<Object> out = new ArrayList<Object>();
		for (Question q : page(list, PAGE_SIZE, p)) {
			out.add(m("qid", q.id, "title", q.title, "status", q.answers.isEmpty() ? "0" : "1",
					"answer_count", q.answers.size(), "ctime", q.ctime));
		}
		return json(m("totalPages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE, "data", out));
	}

	private String allQuestions(String keyword, String qtype, int p) {
		List<Question> list = new ArrayList<Question>();
		for (Question q : questions) {
			if (q.title.contains(keyword)) {
				list.add(q);
			}
		}
		if (qtype.equals("1")) {
			List<Question> hot = new ArrayList<Question>();
			for (Question q : list) {
				int i = 0;
				while (i < hot.size() && hot.get(i).answers.size() >= q.answers.size()) {
					i++;
				}
				hot.add(i, q);
			}
			list = hot;
		}
		return questionPage(list, p);
	}

	private String userQuestions(String uid, String type, int p) {
		List<Question> list = new ArrayList<Question>();
		for (Question q : questions) {
			boolean answered = false;
			for (Reply a : q.answers) {
				answered |= a.uid.equals(uid);
			}
			if (type.equals("2") ? answered : q.uid.equals(uid)) {
				list.add(q);
			}
		}
		return questionPage(list, p);
	}

	private String questionById(String qid) {
		for (Question q : questions) {
			if (q.id.equals(qid)) {
				List<Object> answers = new ArrayList<Object>();
				for (Reply a : q.answers) {
					answers.add(m("aid", a.id, "uname", users.get(a.uid).uname, "content", a.content, "ctime", a.ctime));
				}
				return json(m("status", 1, "data", m("qid", q.id, "title", q.title, "content", q.content,
						"uname", users.get(q.uid).uname, "ctime", q.ctime, "answer_count", q.answers.size(),
						"answers", answers)));
			}
		}
		return json(m("status", 0, "msg", "问题不存在"));
	}

	private String publish(User u, String title, String content) {
		if (title.isEmpty()) {
			return json(m("status", 0, "msg", "标题不能为空"));
		}
		if (u == null) {
			return json(m("status", 0, "msg", "用户不存在"));
		}
		Question q = new Question();
		q.id = String.valueOf(nextId++);
		q.uid = u.uid;
		q.title = title;
		q.content = content;
		q.ctime = Math.max(System.currentTimeMillis() / 1000, questions.isEmpty() ? 0 : questions.get(0).ctime + 60);
		questions.add(0, q);
		return json(m("status", 1, "msg", "发布成功", "qid", q.id));
	}

	private Post findPost(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	// ---- helpers ----

	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static int num(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** Undoes the app's encoding: Base64, then XOR with the key's UTF-8 bytes, cycled. */
	static String decode(String s) {
		try {
			byte[] data = Base64.getDecoder().decode(s.trim().replace(' ', '+'));
			byte[] key = KEY.getBytes(UTF8);
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ key[i % key.length]);
			}
			return new String(data, UTF8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** Writes strings, numbers, booleans, maps and lists as JSON. */
	static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			for (Object o : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(json(o));
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
		return sb.toString();
	}
}
