/*
 * Tests MainActivity's menu and the news, popular keyword and login flows under Robolectric,
 * against the stub service Layar starts. buka opens the activity once its first screen's reply is
 * in, and login goes through the menu's dialog. After every test, sepi waits until the app's queue
 * has nothing in flight.
 */
package valvator.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvator.com.Layar.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and its menu, the news, the popular keywords and the login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tungguBalasan() throws Exception {
		sepi();
	}

	@Test
	public void eachMenuItemShowsItsScreen() throws Exception {
		MainActivity a = buka();
		login(a, "131001", "rahasia1");
		Class<?>[] layar = { DaftarKeyword.class, DaftarKoleksi.class, DaftarKoleksiTugasAkhir.class,
				DaftarKoleksiJurnal.class, DaftarKoleksiUmum.class, DaftarPeminjamanTerbanyak.class,
				DaftarNews.class, DaftarKoleksiSedangDipinjam.class, DaftarKoleksiTelahDipinjam.class };
		// A text that only the screen's reply brings (Peminjaman Terbanyak: its year spinner's first year).
		String[] balasan = { "Tim Redaksi\nJurnal\n", "Jumlah Data :13", "Jumlah Data :4", "Jumlah Data :3",
				"Jumlah Data :20", LocalDate.now(ZoneOffset.UTC).getYear() + "\n", "Jam Layanan Ramadhan",
				"BC0004 - Pengantar Ekonomi Islam", "Jumlah Data :11" };
		// Index i is both the menu item chosen and the screen expected; the loop stops before
		// LOGIN.
		for (int i = 0; i < layar.length; i++) {
			menu(a, i);
			tunggu(a, balasan[i]);
			assertEquals(layar[i], a.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
			assertEquals(MainActivity.MENU[i], a.getTitle().toString());
		}
	}

	@Test
	public void aScreenLeftBeforeItsRepliesClosesItsDialogAndIgnoresThem() throws Exception {
		MainActivity a = buka();
		login(a, "131001", "rahasia1");
		// Every screen but the keyword list is opened and left at once, before its replies arrive;
		// no dialog it opened may stay showing.
		for (int i = 1; i < MainActivity.LOGIN; i++) {
			shadowOf(a).clickMenuItem(i);
			// Commits run later; executing them here makes the screen start and end within this
			// step.
			a.getSupportFragmentManager().executePendingTransactions();
			shadowOf(a).clickMenuItem(0);
			a.getSupportFragmentManager().executePendingTransactions();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(MainActivity.MENU[i], d.isShowing());
			}
			// Its replies are let in here, after the screen is gone, so they cannot reach the next
			// step.
			sepi();
		}
	}

	@Test
	public void newsComeTwoAPage() throws Exception {
		MainActivity a = buka();
		// With every reply empty, the news request fails and the failure toast is shown.
		kosong(() -> menu(a, 6));
		assertTrue(ShadowToast.showedToast("Gagal Menampilkan Data"));
		menu(a, 6);
		// Three news, two a page: the third is alone on page 2.
		String s = tunggu(a, "Jumlah Data :3", "Hal 1 dari 2", "Jam Layanan Ramadhan", "Koleksi Baru Ekonomi Islam");
		assertFalse(s.contains("Pelatihan Literasi Informasi"));
		a.findViewById(R.id.bt_next).performClick();
		s = tunggu(a, "Hal 2 dari 2", "3.\n", "Pelatihan Literasi Informasi");
		assertFalse(s.contains("Jam Layanan Ramadhan"));
	}

	@Test
	public void keywordRowShowsItsTypeAndOpensItsSearch() throws Exception {
		MainActivity a = buka();
		// A row's texts are keyword, type, filter and count, one per line.
		tunggu(a, "bank\nTugas Akhir\nJudul\n2\n", "Tim Redaksi\nJurnal\nPenulis\n");
		ListView lv = (ListView) a.findViewById(R.id.lv_daftar_keyword);
		int[] ikon = { R.drawable.keyword1, R.drawable.keyword2, R.drawable.keyword3, R.drawable.keyword4 };
		int bank = -1;
		for (int i = 0; i < lv.getCount(); i++) {
			DaftarKeywordModel m = (DaftarKeywordModel) lv.getItemAtPosition(i);
			View ikonBaris = baris(lv, i).findViewById(R.id.image_view_keyword);
			// The icon follows the type: menuKoleksi's 1 to 4 pick keyword1 to keyword4.
			assertEquals(ikon[MainActivity.menuKoleksi(m.getJenisKoleksi()) - 1],
					shadowOf(ikonBaris.getBackground()).getCreatedFromResId());
			if (m.getKeyword().equals("bank")) {
				bank = i;
			}
		}
		// Tapping the bank row, of type Tugas Akhir, opens the thesis search filtered by that
		// keyword: two of the four theses remain.
		lv.performItemClick(baris(lv, bank), bank, bank);
		idle();
		assertEquals(DaftarKoleksiTugasAkhir.class, a.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
		String s = tunggu(a, "Jumlah Data :2", "Peran Bank Syariah bagi UMKM di Surakarta", "Akad Murabahah di Bank Syariah Surakarta");
		assertFalse(s.contains("Manajemen Pendidikan Pesantren"));
		assertEquals("bank", ((EditText) a.findViewById(R.id.ed_keyword_ta)).getText().toString());
	}

	@Test
	public void loginStoresTheMemberAndAWrongPasswordNothing() throws Exception {
		MainActivity a = buka();
		// Mode 0 is MODE_PRIVATE; this is the file that login writes.
		SharedPreferences sesi = a.getSharedPreferences("mlibsys-iainsurakarta", 0);
		// A wrong password gets an empty reply: a failure toast, and nothing stored.
		login(a, "131002", "salah");
		tunggu(() -> "Login gagal".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sesi.contains("no_mhs"));
		login(a, "131002", "rahasia2");
		tunggu(() -> "Login berhasil".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("131002", sesi.getString("no_mhs", null));
		// id_anggota comes from the reply, not from what was typed.
		assertEquals("2", sesi.getString("id_anggota", null));
	}
}
