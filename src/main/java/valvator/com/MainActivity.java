/*
 * Shows one screen at a time as the fragment in R.id.container. Menu item ids equal their index in
 * MENU. LOGIN opens a login dialog, and any other id goes to tampilkan. tampilkan picks the
 * fragment, gives it filter and keyword arguments, titles the activity from MENU and stores the
 * index as the Intent's "menu" extra. onCreate reads that extra back, 0 when absent, so the
 * keyword list is the first screen.
 */
package valvator.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The start: one container holding the screen chosen from the options menu. The screen shown is
 * kept in the Intent ("menu"), so relaunching that Intent comes back to it.
 */
public class MainActivity extends FragmentActivity {

	/** The menu; an item's id is its index. */
	static final String[] MENU = { "Keyword Populer", "Koleksi Buku", "Tugas Akhir", "Jurnal",
			"Semua Koleksi", "Peminjaman Terbanyak", "News", "Sedang Dipinjam", "Telah Dipinjam",
			"Login" };
	/**
	 * The index of Login in MENU; the two must agree.
	 */
	static final int LOGIN = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tampilkan(getIntent().getIntExtra("menu", 0), null, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MENU.length; i++) {
			// Each item's id and order are its index, which onOptionsItemSelected and tampilkan
			// read back.
			menu.add(Menu.NONE, i, i, MENU[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == LOGIN) {
			login();
		} else {
			tampilkan(item.getItemId(), null, null);
		}
		return true;
	}

	/** The search screen of a collection type: Buku, Tugas Akhir, Jurnal, else all. */
	static int menuKoleksi(String jenis_koleksi) {
		// Matching is exact and case-sensitive; any other type maps to 4, the all-collections
		// search.
		if (jenis_koleksi.equals("Buku")) {
			return 1;
		} else if (jenis_koleksi.equals("Tugas Akhir")) {
			return 2;
		} else if (jenis_koleksi.equals("Jurnal")) {
			return 3;
		}
		return 4;
	}

	/**
	 * Shows screen menu. Search screens get filter and keyword, by default "Judul" ("Semua" for
	 * all collections) and "".
	 */
	public void tampilkan(int menu, String filter, String keyword) {
		Fragment f;
		// 0 and any index outside 1 to 8 show the keyword list.
		switch (menu) {
		case 1: f = new DaftarKoleksi(); break;
		case 2: f = new DaftarKoleksiTugasAkhir(); break;
		case 3: f = new DaftarKoleksiJurnal(); break;
		case 4: f = new DaftarKoleksiUmum(); break;
		case 5: f = new DaftarPeminjamanTerbanyak(); break;
		case 6: f = new DaftarNews(); break;
		case 7: f = new DaftarKoleksiSedangDipinjam(); break;
		case 8: f = new DaftarKoleksiTelahDipinjam(); break;
		default: f = new DaftarKeyword();
		}
		Bundle args = new Bundle();
		// Example: tampilkan(4, null, null) gives filter Semua and an empty keyword; tampilkan(2,
		// null, null) gives Judul.
		args.putString("filter", filter != null ? filter : menu == 4 ? "Semua" : "Judul");
		args.putString("keyword", keyword != null ? keyword : "");
		f.setArguments(args);
		// Recorded so that an activity recreated from this Intent opens the same screen.
		getIntent().putExtra("menu", menu);
		setTitle(MENU[menu]);
		// replace drops the previous fragment. Without addToBackStack, Back leaves the activity
		// rather than returning to that fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
	}

	/** Asks anggota what=login; a row back is the member, kept in the session. */
	private void login() {
		final View v = getLayoutInflater().inflate(R.layout.login, null);
		new AlertDialog.Builder(this).setTitle("Login").setView(v)
				.setPositiveButton("Login", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Both fields are read from the dialog's view at the moment Login is
						// pressed.
						Map<String, String> params = new HashMap<String, String>();
						params.put("what", "login");
						params.put("no_mhs", ((EditText) v.findViewById(R.id.ed_no_mhs)).getText().toString());
						params.put("password", ((EditText) v.findViewById(R.id.ed_password)).getText().toString());
						AppController.getInstance().addToRequestQueue(new JsonArrayPostRequest(
								Config.LINK_URL + "anggota", new Response.Listener<JSONArray>() {
									@Override
									public void onResponse(JSONArray response) {
										try {
											// An empty array means no member matched: nothing is
											// stored, and any earlier session stays.
											if (response.length() == 0) {
												Toast.makeText(MainActivity.this, "Login gagal", Toast.LENGTH_SHORT).show();
												return;
											}
											// Only the first row is kept; commit writes both
											// values synchronously before the success toast.
											getSharedPreferences("mlibsys-iainsurakarta", Context.MODE_PRIVATE).edit()
													.putString("id_anggota", response.getJSONObject(0).getString("id_anggota"))
													.putString("no_mhs", response.getJSONObject(0).getString("no_mhs"))
													.commit();
											Toast.makeText(MainActivity.this, "Login berhasil", Toast.LENGTH_SHORT).show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										Toast.makeText(MainActivity.this, "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
									}
								}, params));
					}
				}).setNegativeButton("Batal", null).show();
	}
}
