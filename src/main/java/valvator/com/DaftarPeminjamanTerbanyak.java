/*
 * Shows a paged list of the most-borrowed items, filtered by year and month, with every request
 * posted to one server url. The requests differ only by the "what" parameter: "tahun" fills the
 * year spinner, "jumlah" returns the total count, and "daftar" returns one page of rows. The first
 * display and each search run the count request first. It sets jumlah_koleksi and jumlah_halaman,
 * and only a non-zero count goes on to the page request. The paging buttons call the page request
 * directly and rely on the page count stored by an earlier count reply. Rows are written into
 * mDaftarKoleksi, the same list the adapter reads.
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

public class DaftarPeminjamanTerbanyak extends Fragment {
	private static final String TAG = DaftarKoleksi.class.getSimpleName();
	
	/**
	 * Handed to the adapter in onCreateView. The page reply clears and refills this list in place
	 * and then notifies the adapter, so replacing the list object would leave the adapter showing
	 * the old one.
	 */
	private List<DaftarKoleksiModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiModel>();
	private DaftarPeminjamanTerbanyakAdapter adapter;
	private List<TahunModel> mTahun = new ArrayList<TahunModel>();	
	private Spinner spTahun, spBulan;
	
	private ListView listView;
	private ProgressDialog pDialog;
	private ImageButton b_first,b_prev,b_next,b_last,b_cari;
	private TextView tv_info, tv_paging;	
	/**
	 * One endpoint serves the year, count and page requests; the "what" parameter selects which.
	 */
	private String url = Config.LINK_URL + "transaksi/peminjaman_terbanyak";
	/**
	 * Filter text taken from the spinners' selected items, sent unchanged in the count and page
	 * requests; both are empty until a selection event sets them.
	 */
	private String var_tahun = "", var_bulan = "";
	/**
	 * hal_ke is the 1-based current page; jumlah_halaman stays 0 until a count reply has been
	 * parsed.
	 */
	private Integer jumlah_koleksi = 0, jumlah_halaman = 0, hal_ke=1;

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.daftar_peminjaman_terbanyak, container,false);
		spTahun = (Spinner) v.findViewById(R.id.sp_tahun_peminjaman_terbanyak);
		// Choosing a year only records the filter; nothing is fetched until the search button is
		// pressed.
		spTahun.setOnItemSelectedListener(new selectTahun());
		spBulan = (Spinner) v.findViewById(R.id.sp_bulan_peminjaman_terbanyak);
		ArrayAdapter<CharSequence> adapFilter = ArrayAdapter.createFromResource(
    			getActivity(), R.array.array_bulan, R.layout.spinner_item);
		adapFilter.setDropDownViewResource(R.layout.spinner_item);
		spBulan.setAdapter(adapFilter);
		spBulan.setOnItemSelectedListener(new selectBulan());
		
		// Asynchronous; the year spinner is filled only when the reply arrives, so the first count
		// below may run with an empty year.
		daftar_tahun();
		
		listView = (ListView) v.findViewById(R.id.lv_daftar_peminjaman_terbanyak);		
		listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));	
		listView.addFooterView(inflater.inflate(R.layout.paging, null));
		adapter = new DaftarPeminjamanTerbanyakAdapter(getActivity(), mDaftarKoleksi); 
        listView.setAdapter(adapter);
        
        b_first = (ImageButton) v.findViewById(R.id.bt_first);
    	b_prev = (ImageButton) v.findViewById(R.id.bt_prev);
    	b_next = (ImageButton) v.findViewById(R.id.bt_next);
    	b_last = (ImageButton) v.findViewById(R.id.bt_last);
    	b_cari = (ImageButton) v.findViewById(R.id.bt_cari_peminjaman_terbanyak);    	
    	tv_info = (TextView) v.findViewById(R.id.tv_info_jumlah_data);
    	tv_paging = (TextView) v.findViewById(R.id.tv_paging);
		// Initial load: count first, then page 1 only if the count is non-zero.
		daftar_jumlah_koleksi(""+hal_ke);
		
		b_first.setOnClickListener(new View.OnClickListener() {  
	        	  @Override
        	  public void onClick(View v) {    
	            hal_ke = 1;
	            daftar_koleksi(String.valueOf(hal_ke));
	        }
		});
		
		b_prev.setOnClickListener(new View.OnClickListener() {  
        	  @Override
        	  public void onClick(View v) {
        		// On page 1 the page stays 1, but page 1 is still requested again.
        		if(hal_ke>1){
        			hal_ke-=1;
        		}else{
        			hal_ke = 1;
        		}
	            daftar_koleksi(String.valueOf(hal_ke));
	        }
		});
		
		b_next.setOnClickListener(new View.OnClickListener() {  
        	  @Override
        	  public void onClick(View v) {    
        		// On the last page, or while no pages are counted (jumlah_halaman 0), hal_ke is
        		// left as it is and the same page is fetched again. For example, with 4 pages,
        		// next on page 4 reloads page 4.
        		if(hal_ke<jumlah_halaman){
  	        		hal_ke+=1;
	            }else if(hal_ke==jumlah_halaman){
	          	  	hal_ke=jumlah_halaman;
	            }
        		 daftar_koleksi(String.valueOf(hal_ke));
	        }
		});
		
		b_last.setOnClickListener(new View.OnClickListener() {  
        	  @Override
        	  public void onClick(View v) {    
        		// Page 1 while no page has been counted.
        		hal_ke=Math.max(jumlah_halaman, 1);
	            daftar_koleksi(String.valueOf(hal_ke));
	        }
		});
		
		b_cari.setOnClickListener(new View.OnClickListener() {  
        	  @Override
        	  public void onClick(View v) {  
        		  // A search restarts at page 1 and re-counts with the current filters, so later
        		  // paging uses the new page count.
        		  hal_ke=1;
        		  daftar_jumlah_koleksi("1");
	        }
		});		
		return v;
	}
	
	/**
	 * Builds the year labels in reply order and replaces the spinner's adapter with them.
	 */
	private void populateSpinnerTahun() {
    	List<String> lables = new ArrayList<String>();    	
         for(int i=0; i < mTahun.size(); i++){
        	 lables.add(mTahun.get(i).getTahun());
         }
         ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
       		  getActivity(), R.layout.spinner_item, lables);  
         spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
         spTahun.setAdapter(spinnerAdapter);
     }
	
	/**
	 * Asks the server for the list of years and fills the year spinner from the reply.
	 */
	private void daftar_tahun() {		
		Map<String, String> params = new HashMap<String, String>();
    	params.put("what", "tahun");
    	JsonArrayPostRequest tahunreq = new  JsonArrayPostRequest(url,
    			new Response.Listener<JSONArray>() {
    			
		           @Override
		           public void onResponse(JSONArray response) {
		               Log.d(TAG, response.toString());
		               // The screen was left before the reply came.
		               if(getActivity()==null){
		            	   return;
		               }
		               // Cleared before refilling so a repeated reply does not duplicate years.
		               mTahun.clear();	               
	               for (int i = 0; i < response.length(); i++) {
		            	JSONObject obj;
						// An entry that is not an object or lacks "tahun" is skipped; the other
						// years are still added.
						try {
							
							obj = response.getJSONObject(i);
							
							TahunModel kol = new TahunModel();
			                kol.setTahun(obj.getString("tahun"));			                
			                mTahun.add(kol);
				            
						} catch (JSONException e) {
							e.printStackTrace();
						}
		            }	     	            
	               populateSpinnerTahun();
		           }
		       }, new Response.ErrorListener() {				   
				   @Override
				   public void onErrorResponse(VolleyError error) {
					   VolleyLog.d(TAG, "Error: " + error.getMessage());
				   } }, params);
		      AppController.getInstance().addToRequestQueue(tahunreq);
    }
	
	private void daftar_jumlah_koleksi(final String pg) {	   
	    StringRequest postRequest = new StringRequest(Request.Method.POST, url,
	            new Response.Listener<String>() {
	                @Override
	                public void onResponse(String response) {	                	
	                	// The screen was left before the reply came.
	                	if(getActivity()==null){
	                		return;
	                	}
	                	// Keeps only the digits of the reply before parsing, e.g. "\"37\"" gives
	                	// 37. A minus sign is stripped as well. A reply without digits is a failure.
	                	try{
	                		jumlah_koleksi = Integer.parseInt(response.replaceAll("[\\D]", ""));
	                	}catch(NumberFormatException e){
	                		Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
	                		return;
	                	}
	                	// 10 items per page, rounded up
	                	jumlah_halaman = jumlah_koleksi / 10;	                	
	                	// For example, 37 items give 37 / 10 = 3 with remainder 7, so one more
	                	// page makes 4; 30 items give exactly 3 pages.
	                	if ((jumlah_koleksi % 10) > 0){
	                		jumlah_halaman+=1;
	                	}
	                	tv_info.setText("Jumlah Data :"+String.valueOf(jumlah_koleksi));
	                	// No data: the list is emptied and an alert names the filters. No page
	                	// request follows, and the paging label keeps its old text.
	                	if(jumlah_koleksi == 0){
	                		mDaftarKoleksi.clear();
	                		adapter.notifyDataSetChanged();
		            		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					        builder.setIcon(R.drawable.logo_kecil);
					        builder.setTitle("Info");
					        builder.setMessage("Data tidak ditemukan pada tahun : "+var_tahun+" dan bulan : "+ var_bulan)
					                .setCancelable(false)
					                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
					                    public void onClick(DialogInterface dialog, int id) {
					                    	dialog.cancel();
					                    }
					                });			        
					        builder.show();	
	                	}else{
	                		// Passes the requested page on, so a search always loads the page it
	                		// asked for once the count is known.
	                		daftar_koleksi(pg);
	                	}	                	
	                }
	            },
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {	                	
	                	if(getActivity()==null){
	                		return;
	                	}
	                	Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
	                }
	            }
	    ){
	        @Override
	        protected Map<String, String> getParams() 
	        {  
	        	// Volley reads these parameters when it builds the request body, so the filters
	        	// sent are the ones current at send time. daftar_koleksi instead builds its map
	        	// when it is called.
	        	Map<String, String>  params = new HashMap<String, String>();
	            params.put("what", "jumlah");
	            params.put("tahun", var_tahun);
	            params.put("bulan", var_bulan);
	            
	            return params;
	        }

	    };
	    AppController.getInstance().addToRequestQueue(postRequest);
	}
	
	/**
	 * Updates the "Hal x dari y" label before the request is made. A new dialog is created on
	 * every call, once a dialog still open for an earlier request is closed.
	 */
	private void showpDialog() {
		hidepDialog();
        tv_paging.setText("Hal "+hal_ke+" dari "+jumlah_halaman);
		pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman "+hal_ke+" dari "+jumlah_halaman+"...");
        pDialog.show();
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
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
        // Closes any open progress dialog so it does not outlive the fragment's view.
        hidepDialog();
    }
	/**
	 * Requests one page of rows for the given page text and the current filters. The parameter map
	 * is filled now, so filter changes made while the request is in flight do not affect it.
	 */
	private void daftar_koleksi(String page) {
		showpDialog();
		Map<String, String> params = new HashMap<String, String>();
    	params.put("what", "daftar");
    	params.put("page", page);
    	params.put("tahun", var_tahun);
        params.put("bulan", var_bulan);
    	
    	JsonArrayPostRequest req = new  JsonArrayPostRequest(url,
    					new Response.Listener<JSONArray>() {
		           @Override
		           public void onResponse(JSONArray response) {
		               Log.d(TAG, response.toString());
		               // The progress dialog is closed before the rows are parsed.
		               hidepDialog();
		               // Rows of the previous page are removed, so the list holds only the page
		               // just received.
		               mDaftarKoleksi.clear();	               
		               for (int i = 0; i < response.length(); i++) {
			            	JSONObject obj;
							// A row missing any of these keys is dropped as a whole, because the
							// model is added only after every read succeeds.
							try {
								
								obj = response.getJSONObject(i);
								
								DaftarKoleksiModel kol = new DaftarKoleksiModel();
				                // The number is shown with a trailing dot; for example, "3"
				                // becomes "3.".
				                kol.setNo(obj.getString("nomor")+".");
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
				                // Every row from this reply is labelled as a book, whatever the
				                // server sends.
				                kol.setJenisKoleksi("Buku");
				                // For example, a "jumlah" of "12" becomes "Jumlah Peminjaman :12 x
				                // ".
				                kol.setJumlahPeminjaman("Jumlah Peminjaman :"+obj.getString("jumlah")+" x ");
				                				                
				                mDaftarKoleksi.add(kol);
					            
							} catch (JSONException e) {
								e.printStackTrace();
							}
			            }	               
		               adapter.notifyDataSetChanged();
		           }
		       }, new Response.ErrorListener() {
				   @Override
				   public void onErrorResponse(VolleyError error) {
					   VolleyLog.d(TAG, "Error: " + error.getMessage());	               
	                   hidepDialog();
	                   // The toast needs an attached activity, so it is skipped once the screen
	                   // has been left.
	                   if(getActivity()!=null){
	                	   Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
	                   }
				   } }, params);
		      AppController.getInstance().addToRequestQueue(req);		      
		      
		}

	/**
	 * Stores the chosen year's text and resets to page 1 without fetching; the search button
	 * applies it.
	 */
	private class selectTahun implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
			hal_ke=1;
			var_tahun = parent.getItemAtPosition(pos).toString();
		}		
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {			
		}
	}
	
	/**
	 * Same as the year listener, for the month text taken from the array_bulan resource.
	 */
	private class selectBulan implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {			
			hal_ke=1;
			var_bulan = parent.getItemAtPosition(pos).toString();			
		}		
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
}
