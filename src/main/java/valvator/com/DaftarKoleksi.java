/*
 * Searches the book collection on the server and shows the matches ten per page. A search first
 * sends a count request (what=jumlah); its reply sets the total and the page count, and only a
 * non-zero total leads to the page request (what=daftar), whose JSON array is parsed into
 * DaftarKoleksiModel items in the list the adapter shows. Both requests read the shared fields
 * keyword, page number, filter and collection type, while the paging buttons change only the page
 * number and fetch that page. The fragment needs a Bundle with filter and keyword before its view
 * is created.
 */
package valvator.com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarKoleksi extends Fragment {

	private static final String TAG = DaftarKoleksi.class.getSimpleName();
	private ListView listView;
	private DaftarKoleksiAdapter adapter;
	private ImageButton b_first, b_prev, b_next, b_last, b_cari, b_refresh;
	private TextView tv_paging, tv_info;
	private Spinner  spFilter;
	private EditText e_keyword;
	private ProgressDialog pDialog;
	/**
	 * Both requests go to this one endpoint; the what parameter, jumlah or daftar, tells the
	 * server which answer to send.
	 */
	private String url = Config.LINK_URL + "koleksi";
	private List<DaftarKoleksiModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiModel>();
	ArrayList<String> checkedValue = new ArrayList<String>();
	
	/**
	 * hal_ke is the 1-based current page and jumlah_halaman the page count from the last count
	 * reply; before any reply the indicator reads page 1 of 0.
	 */
	private Integer jumlah_koleksi = 0, jumlah_halaman = 0, hal_ke = 1;
	private String ky = null;	
	JSONParser jParser = new JSONParser();
	JSONArray products = null;
	
    /**
     * Search settings read by both requests; var_jenis_koleksi is only ever set to Semua Jenis
     * Koleksi here, while var_filter follows the spinner.
     */
    private String var_jenis_koleksi="Semua Jenis Koleksi",var_filter="Judul";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.daftar_koleksi, container, false);
		listView = (ListView) v.findViewById(R.id.lv_daftar_koleksi);

		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header,
				null));
		listView.addFooterView(inflater.inflate(R.layout.paging, null));

		adapter = new DaftarKoleksiAdapter(getActivity(), mDaftarKoleksi);
		listView.setAdapter(adapter);

		b_first = (ImageButton) v.findViewById(R.id.bt_first);
		b_prev = (ImageButton) v.findViewById(R.id.bt_prev);
		b_next = (ImageButton) v.findViewById(R.id.bt_next);
		b_last = (ImageButton) v.findViewById(R.id.bt_last);
		tv_info = (TextView)v.findViewById(R.id.tv_info_jumlah_data);
		tv_paging = (TextView)v.findViewById(R.id.tv_paging);			
		b_cari = (ImageButton)v.findViewById(R.id.bt_cari);
		b_refresh = (ImageButton)v.findViewById(R.id.bt_refesh);
		e_keyword = (EditText)v.findViewById(R.id.ed_keyword);
        // Without an arguments Bundle this line throws; a null or unknown filter leaves the
        // spinner on position 0.
        var_filter=getArguments().getString("filter");
		ky = getArguments().getString("keyword");

		e_keyword.setText(ky);
		
		spFilter = (Spinner) v.findViewById(R.id.jns_type);
		ArrayAdapter<CharSequence> adapFilter = ArrayAdapter.createFromResource(getActivity(), R.array.array_filter, R.layout.spinner_item);
		adapFilter.setDropDownViewResource(R.layout.spinner_item);
		spFilter.setAdapter(adapFilter);
		spFilter.setOnItemSelectedListener(new OnFilterSelectedListener());
		// Selecting the saved filter fires OnFilterSelectedListener, which writes the same text
		// back into var_filter.
		spFilter.setSelection(getIndexFilter(spFilter,var_filter));

		
		// The first load starts with the count request, which asks for page 1 only if something is
		// found.
		daftar_jumlah_koleksi("1", ky);
			
		b_first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hal_ke = 1;
				daftar_koleksi(String.valueOf(hal_ke), ky);				
				
			}
		});
		
		b_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Never goes below page 1; on page 1 the same page is fetched again.
				if (hal_ke > 1) {
					hal_ke = hal_ke - 1;
				} else {
					hal_ke = 1;
				}
				
				daftar_koleksi(String.valueOf(hal_ke), ky);
			}
		});
		
		b_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops at the last page: with 3 pages, pressing next on page 3 leaves hal_ke at 3
				// and reloads that page.
				if (hal_ke < jumlah_halaman) {
					hal_ke = hal_ke + 1;
				} else if(hal_ke == jumlah_halaman) {
					hal_ke = jumlah_halaman;
				}
				daftar_koleksi(String.valueOf(hal_ke), ky);
			}
		});
		
		b_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Page 1 while no page has been counted.
				hal_ke = Math.max(jumlah_halaman, 1);
				daftar_koleksi(String.valueOf(hal_ke), ky);	
			}
		});
		
		b_cari.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ky = e_keyword.getText().toString();
				// An empty keyword is ignored here, unlike refresh, which sends an empty keyword.
				if(!ky.equals("")){
					hal_ke = 1;
					daftar_jumlah_koleksi("1", ky);
					
				}				
			}
		});
					
		b_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the search state, the filter spinner back to "Judul" with it.
				var_jenis_koleksi = "Semua Jenis Koleksi";
				var_filter = "Judul";
				spFilter.setSelection(getIndexFilter(spFilter, var_filter));
				e_keyword.setText("");
				ky = "";
				hal_ke = 1;
				daftar_jumlah_koleksi("1", ky);
			}
		});
			
		return v;
	}
	
	/**
	 * Returns the position of the last item equal to myString, or 0 when none matches, which
	 * includes a null myString.
	 */
	private int getIndexFilter(Spinner spinner, String myString)
	{
	 int index = 0;
	 for (int i=0;i<spinner.getCount();i++){
	  if (spinner.getItemAtPosition(i).equals(myString)){
	   index = i;
	   }
	 }
	 return index;
	}
	
	public class OnFilterSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Only stores the choice; nothing is requested until a search, refresh or page button
			// runs.
			var_filter = parent.getItemAtPosition(pos).toString();

		}

	
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	/**
	 * Fetches one page of the list; page is the 1-based number as text, and the list and adapter
	 * are changed only in the response callback.
	 */
	private void daftar_koleksi(String page,final String keyword) {
		showpDialog();
		
		Map<String, String> params;
		params = new HashMap<String, String>();
		params.put("what", "daftar");
		params.put("page", page);
		params.put("jns_buku", var_jenis_koleksi);
		params.put("filter", var_filter);
		params.put("keyword", keyword);
		params.put("jenis_koleksi", "Buku");

		JsonArrayPostRequest koleksiReq = new JsonArrayPostRequest(url,
				new Response.Listener<JSONArray>() {
					
					@Override
					public void onResponse(JSONArray response) {
						Log.d(TAG, response.toString());
						hidepDialog();

						// The old page is dropped before parsing, so an empty array leaves an
						// empty list.
						mDaftarKoleksi.clear();

						// Parsing json
						for (int i = 0; i < response.length(); i++) {
							// getString throws for a missing key, so an item lacking any field is
							// skipped while the rest of the page still shows.
							try {

								JSONObject obj = response.getJSONObject(i);
								DaftarKoleksiModel kol = new DaftarKoleksiModel();
								// nomor gets a trailing dot for display: "7" becomes "7.".
								kol.setNo(obj.getString("nomor") + ".");								
								kol.setJudul(obj.getString("judul"));
								kol.setPenulis(obj.getString("penulis"));
								kol.setKota(obj.getString("kota"));								
								kol.setUrlImgCover(obj.getString("url_img_cover"));
								kol.setId(obj.getString("id"));
								kol.setKdJnsBuku(obj.getString("kd_jns_buku"));
								kol.setKdBuku(obj.getString("kd_buku"));
								kol.setTerbitanBerseri(obj.getString("terbitan_berseri"));
								kol.setJnsBuku(obj.getString("jns_buku"));
								kol.setNomorPanggil(obj.getString("nomor_panggil"));
								kol.setKelas(obj.getString("kelas"));
								kol.setTampilNomorPanggil(obj.getString("tampil_nomor_panggil"));
								kol.setPenulis1(obj.getString("penulis1"));
								kol.setPenulis2(obj.getString("penulis2"));
								kol.setPenulis3(obj.getString("penulis3"));
								kol.setDigJudul(obj.getString("dig_judul"));
								kol.setDigPenulis(obj.getString("dig_penulis"));
								kol.setJnsBuku(obj.getString("jns_buku"));
								kol.setPenerbit(obj.getString("penerbit"));
								kol.setKota(obj.getString("kota"));
								kol.setThnTerbit(obj.getString("th_terbit"));
								kol.setSubyek(obj.getString("subyek"));
								// Fixed to Buku; the adapter passes this on as jenis_koleksi when
								// opening the related list.
								kol.setJenisKoleksi("Buku");
								mDaftarKoleksi.add(kol);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// The adapter holds this same list, so without this call the ListView
						// keeps showing the old rows.
						adapter.notifyDataSetChanged();

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
							
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hidepDialog();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
						}
					}

				},params);

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(koleksiReq);
	}
		
	private void showpDialog() {		
		// The indicator is updated when the request starts, not when the reply arrives. A dialog
		// still open for an earlier request is closed first.
		hidepDialog();
		tv_paging.setText("Hal " + hal_ke + " dari " + jumlah_halaman);
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman " + hal_ke + " dari " + jumlah_halaman + "...");
		pDialog.show();		
	
	}

	/**
	 * Does nothing when no dialog is open, so it can be called from the callbacks, from
	 * showpDialog and from onDestroyView alike.
	 */
	private void hidepDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes a dialog still open for a pending request so it is not left showing after the
		// view is gone.
		hidepDialog();
	}
	
	/**
	 * Asks the server for the number of matches for keyw, works out the page count, then loads
	 * page pg; no progress dialog is shown for this step.
	 */
	private void daftar_jumlah_koleksi(final String pg,final String keyw){
		
		StringRequest postRequest = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					
							@Override
							public void onResponse(String response) {
								// The screen was left before the reply came.
								if (getActivity() == null) {
									return;
								}

								// keep only the digits of the response as the total count; a reply
								// without any is a failure
								try {
									// A digit string beyond the int range also throws and ends in
									// the same toast; a reply such as a quoted 25 yields 25.
									jumlah_koleksi = Integer.parseInt(response.replaceAll("[\\D]", ""));
								} catch (NumberFormatException e) {
									Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
									return;
								}

								// Ten items per page, rounded up: 25 items give 25 / 10 = 2 plus 1
								// for the remainder 5, so 3 pages, while 20 give exactly 2.
								jumlah_halaman = jumlah_koleksi / 10;
								if (jumlah_koleksi % 10 > 0) {
									jumlah_halaman++;
								}

								tv_info.setText("Jumlah Data :"
										+ String.valueOf(jumlah_koleksi));

								// No matches: the list is emptied so rows of an earlier search
								// disappear, and no page request is made.
								if (jumlah_koleksi == 0) {
									mDaftarKoleksi.clear();
									adapter.notifyDataSetChanged();
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								    builder.setIcon(R.drawable.logo_kecil);
								    builder.setTitle("Info");
								    builder.setMessage("Pencarian Keyword '"+keyw+"' tidak ditemukan...")
							        .setCancelable(false)
							        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int id) {
							                 dialog.cancel();
							            }
							        });						
							        builder.show();
								} else {
									// The page is fetched only after jumlah_halaman is set, so
									// showpDialog prints the new page count.
									daftar_koleksi(pg, keyw);
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// The fragment may be detached by the time the error arrives, and
								// the Toast needs a Context.
								if (getActivity() == null) {
									return;
								}
								Toast.makeText(getActivity(),
										"Gagal Menampilkan Data", Toast.LENGTH_SHORT)
										.show();
							}

						}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("what", "jumlah");
						params.put("keyword", keyw);
						params.put("jns_buku", var_jenis_koleksi);
						params.put("filter", var_filter);
						params.put("no_mhs", "");
						params.put("jenis_koleksi", "Buku");
						return params;
					}

				};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(postRequest);

	}
	
}
