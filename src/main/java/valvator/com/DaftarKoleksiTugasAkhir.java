/*
 * Shows a paged list of "Tugas Akhir" collection items fetched from the server, 10 items per page.
 * A load starts with daftar_jumlah_koleksi, which posts a count request, stores the item and page
 * totals, and then calls daftar_koleksi for the wanted page unless the count is zero.
 * daftar_koleksi posts a list request and refills mDaftarKoleksi, the list the adapter draws from.
 * Paging buttons change hal_ke and call daftar_koleksi directly, using the page total from the
 * last count. Search and refresh go through the count again. Both requests read the shared
 * keyword, filter and type fields at send time.
 */
package valvator.com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class DaftarKoleksiTugasAkhir extends Fragment {
	private static final String TAG = DaftarKoleksi.class.getSimpleName();	
	private ProgressDialog pDialog;
	private ListView listView;
	private DaftarKoleksiTAAdapter adapter;
	private ImageButton  b_refresh,b_cari, b_first, b_prev, b_next, b_last;
	private TextView tv_info;
	private EditText e_keyword;
	private SharedPreferences sharedpreferences;
	private Spinner spFilter;
	
	
	/**
	 * Both requests go to this one address; the "what" parameter ("jumlah" or "daftar") tells the
	 * server which answer to give.
	 */
	private String url = Config.LINK_URL + "koleksi";
	/**
	 * The adapter holds this same list, so it is only cleared and refilled, never replaced; a new
	 * list object would not reach the adapter.
	 */
	private List<DaftarKoleksiModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiModel>();
	ArrayList<String> checkedValue=new ArrayList<String>();
	private Integer jumlah_koleksi=0;
	/**
	 * Stays 0 until the first count reply arrives, so paging pressed before then stays on page 1.
	 */
	private Integer jumlah_halaman=0;
	/**
	 * One-based number of the page being shown or requested.
	 */
	private Integer hal_ke=1;
	private String ky=null;
	
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	
	// JSON array
	JSONArray products = null;
	private TextView tv_paging;
	/**
	 * Sent with every request; only refresh assigns it, and always to this same default.
	 */
	private String var_jenis_koleksi="Semua Jenis Koleksi";
	private String var_filter="Judul";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for the fragment
		View	v = inflater.inflate(R.layout.daftar_koleksi_tugasakhir, container, false);
		listView = (ListView) v.findViewById(R.id.lv_daftar_koleksi_ta);
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));
         listView.addFooterView(inflater.inflate(R.layout.paging, null));		
		adapter = new DaftarKoleksiTAAdapter(getActivity(),mDaftarKoleksi);
		listView.setAdapter(adapter);
		
		b_first=(ImageButton)v.findViewById(R.id.bt_first);
		b_prev=(ImageButton)v.findViewById(R.id.bt_prev);
		b_next=(ImageButton)v.findViewById(R.id.bt_next);
		b_last=(ImageButton)v.findViewById(R.id.bt_last);
	
		tv_info=(TextView)v.findViewById(R.id.tv_info_jumlah_data);
		tv_paging=(TextView)v.findViewById(R.id.tv_paging);
		b_cari=(ImageButton)v.findViewById(R.id.bt_cari_ta);
		b_refresh=(ImageButton)v.findViewById(R.id.bt_refesh_ta);
		e_keyword=(EditText)v.findViewById(R.id.ed_keyword_ta);
		 // The fragment must be created with an arguments bundle; without one, getArguments() is
		 // null and this line throws.
		 var_filter = getArguments().getString("filter");
		ky=getArguments().getString("keyword");
		e_keyword.setText(ky);
		
		spFilter = (Spinner) v.findViewById(R.id.jns_type_ta);
		
		 ArrayAdapter<CharSequence> adapFilter = ArrayAdapter.createFromResource(getActivity(), R.array.array_filter, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapFilter.setDropDownViewResource(R.layout.spinner_item);
        // Apply the adapter to the spinner
        spFilter.setAdapter(adapFilter);
        // The listener is attached before setSelection, so the selection below also writes
        // var_filter through it. A filter name not in the array selects item 0.
        spFilter.setOnItemSelectedListener(new OnFilterSelectedListener());
        spFilter.setSelection(getIndexFilter(spFilter, var_filter));
		// The first load goes through the count so that jumlah_halaman is known before paging.
		daftar_jumlah_koleksi("1", ky);
		
		
		
		
		b_first.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hal_ke=1;
				daftar_koleksi(String.valueOf(hal_ke), ky);
			}
		});
		b_prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Never goes below page 1.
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
				
				// If hal_ke equals jumlah_halaman, the same page is requested again. For example,
				// with 3 pages on page 3, it stays 3 and reloads. With no count yet (0 pages),
				// hal_ke stays at 1.
				if (hal_ke < jumlah_halaman) {
					hal_ke = hal_ke + 1;
				} else if (hal_ke == jumlah_halaman) {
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
				ky=e_keyword.getText().toString();
				// An empty keyword does nothing; clearing the search is done with the refresh
				// button.
				if(ky.equals("")){
					
				}else{
					// a new search always starts at the first page
					hal_ke=1;
					daftar_jumlah_koleksi("1", ky);
				}
				                        
				
			}
		});
		
		// Resets the keyword, type and filter (the spinner with it) to their defaults and reloads
		// from page 1.
		b_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				var_jenis_koleksi="Semua Jenis Koleksi";
				var_filter="Judul";
				spFilter.setSelection(getIndexFilter(spFilter, var_filter));
				e_keyword.setText("");
				ky="";
				hal_ke=1;
				daftar_jumlah_koleksi("1", ky);
			}
		});

		return v;
	}
	/**
	 * Linear scan over the spinner items; if several match, the last one wins, and 0 is returned
	 * when none match or myString is null.
	 */
	private int getIndexFilter(Spinner spinner, String myString) {  
		   int index = 0;  
		   for (int i = 0; i < spinner.getCount(); i++) {  
		       if (spinner.getItemAtPosition(i).equals(myString)) {  
		           index = i;  
		       }  
		   }  
		   return index;  
		}
	/**
	 * Does not check the count first; it trusts that page is within 1..jumlah_halaman as set by
	 * the callers.
	 */
	private void daftar_koleksi(String page,String keyword) {
	
		
		
		showpDialog();

		
         Map<String, String> params = new HashMap<String, String>();
	       params.put("what", "daftar");
	       params.put("page", page);
	       params.put("jns_buku", var_jenis_koleksi);
	       params.put("filter", var_filter);
	       params.put("keyword", keyword);
	       params.put("jenis_koleksi", "Tugas Akhir");
        
		JsonArrayPostRequest koleksiReq = new JsonArrayPostRequest(url, new Response.Listener<JSONArray> () {
			 @Override
             public void onResponse(JSONArray response) {
				
                 Log.d(TAG, response.toString());
                 hidepDialog();
                 // Clearing first makes each reply replace the previous page instead of appending;
                 // an empty array leaves the list empty.
                 mDaftarKoleksi.clear();
				   for (int i = 0; i < response.length(); i++) {
					// An object missing any key throws at that getString, so that one item is
					// skipped and the rest of the page is kept.
					try {
						JSONObject obj = response.getJSONObject(i);
						
					
						DaftarKoleksiModel kol = new DaftarKoleksiModel();
					 
						// The server number gets a dot appended, for example "11" becomes "11.".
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
						kol.setPembimbing1(obj.getString("pembimbing_1"));
						kol.setPembimbing2(obj.getString("pembimbing_2"));
						kol.setSubyek(obj.getString("subyek"));
						// Fixed, because every request from this screen asks only for "Tugas
						// Akhir".
						kol.setJenisKoleksi("Tugas Akhir");
						
						mDaftarKoleksi.add(kol);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// notifying list adapter about data changes
				// so that it renders the list view with updated data
				adapter.notifyDataSetChanged();
             }
		}, new Response.ErrorListener() {
			 @Override
             public void onErrorResponse(VolleyError error) {
                 VolleyLog.d(TAG, "Error: " + error.getMessage());
                 hidepDialog();
                 // The toast needs a context, so it is skipped once the fragment is detached.
                 if (getActivity() != null) {
                	 Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                 }
             }
		}, params);
		
		AppController.getInstance().addToRequestQueue(koleksiReq);
	}
	
	/**
	 * Setting the field to null makes repeated calls harmless, as it is called from both reply
	 * paths, onDestroyView and showpDialog.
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
		// A request still in flight would otherwise leave its progress dialog on screen after the
		// view is gone.
		hidepDialog();
	}

	/**
	 * A dialog still open for an earlier request is closed first.
	 */
	private void showpDialog() {
		hidepDialog();
		// The label shows the page values at request time, not after the reply.
		tv_paging.setText("Hal "+hal_ke+" dari "+jumlah_halaman);
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Tunggu beberapa saat,\n"
				+ "menampilkan halaman "+hal_ke+" dari "+jumlah_halaman+"...");
		pDialog.show();
	}
	/**
	 * The parameters are final so the anonymous listener and getParams can read them; getParams
	 * reads var_filter and var_jenis_koleksi when Volley sends the request.
	 */
	private void daftar_jumlah_koleksi(final String pg, final String keyw){
		
		StringRequest postRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The screen was left before the reply came.
						if(getActivity()==null){
							return;
						}
						
						// the response holds the number of matching items; 10 items per page. A
						// reply without any digit is a failure.
						try{
							// Every non-digit is stripped before parsing. For example, a quoted
							// "23" becomes 23, while "-5" becomes 5. A digit string too long for
							// an int also throws and ends here.
							jumlah_koleksi=Integer.parseInt(response.replaceAll("[\\D]", ""));
						}catch(NumberFormatException e){
							Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
							return;
						}
						// Rounds up to whole pages. For example, 23 items give 23/10 = 2 with
						// remainder 3, so 3 pages; 20 items give exactly 2; 0 items give 0 pages.
						jumlah_halaman=jumlah_koleksi / 10;
						int sisa_data =jumlah_koleksi % 10;
						if(sisa_data>0){
							jumlah_halaman=jumlah_halaman+1;
						}
						
						tv_info.setText("Jumlah Data :"+ String.valueOf(jumlah_koleksi));
						
						// With no matches, the old page is emptied and an alert is shown; hal_ke
						// keeps its value.
						if(jumlah_koleksi==0){
							mDaftarKoleksi.clear();
							adapter.notifyDataSetChanged();
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
							alertDialogBuilder.setIcon(R.drawable.logo_kecil);
							alertDialogBuilder.setTitle("Info");
							alertDialogBuilder
									.setMessage("Pencarian Keyword '"+keyw+"' tidak ditemukan...")
									.setCancelable(false)
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							 			@Override
							 			public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

							alertDialogBuilder.show();
						}else{
							// The progress dialog appears only from here, so the count request
							// itself runs without one.
							daftar_koleksi(pg,keyw);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(getActivity()==null){
							return;
						}
						Toast.makeText(
								getActivity(),
								"Gagal Menampilkan Data",
								Toast.LENGTH_SHORT).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting params to string request
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("what", "jumlah");
				params.put("keyword", keyw);
				params.put("jns_buku", var_jenis_koleksi);
				params.put("filter", var_filter);
				// Always sent empty from this screen.
				params.put("no_mhs", "");
				params.put("jenis_koleksi", "Tugas Akhir");
				
				

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(postRequest);

	}
	/**
	 * Only stores the chosen filter and does not reload; the new value takes effect on the next
	 * search, paging or refresh request.
	 */
	public class OnFilterSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos, long arg3) {
			// An item was selected. You can retrieve the selected item using
			// parent.getItemAtPosition(pos)
			var_filter = parent.getItemAtPosition(pos).toString();
		}

		/**
		 * With nothing selected, the previous var_filter is kept.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
}
