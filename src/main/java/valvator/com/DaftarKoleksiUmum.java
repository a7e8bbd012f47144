/*
 * A fragment that shows a paged, keyword-searchable list of collection items taken from the
 * "koleksi" endpoint with two kinds of POST request on the same URL. A count request ("what" =
 * "jumlah") runs first. It sets the total and the page count at 10 items per page, and only when
 * the total is above zero does it start the list request ("what" = "daftar") for one page. The
 * list reply is parsed into DaftarKoleksiModel objects and shown through the adapter. The paging
 * buttons change hal_ke and ask for a page directly without counting again, while search and
 * refresh reset to page 1 and go through the count first. The keyword, filter and page fields are
 * shared by all of these paths.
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

public class DaftarKoleksiUmum extends Fragment{
	
	// Log tag
    private static final String TAG = DaftarKoleksi.class.getSimpleName();
    
    // Deklarasi variable
    private String url = Config.LINK_URL + "koleksi";
    
    /**
     * Holds at most one progress dialog: showpDialog replaces it and hidepDialog clears it to
     * null.
     */
    private ProgressDialog pDialog;
    /**
     * The same list instance is handed to the adapter at creation, and replies only clear and
     * refill it before notifying the adapter.
     */
    private List<DaftarKoleksiModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiModel>();
    private ListView listView;
    private DaftarKoleksiAdapter adapter;
    private ImageButton b_first,b_prev,b_next,b_last,b_cari,b_refresh;
    private TextView tv_info,tv_paging;
    private EditText e_keyword;
    private Spinner spFilter;
    
    ArrayList<String> checkedValue = new ArrayList<String>();
    
    /**
     * jumlah_koleksi is the total from the last count reply and jumlah_halaman the pages derived
     * from it; both stay 0 until the first count arrives. hal_ke is the 1-based page being shown.
     */
    private Integer jumlah_koleksi=0,jumlah_halaman=0,hal_ke=1;
    
    /**
     * The keyword comes from the arguments, the search box or a refresh. Paging sends it again, so
     * each page keeps the current search.
     */
    private String ky = null;
    
    JSONParser jParser = new JSONParser();
    
    JSONArray products = null;
    
    /**
     * Both requests send these values. var_filter is overwritten from the arguments at startup,
     * and refresh restores both defaults.
     */
    private String var_jenis_koleksi="Semua Jenis Koleksi",var_filter="Semua";
    private SharedPreferences sharedpreferences;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.daftar_koleksi_umum, container, false);
		
		listView = (ListView)v.findViewById(R.id.lv_daftar_koleksi_umum);
		// Header and footer are added before setAdapter, which older Android versions require for
		// list header and footer views.
		listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));
		listView.addFooterView(inflater.inflate(R.layout.paging, null));
		adapter = new DaftarKoleksiAdapter(getActivity(), mDaftarKoleksi);
		listView.setAdapter(adapter);
		
		b_first = (ImageButton)v.findViewById(R.id.bt_first);
		b_prev  = (ImageButton)v.findViewById(R.id.bt_prev);
		b_next  = (ImageButton)v.findViewById(R.id.bt_next);
		b_last  = (ImageButton)v.findViewById(R.id.bt_last);
		
		tv_info = (TextView)v.findViewById(R.id.tv_info_jumlah_data);
		tv_paging = (TextView)v.findViewById(R.id.tv_paging);
		b_cari = (ImageButton)v.findViewById(R.id.bt_cari_umum);
		b_refresh = (ImageButton)v.findViewById(R.id.bt_refesh_umum);
		
		e_keyword = (EditText)v.findViewById(R.id.ed_keyword_umum);
		
		// The arguments must carry "filter" and "keyword". They seed the first count and the
		// search box.
		var_filter = getArguments().getString("filter");
		ky = getArguments().getString("keyword");
		
		e_keyword.setText(ky);
		// The first load counts on page 1. When the count is above zero, that reply then loads
		// page 1 itself.
		daftar_jumlah_koleksi("1",ky);
		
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
				// Previous never goes below page 1. On page 1 it asks for page 1 again.
				if(hal_ke > 1){
					hal_ke-=1;
				} else {
					hal_ke = 1;
				}
				
				daftar_koleksi(String.valueOf(hal_ke), ky);
				
			}
		});
		
		b_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Next moves forward only while below the page count. Otherwise the same page is
				// asked for again, so with 3 pages a click on page 3 reloads page 3.
				if(hal_ke < jumlah_halaman){
					hal_ke+=1;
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
				// ky is assigned before the empty check. An empty box is not searched, but it
				// still clears the keyword that later paging sends.
				ky = e_keyword.getText().toString();
				if(!ky.equals("")){
					hal_ke = 1;
					daftar_jumlah_koleksi("1",ky);
				}
			}
		});
		
		b_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh puts back the default filters and an empty keyword, then counts again
				// from page 1.
				var_jenis_koleksi = "Semua Jenis Koleksi";
				var_filter = "Semua";
				e_keyword.setText("");
				ky = "";
				hal_ke = 1;
				daftar_jumlah_koleksi(""+hal_ke,ky);
			}
		});
		
		
		return v;
	}
	
	/**
	 * Loads one page: it shows the progress dialog, posts the page with the current filters, and
	 * replaces the list contents with the reply.
	 */
	private void daftar_koleksi(String page, String keyword){
		// menampilkan progress dialog
        showpDialog();
		
		Map<String, String> params = new HashMap<String, String>();
        // "what" picks the server operation on the shared URL: "daftar" returns one page of items
        // as a JSON array.
        params.put("what", "daftar");
        params.put("page", page);
        params.put("jns_buku", var_jenis_koleksi);
        params.put("filter", var_filter);
        params.put("keyword", keyword);
        params.put("jenis_koleksi", "Semua");
        
        JsonArrayPostRequest koleksiReq = new JsonArrayPostRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidepDialog();
                        // The list is cleared before parsing, so an empty array leaves an empty
                        // screen instead of the previous page.
                        mDaftarKoleksi.clear();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                        	
                            // Each item is parsed on its own. Every getString comes before the
                            // add, so an item missing any key is dropped while the rest still
                            // load.
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                DaftarKoleksiModel kol = new DaftarKoleksiModel();
                                
                                // The server's number gets a trailing dot for display, e.g. "7"
                                // shows as "7.".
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
                                kol.setJenisKoleksi("Semua");
                                
                                mDaftarKoleksi.add(kol);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // The adapter is notified once, after the whole array is parsed.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hidepDialog();
                        // The fragment may be detached by the time the reply arrives, and a toast
                        // needs its activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                },params);

        // Volley delivers the reply and error callbacks on the main thread, which lets the
        // listeners touch views directly.
        AppController.getInstance().addToRequestQueue(koleksiReq);
	}
	
	/**
	 * The null check lets this run from replies and from onDestroyView in any order; a second call
	 * does nothing.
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
        // Closes any open dialog when the view goes away, so it does not stay on screen after the
        // fragment's view.
        hidepDialog();
    }

    private void showpDialog() {
    	// The paging label is refreshed here, so it always shows the page being requested. A
    	// dialog still open for an earlier request is closed first.
    	hidepDialog();
    	tv_paging.setText("Hal " + hal_ke + " dari " + jumlah_halaman);
        pDialog = new ProgressDialog(getActivity());
        // The page count in the message comes from the last count reply, so it reads 0 before any
        // count has arrived.
        pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman "+ hal_ke + " dari " + jumlah_halaman+"...");
        
        pDialog.show();
    }
    
    /**
     * Counts the items that match keyw and the current filters. It then either shows a "not found"
     * alert or loads page pg, so the list always follows a fresh count.
     */
    private void daftar_jumlah_koleksi(final String pg,final String keyw) {
    	StringRequest postRequest = new StringRequest(Request.Method.POST, url,
    	        new Response.Listener<String>() {
    	            @Override
    	            public void onResponse(String response) {
    	            	// The screen was left before the reply came.
    	            	if(getActivity() == null){
    	            		return;
    	            	}
    	            	
    	            	// All non-digits are stripped before parsing, so "Total: 23" gives 23.
    	            	// Digits from separate numbers join together, so "1 of 23" gives 123. A
    	            	// reply without digits leaves an empty string, which parseInt rejects: that
    	            	// is shown as a failure.
    	            	try {
    	            		jumlah_koleksi = Integer.parseInt(response.replaceAll("[\\D]", ""));
    	            	} catch (NumberFormatException e) {
    	            		Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
    	            		return;
    	            	}
    	            	// Rounds up at 10 per page: 23 items give 2 pages plus 1 for the remaining
    	            	// 3, so 3 pages, while 20 give exactly 2.
    	            	jumlah_halaman = jumlah_koleksi/10;
    	            	if(jumlah_koleksi%10 > 0){
    	            		jumlah_halaman+=1;
    	            	}
    	            	
    	            	tv_info.setText("Jumlah Data :" + String.valueOf(jumlah_koleksi));
    	            	
    	            	// With no matches the old rows are cleared and an alert names the keyword.
    	            	// hal_ke is left as it was.
    	            	if(jumlah_koleksi == 0){
    	            		
    	            		mDaftarKoleksi.clear();
    	            		adapter.notifyDataSetChanged();
    	            		
    	            		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	            		builder.setIcon(R.drawable.logo_kecil);
    	            		builder.setTitle("Info");
    	            		builder
    	        			.setMessage("Pencarian Keyword '"+ keyw +"' tidak ditemukan...")
    						.setCancelable(false)
    						.setPositiveButton("OK",
    							new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,int id) {
    								dialog.cancel();
    							}
    						  });
    					
    					// create alert dialog
    					builder.show();
    	            	} else {
    	            		// The list request runs only after the count has set jumlah_halaman,
    	            		// so its progress message and label show the new total. Callers set
    	            		// hal_ke before this point.
    	            		daftar_koleksi(pg,keyw);
    	            	}
    	            }
    	        },
    	        new Response.ErrorListener() {
    	            @Override
    	            public void onErrorResponse(VolleyError error) {
    	            	if(getActivity() == null){
    	            		return;
    	            	}
    	                Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
    	            }
    	        }
    	) {
    	    @Override
    	    protected Map<String, String> getParams() {
    	        // Volley calls this when it sends the request. The filters are therefore read at
    	        // send time, while the keyword is the value captured when the request was created.
    	        Map<String, String>  params = new HashMap<String, String>();
    	        params.put("what", "jumlah");
    	        
    	        params.put("keyword", keyw);
    	        
    	        params.put("jns_buku", var_jenis_koleksi);
    	        params.put("filter", var_filter);
    	        params.put("jenis_koleksi", "Semua");
    	        return params;
    	    }
    	};
    	AppController.getInstance().addToRequestQueue(postRequest);
	  }
}
