/*
 * Checks the payment helper without Robolectric: setMode switching the request endpoint, sign as a
 * lowercase MD5 hex digest, and http against a local server that echoes the body, including UTF-8
 * text and the error answer once the server is gone.
 */
package hero.zoman.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.pay.MerchantConfig;
import org.cocos2dx.pay.TxPayHandler;
import org.junit.Test;

public class TxPayHandlerTest {

	@Test
	public void modeSelectsTheEndpoint() {
		TxPayHandler.setMode(0);
		assertTrue(MerchantConfig.REQUEST_URL.endsWith("/mch_interface/order"));
		assertEquals("天下支付【测试环境】", MerchantConfig.MCH_NAME);
		assertTrue(MerchantConfig.REQUEST_URL.startsWith("https://"));
		TxPayHandler.setMode(1);
		assertTrue(MerchantConfig.REQUEST_URL.startsWith("https://"));
		assertTrue(MerchantConfig.REQUEST_URL.endsWith("/mch_interface/token"));
	}

	@Test
	public void signIsMd5Hex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", TxPayHandler.sign("abc"));
	}

	@Test
	public void httpSendsTheBodyAndReturnsTheAnswer() throws Exception {
		String[] received = new String[1];
		// Port 0 lets the system pick a free port, read back when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = ("{\"echo\":" + received[0] + "}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
		try {
			assertEquals("{\"echo\":{\"a\":1}}", TxPayHandler.http(url, "post", "{\"a\":1}"));
			// The server decodes UTF-8, so matching text proves non-ASCII characters are sent
			// intact.
			TxPayHandler.http(url, "post", "{\"mch_name\":\"魔兽战歌\"}");
			assertEquals("{\"mch_name\":\"魔兽战歌\"}", received[0]);
		} finally {
			server.stop(0);
		}
		// With the server stopped the request cannot connect, and http returns a fixed JSON error
		// with code 0 instead of throwing.
		assertEquals("{\"code\":0,\"message\":\"网络连接错误，请检查网络\"}", TxPayHandler.http(url, "post", "{}"));
	}
}
