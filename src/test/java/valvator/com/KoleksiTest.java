/*
 * Tests the collection searches, related collections, detail screen and cover zoom under
 * Robolectric, against the local service stub that Layar starts. Each test opens MainActivity
 * through buka. It moves between screens with menu, or starts the next activity with lanjut. It
 * then checks the texts tunggu finds once replies arrive. After every test, sepi waits until the
 * app's queue has nothing in flight, so a late reply cannot land in the next test.
 */
package valvator.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvator.com.Layar.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The collection searches, related collections, detail and cover zoom. */
@RunWith(RobolectricTestRunner.class)
public class KoleksiTest {

	@After
	public void tungguBalasan() throws Exception {
		sepi();
	}

	/** Searches for kata and waits for every reply of the search. */
	private static void cari(Activity a, int keyword, int tombol, String kata) throws InterruptedException {
		((EditText) a.findViewById(keyword)).setText(kata);
		a.findViewById(tombol).performClick();
		sepi();
	}

	/** Searches for kata while the service answers empty, and checks that the failure is told. */
	private static void cariGagal(Activity a, int keyword, int tombol, String kata) throws Exception {
		// Inside kosong every reply is an empty body. JsonArrayPostRequest rejects it, so the
		// screen's error listener must show the toast.
		kosong(() -> cari(a, keyword, tombol, kata));
		assertEquals("Gagal Menampilkan Data", ShadowToast.getTextOfLatestToast());
	}

	/** The first book row of the list, once it shows. */
	private static View bukuPertama(MainActivity a) throws Exception {
		menu(a, 1);
		tunggu(a, "Pengantar Ilmu Hadis");
		// Row 1, because baris counts the list's header as row 0.
		return baris((ListView) a.findViewById(R.id.lv_daftar_koleksi), 1);
	}

