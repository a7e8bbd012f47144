/*
 * Drives MainActivity under Robolectric through member 131001's current loans, renewal, loan
 * history and most-borrowed screens, checking the texts shown and the dialogs that answer. masuk
 * logs in and waits for the stored member number, and pinjaman builds on it by opening menu item 7
 * and waiting for the three loan rows. perpanjang clicks a row's renew button and reads the most
 * recent AlertDialog. Every expected date is an offset of HARI_INI, so the assertions follow the
 * day of the run, and sepi runs after each test.
 */
package valvator.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static valvator.com.Layar.*;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A member's loans, their renewal, the loan history and the most borrowed. */
@RunWith(RobolectricTestRunner.class)
public class PinjamanTest {

	/**
	 * Taken in UTC once per class; for example, the renewed return date is expected at HARI_INI
	 * plus 7 days.
	 */
	private static final LocalDate HARI_INI = LocalDate.now(ZoneOffset.UTC);

	@After
	public void tungguBalasan() throws Exception {
		sepi();
	}

	/** MainActivity with member 131001 logged in. */
	private static MainActivity masuk() throws Exception {
		MainActivity a = buka();
		login(a, "131001", "rahasia1");
		// Login is finished only once no_mhs has been written to this preferences file, so later
		// menus act as member 131001.
		tunggu(() -> a.getSharedPreferences("mlibsys-iainsurakarta", 0).contains("no_mhs"));
		return a;
	}

	private static MainActivity pinjaman() throws Exception {
		MainActivity a = masuk();
		menu(a, 7);
		// These titles are rows 0, 1 and 2, the indices that perpanjang is given in the renewal
		// test.
		tunggu(a, "BC0004 - Pengantar Ekonomi Islam", "BC0011 - Psikologi Pendidikan", "BC0008 - Pengantar Studi Islam");
		return a;
	}

	/** Presses loan row i's renew button and returns the dialog that answers. */
	private static AlertDialog perpanjang(MainActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv_daftar_koleksi_sedang_dipinjam);
		baris(lv, i).findViewById(R.id.btn_perpanjang_koleksi).performClick();
		// The latest dialog is the one the click just opened, so this must be read straight after
		// performClick.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String pesan(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void currentLoansShowTheLateFineInRedAndItsTotalInWords() throws Exception {
		MainActivity a = pinjaman();
		// Only the late row 0 carries a fine, so its 1500 is the whole total, also written out in
		// words.
		tunggu(a, "Total Denda : Rp 1500.0", "Terbilang : seribu lima ratus rupiah");
		ListView lv = (ListView) a.findViewById(R.id.lv_daftar_koleksi_sedang_dipinjam);
		TextView telat = (TextView) baris(lv, 0).findViewById(R.id.tv_denda);
		TextView tepat = (TextView) baris(lv, 1).findViewById(R.id.tv_denda);
		assertEquals("1500", telat.getText().toString());
		assertEquals(a.getResources().getColor(R.color.bg_color_red), telat.getCurrentTextColor());
		assertEquals("0", tepat.getText().toString());
		assertEquals(a.getResources().getColor(R.color.font_text_color), tepat.getCurrentTextColor());
	}

	@Test
	public void renewalIsRefusedWithAFineOrPastTheMaximumElseGranted() throws Exception {
		MainActivity a = pinjaman();
		// Row 0 is refused for its late fine, row 1 for reaching the two-renewal maximum, and only
		// row 2 is granted.
		assertEquals("Maaf, koleksi tidak dapat diperpanjang karena anda memiliki denda keterlambatan (ke operator)...",
				pesan(perpanjang(a, 0)));
		assertEquals("Maaf, koleksi tidak dapat diperpanjang karena memiliki maksimal perpanjangan : 2 x",
				pesan(perpanjang(a, 1)));

		perpanjang(a, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success message comes in a later dialog, so the test waits until the newest dialog's
		// text starts with Terimakasih.
		tunggu(() -> pesan(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Terimakasih"));
		assertEquals("Terimakasih, koleksi telah sukses diperpanjang ke : 1", pesan(ShadowAlertDialog.getLatestAlertDialog()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Closing the success dialog starts a fresh MainActivity, which lanjut returns.
		MainActivity b = lanjut(a, MainActivity.class);
		String s = tunggu(b, "BC0008 - Pengantar Studi Islam", "Tgl.Kembali : " + HARI_INI.plusDays(7));
		assertEquals("Sedang Dipinjam", b.getTitle().toString());
		// The return date five days on must no longer be shown for the renewed loan.
		assertFalse(s.contains("Tgl.Kembali : " + HARI_INI.plusDays(5)));
	}

	@Test
	public void loanHistoryIsPaged() throws Exception {
		MainActivity a = masuk();
		menu(a, 8);
		// Eleven records give two pages; Pengantar Manajemen, borrowed 500 days ago, is only on
		// page 2 as entry 11.
		String s = tunggu(a, "Jumlah Data :11", "Hal 1 dari 2", "Tgl.Pinjam : " + HARI_INI.minusDays(30));
		assertFalse(s.contains("Pengantar Manajemen"));
		a.findViewById(R.id.bt_next).performClick();
		tunggu(a, "Hal 2 dari 2", "11.\n", "Pengantar Manajemen", "Tgl.Pinjam : " + HARI_INI.minusDays(500));
	}

	@Test
	public void mostBorrowedByYearAndMonth() throws Exception {
		MainActivity a = buka();
		menu(a, 5);
		Spinner tahun = (Spinner) a.findViewById(R.id.sp_tahun_peminjaman_terbanyak);
		// The year list holds two entries, this year first and last year second.
		tunggu(() -> tahun.getCount() == 2);
		assertEquals(String.valueOf(HARI_INI.getYear()), tahun.getItemAtPosition(0));
		assertEquals(String.valueOf(HARI_INI.getYear() - 1), tahun.getItemAtPosition(1));

		LocalDate bulan_lalu = HARI_INI.minusDays(30);
		// Thirty days back can fall in last year: a run on 10 January gives 11 December, so index
		// 1 and month index 11.
		tahun.setSelection(bulan_lalu.getYear() == HARI_INI.getYear() ? 0 : 1);
		((Spinner) a.findViewById(R.id.sp_bulan_peminjaman_terbanyak)).setSelection(bulan_lalu.getMonthValue() - 1);
		idle();
		a.findViewById(R.id.bt_cari_peminjaman_terbanyak).performClick();
		sepi();
		String s = tunggu(a, "Pengantar Ilmu Hadis\n", "Jumlah Peminjaman :3 x", "Ulumul Hadis\n", "Jumlah Peminjaman :2 x");
		assertFalse(s.contains("Jumlah Peminjaman :4 x"));

		// A year ago this month: between the loans of 300 and 400 days ago, so none.
		tahun.setSelection(1);
		((Spinner) a.findViewById(R.id.sp_bulan_peminjaman_terbanyak)).setSelection(HARI_INI.getMonthValue() - 1);
		idle();
		a.findViewById(R.id.bt_cari_peminjaman_terbanyak).performClick();
		sepi();
		tunggu(a, "Jumlah Data :0");
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_daftar_peminjaman_terbanyak)).getCount());
	}
}
