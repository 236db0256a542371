/*
 * Exercises the mobile gateway end to end through MockMvc on the Spring context from mgate.xml,
 * with a JDK HttpServer on a free local port acting as the backend service. startBackend runs once
 * before all tests and records each request it receives into received. setUp then clears every
 * gateway table and seeds apps, versions, devices, one binding, commands and a service row
 * pointing at that port. Tests send JSON to the gateway, read the reply as a Map, and check the
 * database, the recorded backend request, or rows written later by background workers, which
 * waitForRow polls for.
 */
package ixrano.platform6.mgate.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.api.mobile.dto.MobileUseDeviceBindDTO;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.mgate.util.AsynBindUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.WebApplicationContext;

import com.sun.net.httpserver.HttpServer;

/**
 * 移动网关各接口：登录、绑定、命令转发、智能升级与后台保存，后端为测试内的 HttpServer
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:mgate.xml")
public class MobileGatewayTest {

	/**
	 * Shared by all tests; its port is known only after start, so setUp reads it each time.
	 */
	private static HttpServer backend;

	// 后端收到的最后一个请求
	private static final Map<String, String> received = new ConcurrentHashMap<String, String>();

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	// /login 只接受密码 secret，其余路径回答 echo
	@BeforeClass
	public static void startBackend() throws Exception {
		// Port 0 makes the system pick a free port, avoiding a fixed one.
		backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		backend.createContext("/", exchange -> {
			// String.valueOf turns a missing query or header into the text "null", which is what
			// tests see when none was sent.
			String query = String.valueOf(exchange.getRequestURI().getRawQuery());
			received.put("method", exchange.getRequestMethod());
			received.put("path", exchange.getRequestURI().getRawPath());
			received.put("query", query);
			received.put("basic", String.valueOf(exchange.getRequestHeaders().getFirst("Basic")));
			received.put("sign", String.valueOf(exchange.getRequestHeaders().getFirst("Sign")));
			// Recording happens before the reply is sent, so the values are in place by the time
			// the gateway's call returns.
			received.put("body", StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			Matcher user = Pattern.compile("username=(\\w+)").matcher(query);
			String answer = "echo";
			// Only the /login path, including /login with a realm query, answers with JSON;
			// success needs a word-character username and password=secret in the query, and echoes
			// the username as both userId and login name.
			if ("/login".equals(exchange.getRequestURI().getPath())) {
				answer = user.find() && query.contains("password=secret")
						? "{\"success\":true,\"result\":{\"userId\":\"" + user.group(1) + "\",\"userLoginName\":\"" + user.group(1) + "\"}}"
						: "{\"success\":false}";
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The exact length is sent so the client reads the whole reply.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		backend.start();
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop(0);
	}

	@Before
	public void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		jdbc = new JdbcTemplate(dataSource);
		// Emptying all ten tables removes tokens, logs, bindings and packages left by earlier
		// tests, so checks such as zero tokens hold.
		for (String table : new String[] { "mobile_app", "mobile_app_version", "mobile_device", "mobile_use_device_bind",
				"mobile_token", "mobile_command_info", "mobile_service_info", "mobile_user_log", "mobile_update_smart",
				"sys_file_upload" }) {
			jdbc.update("delete from " + table);
		}
		// Two apps: app needs devices bound to users and free does not, as the binding test shows.
		jdbc.update("insert into mobile_app values ('app', '1', '1'), ('free', '1', '0')");
		// Versions for app: 1.0 usable, 0.9 usable with a newer version, 0.8 disabled; 2.0 has no
		// row.
		jdbc.update("insert into mobile_app_version values ('app', '1.0', '1'), ('app', '0.9', '3'), ('app', '0.8', '0'), ('free', '1.0', '1')");
		// Devices dev1 and dev2 have the imeis imei-1 and imei-2; imei-9 is not registered.
		jdbc.update("insert into mobile_device values ('dev1', 'imei-1', '1'), ('dev2', 'imei-2', '1')");
		// alice is bound to dev1 under app; bob starts unbound.
		jdbc.update("insert into mobile_use_device_bind values ('b1', 'app', 'dev1', 'alice', '1')");
		// The service base URL is the backend's address, so forwarded calls land on startBackend's
		// handler.
		jdbc.update("insert into mobile_service_info values ('svc', ?)", "http://127.0.0.1:" + backend.getAddress().getPort());
		// Command URLs cover a plain path, a path placeholder, a fixed query string and a query
		// placeholder.
		jdbc.update("insert into mobile_command_info values ('c1', 'login', 'svc', '/login', 'POST'),"
				+ " ('c2', 'getItem', 'svc', '/items/{itemId}', 'GET'), ('c3', 'saveItem', 'svc', '/items?src=app', 'POST'),"
				+ " ('c4', 'realmLogin', 'svc', '/login?realm={realm}', 'POST')");
	}

	@Test
	public void loginStoresTokenAndLogsInBackground() throws Exception {
		// Logs in through the login command; the reply echoes the sec timestamp and carries the
		// backend's userId.
		Map result = login("app", "imei-1", "1.0", "alice", "secret");
		Map serverMsg = (Map) result.get("serverMsg");
		assertEquals("0", serverMsg.get("code"));
		assertEquals("t", serverMsg.get("timestamp"));
		assertEquals("alice", ((Map) result.get("data")).get("userId"));
		assertEquals("POST", received.get("method"));
		// The new token handed back in serverMsg must be stored under the app code.
		assertEquals(1, count("select count(*) from mobile_token where app_code = 'app' and token = ?", serverMsg.get("token")));
		// The log row is written later by a background worker and records the imei as device id
		// and the selfversion as app version id.
		waitForRow("select count(*) from mobile_user_log where user_id = 'alice' and device_id = 'imei-1' and app_version_id = '1.0'");
	}

	@Test
	public void loginRefusals() throws Exception {
		// Codes per refusal: unknown app 2, disabled or missing version 4, unknown device 5,
		// backend login failure 1.
		assertEquals("2", code(login("other", "imei-1", "1.0", "alice", "secret")));
		assertEquals("4", code(login("app", "imei-1", "0.8", "alice", "secret")));
		assertEquals("4", code(login("app", "imei-1", "2.0", "alice", "secret")));
		assertEquals("5", code(login("app", "imei-9", "1.0", "alice", "secret")));
		assertEquals("1", code(login("app", "imei-1", "1.0", "alice", "wrong")));
		// Version 0.9 is usable but outdated: the top-level code is 3 while serverMsg reports
		// success.
		Map newerOut = login("app", "imei-1", "0.9", "alice", "secret");
		assertEquals("3", newerOut.get("code"));
		assertEquals("0", code(newerOut));
	}

	@Test
	public void addBindThenLoginOnlyFromBoundDevice() throws Exception {
		// bob has no binding on app, so login answers 7 and no token is stored.
		assertEquals("7", code(login("app", "imei-2", "1.0", "bob", "secret")));
		assertEquals(0, count("select count(*) from mobile_token"));
		// The free app passes even from the unregistered imei-9.
		assertEquals("0", code(login("free", "imei-9", "1.0", "bob", "secret")));
		// Binding under an unknown app is refused.
		assertEquals(false, call(post("/mobile/addBind").content("{\"sec\":{\"appcode\":\"other\",\"uuid\":\"imei-2\",\"username\":\"bob\"}}")).get("success"));
		Map result = call(post("/mobile/addBind").content("{\"sec\":{\"appcode\":\"app\",\"uuid\":\"imei-2\",\"username\":\"bob\"}}"));
		assertEquals(true, result.get("success"));
		// The binding stores the device row id dev2, resolved from imei-2, with status 1.
		assertEquals(1, count("select count(*) from mobile_use_device_bind where app_id = 'app' and device_id = 'dev2'"
				+ " and user_id = 'bob' and bind_status = '1'"));
		assertEquals("0", code(login("app", "imei-2", "1.0", "bob", "secret")));
		// Once bound to imei-2, bob is refused on imei-1 with code 8.
		assertEquals("8", code(login("app", "imei-1", "1.0", "bob", "secret")));
	}

	@Test
	public void httpForwardsPostWithBodyAndHeaders() throws Exception {
		jdbc.update("insert into mobile_token values ('app', 'tok')");
		// saveItem is a POST to /items?src=app; params go into the query and body becomes the
		// request body.
		Map result = call(post("/mobile/http").content("{\"sec\":{\"appcode\":\"app\",\"token\":\"tok\",\"timestamp\":\"t\"},"
				+ "\"data\":{\"command\":\"saveItem\",\"params\":{\"k\":\"v w\"},\"body\":\"hello\",\"headers\":{\"X-App\":\"1\"}}}"));
		assertEquals("0", code(result));
		assertEquals("echo", result.get("data"));
		assertEquals("POST", received.get("method"));
		assertEquals("/items", received.get("path"));
		// Appended params are form encoded, so the space in "v w" becomes +, and each pair ends
		// with &.
		assertEquals("src=app&k=v+w&", received.get("query"));
		assertEquals("hello", received.get("body"));
		// The gateway adds Basic and Sign headers, which must match these fixed values.
		assertEquals("SECRET_PLACEHOLDER", received.get("basic"));
		assertEquals("ca7e1e126569aaa4ba8e14ce48a779e4", received.get("sign"));
	}

	@Test
	public void httpFillsPlaceholderForGetAndRefusesBadToken() throws Exception {
		jdbc.update("insert into mobile_token values ('app', 'tok')");
		String data = "\"data\":{\"command\":\"getItem\",\"params\":{\"itemId\":\"42\",\"q\":\"x\"}}}";
		// An unknown token is refused with code 1.
		assertEquals("1", code(call(post("/mobile/http").content("{\"sec\":{\"appcode\":\"app\",\"token\":\"bad\"}," + data))));
		assertEquals("echo", call(post("/mobile/http").content("{\"sec\":{\"appcode\":\"app\",\"token\":\"tok\"}," + data)).get("data"));
		assertEquals("GET", received.get("method"));
		// itemId fills the {itemId} placeholder and is not repeated in the query; only q is
		// appended.
		assertEquals("/items/42", received.get("path"));
		assertEquals("q=x&", received.get("query"));
	}

	@Test
	public void placeholderValuesAreEncoded() throws Exception {
		// realmLogin puts realm into a query placeholder, while username and password are appended
		// after it.
		call(post("/mobile/login").content("{\"sec\":{\"appcode\":\"app\",\"uuid\":\"imei-1\",\"selfversion\":\"1.0\"},"
				+ "\"data\":{\"command\":\"realmLogin\",\"params\":{\"realm\":\"a&b $1\",\"username\":\"alice\",\"password\":\"secret\"}}}"));
		// Placeholder values are percent encoded with space as %20, unlike appended params, so the
		// & inside the value does not start a new parameter.
		assertEquals("realm=a%26b%20%241&username=alice&password=secret&", received.get("query"));
		jdbc.update("insert into mobile_token values ('app', 'tok')");
		call(post("/mobile/http").content("{\"sec\":{\"appcode\":\"app\",\"token\":\"tok\"},"
				+ "\"data\":{\"command\":\"getItem\",\"params\":{\"itemId\":\"2024/05 $1\"}}}"));
		// In a path placeholder even / is encoded, so the value stays one path segment.
		assertEquals("/items/2024%2F05%20%241", received.get("path"));
	}

	@Test
	public void smartUpdateListsNewerPackagesInVersionOrder() throws Exception {
		// Packages for app 1.0 with smart versions 1, 10 and 2, plus one for app 2.0 that must not
		// be listed.
		jdbc.update("insert into mobile_update_smart values ('p1', 'app', '1.0', 1), ('p10', 'app', '1.0', 10),"
				+ " ('p2', 'app', '1.0', 2), ('q5', 'app', '2.0', 5)");
		// Attachments link f10 to p10 and f2 to p2; each package's file URL is built from its
		// attachment id.
		jdbc.update("insert into sys_file_upload values ('f10', 'p10'), ('f2', 'p2')");
		// From version 1, only newer packages come back, ordered numerically: 2 before 10, where
		// text order would put 10 first.
		List<Map> packages = smartUpdate("1");
		assertEquals(2, packages.size());
		assertEquals("p2", ((Map) packages.get(0).get("data")).get("id"));
		assertEquals("mobile/f2/downloadSysAttach", packages.get(0).get("fileUrl"));
		assertEquals("p10", ((Map) packages.get(1).get("data")).get("id"));
		// From 9 only p10 is newer; from 10 none are.
		assertEquals(1, smartUpdate("9").size());
		assertTrue(smartUpdate("10").isEmpty());
	}

	@Test
	public void asynBindSavesInBackground() throws Exception {
		MobileUseDeviceBindDTO bind = new MobileUseDeviceBindDTO();
		bind.setAppId("app");
		bind.setDeviceId("dev1");
		bind.setUserId("carol");
		bind.setBindStatus("1");
		// The binding is queued for a background save rather than written at once.
		AsynBindUtils.instance.log(bind);
		waitForRow("select count(*) from mobile_use_device_bind where user_id = 'carol' and device_id = 'dev1'");
		// The id assigned during the save shows on the caller's own instance.
		assertNotNull(bind.getId());
	}

	/**
	 * Builds a login request with timestamp t, passing username and password as params of the
	 * login command.
	 */
	private Map login(String appcode, String uuid, String version, String user, String password) throws Exception {
		return call(post("/mobile/login").content("{\"sec\":{\"appcode\":\"" + appcode + "\",\"uuid\":\"" + uuid
				+ "\",\"selfversion\":\"" + version + "\",\"timestamp\":\"t\"},\"data\":{\"command\":\"login\","
				+ "\"params\":{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}}}"));
	}

	private List<Map> smartUpdate(String smartVersion) throws Exception {
		String body = mvc.perform(get("/mobile/smartupdate").param("data",
				"{\"appName\":\"app\",\"appVersion\":\"1.0\",\"smartVersion\":\"" + smartVersion + "\"}"))
				.andReturn().getResponse().getContentAsString();
		// The smart update endpoint answers with a JSON array, one object per package holding data
		// and fileUrl.
		return JsonHelper.getInstance().readValue(body, List.class);
	}

	/**
	 * Parses any gateway reply as a JSON object.
	 */
	private Map call(RequestBuilder request) throws Exception {
		return JsonHelper.getInstance().readValue(mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
	}

	private static String code(Map result) {
		return (String) ((Map) result.get("serverMsg")).get("code");
	}

	private int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	// 后台线程每10秒保存一次：轮询直到出现该行
	private void waitForRow(String sql) throws InterruptedException {
		// A 20 second limit gives the periodic save two chances before the test fails.
		long deadline = System.currentTimeMillis() + 20000;
		while (count(sql) == 0) {
			assertTrue("not saved in time: " + sql, System.currentTimeMillis() < deadline);
			Thread.sleep(200);
		}
	}
}