	@Test
	public void bookSearchCountsPagesSearchesAndRefreshes() throws Exception {
		MainActivity a = buka();
		menu(a, 1);
		// Thirteen books, ten a page: rows 1 to 10 are on page 1, so 11 is absent there, and rows
		// 11 to 13 are on page 2.
		String s = tunggu(a, "Jumlah Data :13", "Hal 1 dari 2", "10.\n", "Bank dan Lembaga Keuangan Syariah");
		assertFalse(s.contains("11.\n"));
		a.findViewById(R.id.bt_next).performClick();
		s = tunggu(a, "Hal 2 dari 2", "11.\n", "13.\n", "Pengantar Manajemen");
		assertFalse(s.contains("Pengantar Ilmu Hadis"));

		// A keyword search returns to page 1 and recounts: three books match.
		cari(a, R.id.ed_keyword, R.id.bt_cari, "HADIS");
		s = tunggu(a, "Jumlah Data :3", "Metodologi Penelitian Hadis", "Hal 1 dari 1");
		assertFalse(s.contains("Pengantar Manajemen"));

		Spinner filter = (Spinner) a.findViewById(R.id.jns_type);
		// The second filter choice; idle lets the spinner's selection callback run before
		// searching.
		filter.setSelection(1);
		idle();
		cari(a, R.id.ed_keyword, R.id.bt_cari, "abuddin");
		s = tunggu(a, "Jumlah Data :2", "Metodologi Studi Islam", "Pengantar Studi Islam");

		// No match: the count drops to 0 and a dialog says the keyword was not found.
		cari(a, R.id.ed_keyword, R.id.bt_cari, "zzz");
		tunggu(a, "Jumlah Data :0");
		assertEquals("Pencarian Keyword 'zzz' tidak ditemukan...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// header and footer alone: the list was told that its rows are gone
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_daftar_koleksi)).getCount());

		// An empty keyword leaves the previous result, count 0, on screen.
		cari(a, R.id.ed_keyword, R.id.bt_cari, "");
		assertTrue(teks(a.getWindow().getDecorView()).contains("Jumlah Data :0"));

		// Refresh reloads all thirteen books and sets the filter back to its first choice, Judul.
		a.findViewById(R.id.bt_refesh).performClick();
		tunggu(a, "Jumlah Data :13", "Pengantar Ilmu Hadis");
		assertEquals("Judul", filter.getSelectedItem());
	}

	@Test
	public void thesisSearchShowsSupervisors() throws Exception {
		MainActivity a = buka();
		menu(a, 2);
		tunggu(a, "Jumlah Data :4", "Peran Bank Syariah bagi UMKM di Surakarta", "Dr. Muhammad Rais", "Drs. Sukirno");
		// A failed search keeps the four theses already listed.
		cariGagal(a, R.id.ed_keyword_ta, R.id.bt_cari_ta, "bank");
		tunggu(a, "Jumlah Data :4", "Manajemen Pendidikan Pesantren");

		Spinner filter = (Spinner) a.findViewById(R.id.jns_type_ta);
		// The filter is moved off Judul so that the refresh below has something to reset.
		filter.setSelection(1);
		idle();
		a.findViewById(R.id.bt_refesh_ta).performClick();
		sepi();
		assertEquals("Judul", filter.getSelectedItem());
	}

	@Test
	public void journalSearchShowsJournals() throws Exception {
		MainActivity a = buka();
		menu(a, 3);
		String s = tunggu(a, "Jumlah Data :3", "Jurnal Studi Hadis Vol. 2", "Jurnal Ilmiah");
		assertFalse(s.contains("Ulumul Hadis"));
	}

	@Test
	public void searchOfAllCollectionsLooksInEveryField() throws Exception {
		MainActivity a = buka();
		menu(a, 4);
		// All collection types together give twenty rows; the second page ends at row 20.
		tunggu(a, "Jumlah Data :20");
		a.findViewById(R.id.bt_next).performClick();
		tunggu(a, "Hal 2 dari 2", "20.\n");
		cari(a, R.id.ed_keyword_umum, R.id.bt_cari_umum, "hadis");
		// The search spans more than one type: a journal title is among the five matches.
		String s = tunggu(a, "Jumlah Data :5", "Kualitas Hadis tentang Puasa Sunnah", "Jurnal Studi Hadis Vol. 2", "Hal 1 dari 1");
		assertFalse(s.contains("Pengantar Manajemen"));
		cariGagal(a, R.id.ed_keyword_umum, R.id.bt_cari_umum, "islam");
		tunggu(a, "Jumlah Data :5", "Kualitas Hadis tentang Puasa Sunnah");
	}

	@Test
	public void relatedCollectionsShareTheSubjectAndType() throws Exception {
		MainActivity a = buka();
		bukuPertama(a).findViewById(R.id.btn_link_koleksi).performClick();
		DaftarKoleksiTerkait t = lanjut(a, DaftarKoleksiTerkait.class);
		// Related to the first book by its subject, Hadis; the journal on that subject is left out
		// because its type differs.
		String s = tunggu(t, "Berdasarkan Subyek : Hadis", "Jumlah Data :2", "Ulumul Hadis", "Metodologi Penelitian Hadis");
		assertFalse(s.contains("Jurnal Studi Hadis"));
		cari(t, R.id.ed_keyword_terkait, R.id.bt_cari_terkait, "ulumul");
		tunggu(t, "Jumlah Data :1");
		cariGagal(t, R.id.ed_keyword_terkait, R.id.bt_cari_terkait, "hadis");
		tunggu(t, "Jumlah Data :1", "Ulumul Hadis");
		cari(t, R.id.ed_keyword_terkait, R.id.bt_cari_terkait, "zzz");
		tunggu(t, "Jumlah Data :0");
		// Only header and footer remain after a search with no match.
		assertEquals(2, ((ListView) t.findViewById(R.id.lv_daftar_koleksi_terkait)).getCount());

		menu(a, 2);
		tunggu(a, "Peran Bank Syariah");
		// The first thesis's related link opens the same screen, here with one thesis.
		baris((ListView) a.findViewById(R.id.lv_daftar_koleksi_ta), 1).findViewById(R.id.btn_link_koleksi_ta).performClick();
		tunggu(lanjut(a, DaftarKoleksiTerkait.class), "Jumlah Data :1", "Akad Murabahah di Bank Syariah Surakarta");
	}

	@Test
	public void detailShowsTheCollectionFromTheService() throws Exception {
		MainActivity a = buka();
		bukuPertama(a).findViewById(R.id.btn_info_koleksi).performClick();
		// The title comes from the Intent, the rest from the detail reply.
		tunggu(lanjut(a, DetailKoleksi.class), "Pengantar Ilmu Hadis", "Ahmad Fauzi", "Pustaka Pelajar",
				"Yogyakarta", "2015", "297.3 FAU p", "Hadis");
	}

	@Test
	public void coverZoomsAndCloses() throws Exception {
		MainActivity a = buka();
		bukuPertama(a).findViewById(R.id.iv_cover).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The zoom dialog closes through its own button.
		d.findViewById(R.id.bt_zoom_keluar).performClick();
		assertFalse(d.isShowing());
	}
}
