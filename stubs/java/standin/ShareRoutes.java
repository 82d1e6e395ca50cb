package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the share server of the share SDK (com.lt): the share pool (pool.example) hands a
 * task to a game channel and opens a share for it, with a share image and a link per share
 * channel; the report path (report.example) records how each share ended. Tasks live in a small
 * table (two are there from the start); shares are numbered; every report is kept in
 * {@link #reports} for tests to read. Setting {@link #poolError} makes the pool answer "error".
 */
public final class ShareRoutes {

	/** One task of the pool: task_type 0 is a web page share, 1 an image share. */
	public static final class Task {
		final String name;
		final String content;
		final int type;

		Task(String name, String content, int type) {
			this.name = name;
			this.content = content;
			this.type = type;
		}
	}

	/** One share opened by the pool. */
	public static final class Share {
		public final int shareid;
		public final String productId;
		public final String taskid;
		public final String channelid;

		Share(int shareid, String productId, String taskid, String channelid) {
			this.shareid = shareid;
			this.productId = productId;
			this.taskid = taskid;
			this.channelid = channelid;
		}
	}

	/** The task table, by taskid. */
	public static final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<String, Task>());
	/** The shares opened so far, by shareid. */
	public static final Map<Integer, Share> shares = Collections.synchronizedMap(new LinkedHashMap<Integer, Share>());
	/** Every report received: its form fields, plus "known" (whether the share was opened here). */
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** When set, the pool answers {"msg":"error"} to every request. */
	public static volatile boolean poolError;

	private static final AtomicInteger nextShareId = new AtomicInteger(1);

	private ShareRoutes() {
	}

	public static void register() {
		tasks.put("1", new Task("分享有礼", "和我一起来玩吧", 0));
		tasks.put("2", new Task("晒晒我的成绩", "看看我的最新成绩", 1));
		StandInServer.route("pool.example/sdkwcshare/index", ShareRoutes::pool);
		StandInServer.route("pool.example/sdkwcshare/img", ShareRoutes::image);
		StandInServer.route("pool.example/sdkwcshare/icon", request -> png(64, 64, new Color(0xE0, 0x40, 0x40)));
		StandInServer.route("report.example/sdkwcshare/isShared", ShareRoutes::report);
	}

	private static StandInServer.Response pool(StandInServer.Request request) throws Exception {
		String product = request.get("product_id");
		String taskid = request.get("taskid");
		String channel = request.get("channelid");
		Task task = tasks.get(taskid);
		if (poolError || product.isEmpty() || channel.isEmpty() || task == null) {
			return StandInServer.Response.text(new JSONObject().put("msg", "error").toString());
		}
		Share share = new Share(nextShareId.getAndIncrement(), product, taskid, channel);
		shares.put(share.shareid, share);
		String base = "http://pool.example/sdkwcshare/";
		String link = base + "go?shareid=" + share.shareid + "&channelid=" + channel + "&to=";
		JSONObject data = new JSONObject();
		data.put("task_name", task.name);
		data.put("task_content", task.content);
		data.put("task_type", task.type);
		data.put("random_img", base + "img?shareid=" + share.shareid);
		data.put("qq", link + "qq");
		data.put("weixin", link + "weixin");
		data.put("weibo", link + "weibo");
		data.put("shareid", share.shareid);
		data.put("l", base + "icon");
		return StandInServer.Response.text(new JSONObject().put("msg", "success").put("data", data).toString());
	}

	/** The share image of a share: a PNG drawn here, its colour taken from the shareid. */
	private static StandInServer.Response image(StandInServer.Request request) throws Exception {
		Share share = shares.get(parseInt(request.get("shareid")));
		if (share == null) {
			StandInServer.Response r = StandInServer.Response.text("no such share");
			r.status = 404;
			return r;
		}
		return png(200, 120, new Color(Color.HSBtoRGB(share.shareid * 0.17f, 0.6f, 0.9f)));
	}

	private static StandInServer.Response report(StandInServer.Request request) throws Exception {
		Map<String, String> entry = new LinkedHashMap<String, String>(request.params);
		boolean known = shares.containsKey(parseInt(request.get("shareid")));
		entry.put("known", String.valueOf(known));
		reports.add(entry);
		return StandInServer.Response.text(new JSONObject().put("msg", known ? "success" : "error").toString());
	}

	private static StandInServer.Response png(int w, int h, Color color) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return StandInServer.Response.bytes("image/png", out.toByteArray());
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
