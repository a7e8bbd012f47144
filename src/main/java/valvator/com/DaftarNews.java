/*
 * A fragment that shows a paged list of news items from the "news" endpoint, using the same
 * count-then-list flow as the collection screen but with no search or filters. daftar_jumlah_news
 * posts "what" = "jumlah", derives the page count at 2 items per page and, when the total is above
 * zero, calls daftar_news for the requested page. daftar_news posts "what" = "daftar" with the
 * page and fills DaftarNewsModel objects into the list shared with the adapter. The paging buttons
 * move hal_ke and reload a page without counting again.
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
import android.widget.ImageButton;
import android.widget.ListView;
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

public class DaftarNews extends Fragment{
	
	
	// Log tag
    private static final String TAG = DaftarNews.class.getSimpleName();
    
    // Deklarasi variable
    private String url = Config.LINK_URL + "news";
    
    /**
     * Holds at most one progress dialog: showpDialog replaces it and hidepDialog clears it to
     * null.
     */
    private ProgressDialog pDialog;
    /**
     * The adapter receives this list instance at creation, and replies only clear and refill it.
     */
    private List<DaftarNewsModel> mDaftarNews = new ArrayList<DaftarNewsModel>();
    private ListView listView;
    private DaftarNewsAdapter adapter;
    private ImageButton b_first,b_prev,b_next,b_last;
    private TextView tv_info,tv_paging;
    
    /**
     * jumlah_koleksi is the news total and jumlah_halaman its page count; both stay 0 until the
     * first count reply. hal_ke is the 1-based current page.
     */
    private Integer jumlah_koleksi=0,jumlah_halaman=0,hal_ke=1;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.daftar_news, container, false);
		
		listView = (ListView)v.findViewById(R.id.lv_daftar_news);
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));
		listView.addFooterView(inflater.inflate(R.layout.paging, null));
		adapter = new DaftarNewsAdapter(getActivity(), mDaftarNews);
		listView.setAdapter(adapter);
		
		b_first = (ImageButton)v.findViewById(R.id.bt_first);
		b_prev  = (ImageButton)v.findViewById(R.id.bt_prev);
		b_next  = (ImageButton)v.findViewById(R.id.bt_next);
		b_last  = (ImageButton)v.findViewById(R.id.bt_last);
		
		tv_info = (TextView)v.findViewById(R.id.tv_info_jumlah_data);
		tv_paging = (TextView)v.findViewById(R.id.tv_paging);
		
		
		b_first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hal_ke = 1;
				// Jumps to page 1 without counting again.
				daftar_news(String.valueOf(hal_ke));
			}
		});
		
		b_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Previous never goes below page 1. On page 1 it reloads page 1.
				if(hal_ke > 1){
					hal_ke-=1;
				} else {
					hal_ke = 1;
				}
				
				daftar_news(String.valueOf(hal_ke));
				
			}
		});
		
		b_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Next advances only while below the page count. At the last page, or before any
				// count, the same page is requested again.
				if(hal_ke < jumlah_halaman){
					hal_ke+=1;
				} else if(hal_ke == jumlah_halaman) {
					hal_ke = jumlah_halaman;
				}
				
				daftar_news(String.valueOf(hal_ke));
				
			}
		});
		
		b_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Page 1 while no page has been counted.
				hal_ke = Math.max(jumlah_halaman, 1);
				daftar_news(String.valueOf(hal_ke));
			}
		});
		
		// The first load counts, then loads page 1 if there is any news.
		daftar_jumlah_news(""+hal_ke);
		
		return v;
	}
	
	/**
	 * Shows the progress dialog, posts the page number, and replaces the list contents with the
	 * returned JSON array.
	 */
	private void daftar_news(String pg){
		// menampilkan progress dialog
        showpDialog();
		
		Map<String, String> params = new HashMap<String, String>();
        // Only the operation and the page are sent; the news list has no keyword or filter.
        params.put("what", "daftar");
        params.put("page", pg);
        
        
        JsonArrayPostRequest req = new JsonArrayPostRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidepDialog();
                        // Clearing first means an empty array empties the screen.
                        mDaftarNews.clear();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                        	
                            // Each item has its own try block. An item missing any of the six keys
                            // is never added, and later items still load.
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                DaftarNewsModel kol = new DaftarNewsModel();
                                
                                // The server number gets a trailing dot, e.g. "3" shows as "3.".
                                kol.setNo(obj.getString("nomor") + ".");
                                kol.setIdNews(obj.getString("id_news"));
                                kol.setJudul(obj.getString("judul"));
                                kol.setUrlImgCover(obj.getString("url_img_cover"));
                                kol.setInfo(obj.getString("info"));
                                kol.setTglInput(obj.getString("tgl_input"));
                                
                                mDaftarNews.add(kol);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // A single notify after the loop refreshes the list once.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hidepDialog();
                        // The fragment may already be detached when the error arrives.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                },params);

        AppController.getInstance().addToRequestQueue(req);
	}
	
	/**
	 * The null check lets replies and onDestroyView both call this; a repeat call does nothing.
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
        // Closes an open dialog when the fragment's view is destroyed.
        hidepDialog();
    }

    /**
     * A dialog still open for an earlier request is closed first.
     */
    private void showpDialog() {
    	hidepDialog();
    	// The label and message use hal_ke and the page count as they are when the request starts.
    	tv_paging.setText("Hal " + hal_ke + " dari " + jumlah_halaman);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman "+ hal_ke + " dari " + jumlah_halaman+"...");
        
        pDialog.show();
    }
    
    /**
     * Counts the news items, then either shows a "no news" alert or loads page pg.
     */
    private void daftar_jumlah_news(final String pg) {
    	StringRequest postRequest = new StringRequest(Request.Method.POST, url,
    	        new Response.Listener<String>() {
    	            @Override
    	            public void onResponse(String response) {
    	            	// The screen was left before the reply came.
    	            	if(getActivity() == null){
    	            		return;
    	            	}
    	            	
    	            	// Non-digits are removed before parsing, e.g. "Total: 5" gives 5. A reply
    	            	// with no digits is shown as a failure.
    	            	try {
    	            		jumlah_koleksi = Integer.parseInt(response.replaceAll("[\\D]", ""));
    	            	} catch (NumberFormatException e) {
    	            		Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
    	            		return;
    	            	}
    	            	// Rounds up at 2 per page: 5 items give 5/2 = 2 pages plus 1 for the odd
    	            	// item, so 3 pages.
    	            	jumlah_halaman = jumlah_koleksi/2;
    	            	if(jumlah_koleksi%2 > 0){
    	            		jumlah_halaman+=1;
    	            	}
    	            	
    	            	tv_info.setText("Jumlah Data :" + String.valueOf(jumlah_koleksi));
    	            	
    	            	// With no news the old rows are cleared and an alert is shown instead of a
    	            	// list request.
    	            	if(jumlah_koleksi == 0){
    	            		
    	            		mDaftarNews.clear();
    	            		adapter.notifyDataSetChanged();
    	            		
    	            		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	            		builder.setIcon(R.drawable.logo_kecil);
    	            		builder.setTitle("Info");
    	            		builder
    	        			.setMessage("Data news tidak ada...")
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
    	            		// The page list is loaded only after the count has set jumlah_halaman
    	            		// for the label and dialog.
    	            		daftar_news(pg);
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
    	        // The count request sends only the operation name.
    	        Map<String, String>  params = new HashMap<String, String>();
    	        params.put("what", "jumlah");
    	        
    	        
    	        return params;
    	    }
    	};
    	AppController.getInstance().addToRequestQueue(postRequest);
	  }
}
