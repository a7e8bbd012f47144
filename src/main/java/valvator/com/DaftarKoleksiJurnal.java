/*
 * Shows journal items from a remote collection service as a paged list, with a keyword search, a
 * search-field filter and first/previous/next/last buttons. Each search starts with
 * daftar_jumlah_koleksi, which posts a count request. Its reply sets jumlah_koleksi and
 * jumlah_halaman at ten items per page, then either clears the list and shows a not-found dialog
 * or calls daftar_koleksi for the page. daftar_koleksi parses the returned JSON array into
 * mDaftarKoleksi, the list the adapter also holds, and notifies the adapter. The paging buttons
 * change hal_ke and call daftar_koleksi directly, relying on the page count from the last count
 * reply.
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

public class DaftarKoleksiJurnal extends Fragment
{
	// Log tag
	private static final String TAG = DaftarKoleksi.class.getSimpleName();

	// Collection service url
	private String url = Config.LINK_URL + "koleksi";
	/**
	 * At most one progress dialog exists at a time; showpDialog creates it and hidepDialog
	 * dismisses it and sets the field back to null.
	 */
	private ProgressDialog pDialog;

	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced, and the adapter sees the change after notifyDataSetChanged.
	 */
	private List<DaftarKoleksiModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiModel>();
	private ListView listView;
	private DaftarKoleksiJurnalAdapter adapter;
	private SharedPreferences sharedpreferences;
	private ImageButton b_first, b_prev, b_next, b_last,b_cari,b_refresh;
	private TextView tv_paging, tv_info;
	private Spinner spFilter;
	private EditText e_keyword;

	ArrayList<String> checkedValue = new ArrayList<String>();
	/**
	 * hal_ke is the 1-based current page and jumlah_halaman the page total from the last count
	 * reply. Both stay at their start values until a count succeeds, and showpDialog prints both.
	 */
	private Integer jumlah_koleksi = 0, jumlah_halaman=0, hal_ke=1;
	/**
	 * Last searched keyword; the paging buttons reuse it, so moving between pages keeps the
	 * current search.
	 */
	private String ky=null;
	
	JSONParser jParser = new JSONParser();
	JSONArray products = null;
	private String
	var_jenis_koleksi="Semua Jenis Koleksi",
	var_filter="Judul";

	/**
	 * JSON keys read from each item of a list reply; getString throws JSONException for a missing
	 * key, and that item is then skipped.
	 */
	private static final String
	TAG_no = "nomor",
	TAG_id = "id",
	TAG_kd_buku = "kd_buku",
	TAG_kd_jns_buku = "kd_jns_buku",
	TAG_terbitan_berseri = "terbitan_berseri",
	TAG_judul = "judul",
	TAG_nomor_panggil = "nomor_panggil",
	TAG_tampil_nomor_panggil = "tampil_nomor_panggil",
	TAG_dig_judul = "dig_judul",
	TAG_kelas = "kelas",
	TAG_penulis = "penulis",
	TAG_penulis1 = "penulis1",
	TAG_penulis2 = "penulis2",
	TAG_penulis3 = "penulis3",
	TAG_dig_penulis = "dig_penulis",
	TAG_jns_buku ="jns_buku",
	TAG_penerbit ="penerbit",
	TAG_kota ="kota",
	TAG_th_terbit ="th_terbit",
	TAG_url_img_cover ="url_img_cover";

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {

    	View v = inflater.inflate(R.layout.daftar_koleksi_jurnal, container, false);

    	listView = (ListView) v.findViewById(R.id.lv_daftar_koleksi_ju);
    	
    	// Header and footer are added before setAdapter, the order older Android versions require
    	// for addHeaderView.
    	listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));
    	listView.addFooterView(inflater.inflate(R.layout.paging, null));
        adapter = new DaftarKoleksiJurnalAdapter(getActivity(), mDaftarKoleksi);
        listView.setAdapter(adapter);

        b_first= (ImageButton) v.findViewById(R.id.bt_first);
        b_prev= (ImageButton) v.findViewById(R.id.bt_prev);
        b_next= (ImageButton) v.findViewById(R.id.bt_next);
        b_last= (ImageButton) v.findViewById(R.id.bt_last);
    	tv_info = (TextView) v.findViewById(R.id.tv_info_jumlah_data);
    	tv_paging = (TextView) v.findViewById(R.id.tv_paging);

    	b_cari= (ImageButton) v.findViewById(R.id.bt_cari_ju);
    	b_refresh= (ImageButton) v.findViewById(R.id.bt_refesh_ju);

    	e_keyword = (EditText) v.findViewById(R.id.ed_keyword_ju);
    	
    	// The fragment must be created with an arguments Bundle, because getArguments() would be
    	// null here and the call would throw.
    	var_filter = getArguments().getString("filter");
    	ky = getArguments().getString("keyword");
    	e_keyword.setText(ky);
    	
    	spFilter = (Spinner) v.findViewById(R.id.jns_type_ju);
    	ArrayAdapter<CharSequence> adapFilter = ArrayAdapter.createFromResource(
    			getActivity(), R.array.array_filter, R.layout.spinner_item);
    	adapFilter.setDropDownViewResource(R.layout.spinner_item);
    	spFilter.setAdapter(adapFilter);
    	// The listener is attached before setSelection, so the initial selection also passes
    	// through onItemSelected and rewrites var_filter with the spinner's item text.
    	spFilter.setOnItemSelectedListener(new OnFilterSelectedListener());
    	spFilter.setSelection(getIndexFilter(spFilter, var_filter));

    	// Initial load: the count request runs first, and page 1 is fetched only from inside its
    	// reply.
    	daftar_jumlah_koleksi("1",ky);
    	
    	b_first.setOnClickListener(
    	new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			hal_ke=1;
    			daftar_koleksi(String.valueOf(hal_ke),ky);
    		}
    	});            	

    	b_prev.setOnClickListener(
    	new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Previous never goes below page 1; on page 1 it reloads page 1.
    			if( hal_ke > 1 ){
    				hal_ke = hal_ke - 1;
    			}else{
    				hal_ke = 1;
    			}
    			daftar_koleksi(String.valueOf(hal_ke),ky);
    		}
    	});            	

    	b_next.setOnClickListener(
    	new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Next advances only while below the total. With 3 pages, page 3 reloads page 3.
    			// With jumlah_halaman still 0 because no count arrived, hal_ke stays where it is.
    			if( hal_ke < jumlah_halaman ){
    				hal_ke = hal_ke + 1;
    			}else 
    				if( hal_ke == jumlah_halaman )
    				{
    					hal_ke = jumlah_halaman;
    				}
    			daftar_koleksi(String.valueOf(hal_ke),ky);
    		}
    	});            	

    	b_last.setOnClickListener(
    	new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Uses the page total from the most recent count response; page 1 while no page
    			// has been counted.
    			hal_ke = Math.max(jumlah_halaman, 1);
    			daftar_koleksi(String.valueOf(hal_ke),ky);
    		}
    	});

    	b_cari.setOnClickListener(
    	new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			ky=e_keyword.getText().toString();
    			// An empty keyword sends no request, but ky has already been set to "", so later
    			// paging uses an empty keyword.
    			if(!ky.equals("")){
    				hal_ke=1;
    				daftar_jumlah_koleksi("1",ky);
    			}
    		}
    	});            	

    	b_refresh.setOnClickListener(
    	new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Resets filter state (the spinner with it) and the keyword, then counts again
    			// from page 1.
    			var_jenis_koleksi="Semua Jenis Koleksi";
    			var_filter="Judul";
    			spFilter.setSelection(getIndexFilter(spFilter, var_filter));
    			e_keyword.setText("");
    			ky="";
    			hal_ke=1;
    			// Unlike the search button, refresh runs the count with an empty keyword.
    			daftar_jumlah_koleksi("1",ky);
    		}
    	});            	

        return v;
    }

    /**
     * Linear scan over the spinner items where a later match overwrites an earlier one; returns 0
     * when nothing matches, including when myString is null.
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

    public class OnFilterSelectedListener implements AdapterView.OnItemSelectedListener{
    	@Override
    	public void onItemSelected(AdapterView<?> parent, View view, int pos,
    			long id) {
    		// Only stores the chosen filter; no request is sent, so the choice takes effect with
    		// the next search or page load.
    		var_filter=parent.getItemAtPosition(pos).toString();
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

    /**
     * Posts a "daftar" request for one page using the current filter state and the given keyword.
     * The progress dialog is shown first and closed in either callback.
     */
    private void daftar_koleksi(String page, String keyword) 
    {
        showpDialog();
    	Map<String, String> params = new HashMap<String, String>();
		params.put("what", "daftar");
		params.put("page", page);
		params.put("jns_buku", var_jenis_koleksi);
		params.put("filter", var_filter);
		params.put("keyword", keyword);
		params.put("jenis_koleksi", "Jurnal");
        

        JsonArrayPostRequest koleksiReq = new JsonArrayPostRequest(
        		url, new Response.Listener<JSONArray>() {
	                @Override
	                public void onResponse(JSONArray response) {
	                    Log.d(TAG, response.toString());
	                    hidepDialog();
	                    // Parsing json
	                    mDaftarKoleksi.clear();
	                    for (int i = 0; i < response.length(); i++) {
	                        try {
	                            JSONObject obj = response.getJSONObject(i);
	                            DaftarKoleksiModel kol = new DaftarKoleksiModel();

	                            // The row number is shown with a trailing dot, e.g. "11" becomes
	                            // "11.".
	                            kol.setNo(obj.getString(TAG_no)+".");
	                            kol.setJudul(obj.getString(TAG_judul));
	                            kol.setPenulis(obj.getString(TAG_penulis));
	                            kol.setKota(obj.getString(TAG_kota));
	                            kol.setUrlImgCover(obj.getString(TAG_url_img_cover));
                                kol.setId(obj.getString(TAG_id));
                                kol.setKdJnsBuku(obj.getString(TAG_kd_jns_buku));
                                kol.setKdBuku(obj.getString(TAG_kd_buku));
                                kol.setTerbitanBerseri(obj.getString(TAG_terbitan_berseri));
                                kol.setJnsBuku(obj.getString(TAG_jns_buku));
                                kol.setNomorPanggil(obj.getString(TAG_nomor_panggil));
                                kol.setKelas(obj.getString(TAG_kelas));
                                kol.setTampilNomorPanggil(obj.getString(TAG_tampil_nomor_panggil));
                                kol.setPenulis1(obj.getString(TAG_penulis1));
                                kol.setPenulis2(obj.getString(TAG_penulis2));
                                kol.setPenulis3(obj.getString(TAG_penulis3));
                                kol.setDigJudul(obj.getString(TAG_dig_judul));
                                kol.setDigPenulis(obj.getString(TAG_dig_penulis));
                                kol.setJnsBuku(obj.getString(TAG_jns_buku));
                                kol.setPenerbit(obj.getString(TAG_penerbit));
                                kol.setKota(obj.getString(TAG_kota));
                                kol.setThnTerbit(obj.getString(TAG_th_terbit));

	                            mDaftarKoleksi.add(kol);

	                        } catch (JSONException e) 
	                        {
	                            e.printStackTrace();
	                        }
	                    }
	                    // The adapter is notified once, after the whole array has been parsed.
	                    adapter.notifyDataSetChanged();
	                }
	            }, new Response.ErrorListener() 
	            {
	                @Override
	                public void onErrorResponse(VolleyError error) 
	                {
	                    VolleyLog.d(TAG, "Error: " + error.getMessage());
	                    hidepDialog();
	                    // Skips the toast when the fragment is no longer attached to an activity.
	                    if (getActivity() != null) {
	                        Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
	                    }
	                }
	            }, params);
        AppController.getInstance().addToRequestQueue(koleksiReq);
    }
    
    /**
     * Safe to call repeatedly; after the first call pDialog is null and later calls do nothing.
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
            // Closes a progress dialog still open for a pending request so that it does not
            // outlive the fragment's view.
            hidepDialog();
    }
    
    private void showpDialog() {
            // Reads hal_ke and jumlah_halaman as they are at call time. A dialog still open for an
            // earlier request is closed first.
            hidepDialog();
            // The page label is set when the request is sent, not when the reply arrives, e.g.
            // "Hal 2 dari 5".
            tv_paging.setText("Hal "+hal_ke+" dari "+jumlah_halaman);
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman "+hal_ke+" dari "+jumlah_halaman+"...");
            pDialog.show();
    }
    
    private void daftar_jumlah_koleksi(final String pg, final String keyw) 
    {
    	StringRequest postRequest = new StringRequest(Request.Method.POST, url,    
    			new Response.Listener<String>()
    			{
    				@Override
    				public void onResponse(String response) {
    				// The screen was left before the reply came.
    				if(getActivity()==null){ return; }
    		    	// Keeps only the digits, e.g. "\"1,234\"" becomes 1234. A reply with no digits
    		    	// leaves "", which parseInt rejects: that is shown as a failure.
    		    	try{
    		    		jumlah_koleksi = Integer.parseInt(response.replaceAll("[\\D]", ""));
    		    	}catch(NumberFormatException e){
    		    		Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
    		    		return;
    		    	}
    				// Ceiling division by ten: 25 gives 2, and the remainder 5 adds one for 3
    				// pages. 20 gives exactly 2, and 0 gives 0.
    				jumlah_halaman=jumlah_koleksi/10;
    				if((jumlah_koleksi%10) > 0){ jumlah_halaman++; }
    				tv_info.setText("Jumlah Data :"+String.valueOf(jumlah_koleksi));
    				// No results: the old page is cleared, a dialog echoes the keyword, and no
    				// list request is sent.
    				if(jumlah_koleksi==0){
    		    		mDaftarKoleksi.clear();
    		    		adapter.notifyDataSetChanged();

    	    		    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	    		    builder.setIcon(R.drawable.logo_kecil);
    	    		    builder.setTitle("Info");
    	    		    builder.setMessage("Pencarian Keyword '"+keyw+"' tidak ditemukan...")
	            		       .setCancelable(false)
	            		       .setPositiveButton("OK", new DialogInterface.OnClickListener() 
	            		       {
	            		           public void onClick(DialogInterface dialog, int id) 
	            		           {
	            		        	   dialog.cancel();
	            		           }
	            		       });

	            		    builder.show();
    				}else{
    					// Every caller here passes "1", so a new count always loads the first
    					// page.
    					daftar_koleksi(pg, keyw);
    				}
    				}
    			}, 
    			new Response.ErrorListener()
    			{
    				@Override
    				public void onErrorResponse(VolleyError error) {
    					if(getActivity()==null){ return; }
    					Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
    				}
    			})
    			{
	            // Volley builds the body from getParams when the request is sent, so the filter
	            // fields are read at that point and not when the request object is created.
	            protected Map<String, String> getParams() 
	            {
	                    Map<String, String> params = new HashMap<String, String>();
	                    params.put("what", "jumlah");
	                    params.put("keyword", keyw);
	                    params.put("jns_buku", var_jenis_koleksi);
	            		params.put("filter", var_filter);
	            		params.put("no_mhs", "");
	            		params.put("jenis_koleksi", "Jurnal");
	                    return params;
	            }
    	};
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
