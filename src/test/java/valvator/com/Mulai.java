package valvator.com;

import static valvator.com.Layar.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher, left out of the test run: opens MainActivity against the stub, logs in with
 * -Dlogin=NO_MHS:PASSWORD if given, chooses the menu item -Dmenu=N (0 by default, the first
 * screen) and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Mulai {

	@Test
	public void mulai() throws Exception {
		MainActivity a = buka();
		String login = System.getProperty("login");
		if (login != null) {
			login(a, login.split(":")[0], login.split(":")[1]);
		}
		int menu = Integer.getInteger("menu", 0);
		if (menu > 0) {
			menu(a, menu);
		}
		System.out.println("== " + a.getTitle() + " ==\n" + teks(a.findViewById(R.id.container)));
	}
}
