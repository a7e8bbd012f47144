package valvator.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: starts the mservice stub once, opens MainActivity and reads what a screen shows.
 */
public class Layar {

	/** The requests of the app's queue whose replies have not yet been delivered. */
	private static final AtomicInteger berjalan = new AtomicInteger();

	/** Starts stubs/mservice.py on mservice.url's port, unless it already listens there. */
	static void stub() throws Exception {
		URI uri = URI.create(Config.LINK_URL);
		assertEquals("mservice.url must point at this machine", "127.0.0.1", uri.getHost());
		if (terbuka(uri.getPort())) {
			return;
		}
		final Process p = new ProcessBuilder("python3", "stubs/mservice.py", String.valueOf(uri.getPort()))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		for (int i = 0; i < 100 && !terbuka(uri.getPort()); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean terbuka(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Opens MainActivity once its first screen's reply has arrived. */
	static MainActivity buka() throws Exception {
		stub();
		berjalan.set(0);
		AppController.getInstance().getRequestQueue().addRequestEventListener((req, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				berjalan.incrementAndGet();
			} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				berjalan.decrementAndGet();
			}
		});
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		sepi();
		return a;
	}

	/** Waits until every request sent so far has had its reply delivered. */
	static void sepi() throws InterruptedException {
		tunggu(() -> berjalan.get() == 0);
	}

	/** A step of a test. */
	interface Langkah {
		void jalan() throws Exception;
	}

	/**
	 * Takes langkah and waits for its replies while the service answers every call with an empty
	 * body (HTTP 200), as a failing server may: the app's calls go through a proxy that answers so.
	 */
	static void kosong(Langkah langkah) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		server.start();
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
		ProxySelector asal = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(proxy);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			langkah.jalan();
			sepi();
		} finally {
			ProxySelector.setDefault(asal);
			server.stop(0);
		}
	}

	/** Logs in through the menu's login dialog, and waits for the reply. */
	static void login(MainActivity a, String no_mhs, String password) throws InterruptedException {
		menu(a, MainActivity.LOGIN);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.ed_no_mhs)).setText(no_mhs);
		((EditText) d.findViewById(R.id.ed_password)).setText(password);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		sepi();
	}

	/** Chooses a menu item of the options menu, and waits for the replies of the screen it opens. */
	static void menu(Activity a, int id) throws InterruptedException {
		shadowOf(a).clickMenuItem(id);
		idle();
		sepi();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Lets replies arrive until the condition holds, at most 15 s. */
	static void tunggu(BooleanSupplier syarat) throws InterruptedException {
		for (long akhir = System.currentTimeMillis() + 15000; System.currentTimeMillis() < akhir; ) {
			idle();
			if (syarat.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("waited in vain");
	}

	/** Waits until the activity shows every text given, and returns what it shows. */
	static String tunggu(final Activity a, final String... teks) throws InterruptedException {
		final String[] layar = { "" };
		try {
			tunggu(() -> {
				layar[0] = teks(a.getWindow().getDecorView());
				for (String t : teks) {
					if (!layar[0].contains(t)) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError e) {
			fail("not shown: " + String.join(", ", teks) + "\nscreen:\n" + layar[0]);
		}
		return layar[0];
	}

	/** The texts of a view's tree, a line each; a list gives every row its adapter holds. */
	static String teks(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ListView) {
			ListAdapter adapter = ((ListView) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				sb.append(teks(baris((ListView) v, i)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(teks(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Row i of a list (its header counted) as the list binds it. */
	static View baris(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Opens the activity that a was asked to start. */
	static <T extends Activity> T lanjut(Activity a, Class<T> c) {
		return Robolectric.buildActivity(c, shadowOf(a).getNextStartedActivity()).setup().get();
	}
}
