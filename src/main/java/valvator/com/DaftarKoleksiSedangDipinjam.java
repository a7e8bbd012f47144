/*
 * Lists the items the server returns for the session's no_mhs under what=daftar_sedang_dipinjam,
 * and shows a fine total when that total is positive. onCreateView reads the session preferences,
 * binds mDaftarKoleksi to the adapter, then calls daftar_koleksi, which enqueues a POST and
 * returns at once. The Volley callback later refills mDaftarKoleksi, sums each item's denda, and
 * updates the list and the total views. The request and the progress dialog are kept in fields so
 * that onDestroyView can cancel the one and close the other.
 */
package valvator.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarKoleksiSedangDipinjam extends Fragment {
	private static final String TAG = DaftarKoleksiSedangDipinjam.class.getSimpleName();
    private ListView listView;
    private ProgressDialog pDialog;
    private JsonArrayPostRequest koleksi;
    private SharedPreferences sharedpreferences;
    /**
     * The address is built once, when the fragment is created, from Config.LINK_URL plus
     * "transaksi".
     */
    private String id_anggota_sess, no_mhs_sess, url = Config.LINK_URL + "transaksi";
    /**
     * This list is handed to the adapter in onCreateView. The response handler clears and refills
     * this same instance and then calls notifyDataSetChanged, rather than replacing the list.
     */
    private List<DaftarKoleksiSedangDipinjamModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiSedangDipinjamModel>();
    private DaftarKoleksiSedangDipinjamAdapter adapter;
    
    ArrayList<String> checkedValue = new ArrayList<String>();
    
    JSONParser jParser = new JSONParser();
	
	JSONArray products = null;
    
	public DaftarKoleksiSedangDipinjam() {
        // Required empty public constructor
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	View v = inflater.inflate(R.layout.daftar_koleksi_sedang_dipinjam, container, false);
    	    
	    //session
	    sharedpreferences = getActivity().getSharedPreferences("mlibsys-iainsurakarta", Context.MODE_PRIVATE);
        // A missing key yields "", and the request still goes out with that empty no_mhs.
        id_anggota_sess = sharedpreferences.getString("id_anggota", "");
        no_mhs_sess = sharedpreferences.getString("no_mhs", "");
        
        listView = (ListView) v.findViewById(R.id.lv_daftar_koleksi_sedang_dipinjam);

        // footer view if needed
        listView.addFooterView(inflater.inflate(R.layout.daftar_koleksi_sedang_pinjam_footer, null));
        adapter = new DaftarKoleksiSedangDipinjamAdapter(getActivity(), mDaftarKoleksi);
        listView.setAdapter(adapter);
		
        // The inflated view is passed in so the response callback can find the total and terbilang
        // TextViews after onCreateView has returned.
        daftar_koleksi(v);
        
		return v;
	}
	
	//volley
    private void daftar_koleksi(final View v) {
        //showing dialog
        showpDialog();
        
        //requesting
		Map<String, String> params = new HashMap<String, String>();
		params.put("what", "daftar_sedang_dipinjam");
		params.put("no_mhs", no_mhs_sess);
		
		// The request is stored in a field so onDestroyView can cancel it if the screen goes away
		// before the reply arrives.
		koleksi = new JsonArrayPostRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                // The dialog is closed before any parsing, so it disappears even if every entry
                // then fails to parse.
                hidepDialog();
                // bersihkan dulu data lama sebelum ditambahkan dengan data baru
                mDaftarKoleksi.clear();
                
                double tot_denda = 0;
                
                for (int i = 0; i < response.length(); i++) {
                    // The try sits inside the loop, so one malformed entry is printed and skipped
                    // while the rest are still listed. Since add is the last step, a half-filled
                    // item is never shown, and a skipped entry adds nothing to tot_denda.
                    try {
                    	
                        JSONObject obj = response.getJSONObject(i);
                        
            			DaftarKoleksiSedangDipinjamModel kol = new DaftarKoleksiSedangDipinjamModel();	
                        // A trailing dot is appended for display, so a nomor of "3" shows as "3.".
                        kol.setNo(obj.getString("nomor")+".");
                        kol.setNoBarcode(obj.getString("no_barcode"));
            			// The barcode is prefixed to the title, so "B01" and "Fiqh" become "B01 -
            			// Fiqh".
            			kol.setJudul(obj.getString("no_barcode")+" - "+obj.getString("judul"));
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

            			// The collection type is fixed to "Buku" here rather than read from the
            			// response.
            			kol.setJenisKoleksi("Buku");
            			
            			kol.setTglPinjam("Tgl.Pinjam : " + obj.getString("tgl_pinjam"));
            			kol.setTglKembali("Tgl.Kembali : " + obj.getString("tgl_kembali"));
            			kol.setDenda(obj.getString("denda"));
            			kol.setPinjamanKe(obj.getString("pinjaman_ke"));
            			kol.setMaxPerpanjangan(obj.getString("max_perpjg"));
            			kol.setKdKonfig(obj.getString("kd_konfig"));
            			kol.setMaxHari(obj.getString("max_hari"));
            			kol.setId(obj.getString("id"));
            			kol.setKdKategoriKoleksi(obj.getString("kd_kategori_koleksi"));
            			kol.setLabel1(obj.getString("label1"));
            			
            			// org.json's getInt also accepts numeric strings. For example, denda
            			// values "2000" and "3500" sum to 5500.0, while a non-numeric denda throws
            			// and the whole entry is skipped.
            			tot_denda += obj.getInt("denda");
            			
            			mDaftarKoleksi.add(kol);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
                //notify data changes to make sure
                adapter.notifyDataSetChanged();
                
                // The total views are written only when tot_denda is positive, so with no fines
                // they keep whatever the layout defines.
                if(tot_denda > 0){
	                //tampil total denda
	                TextView total_denda = (TextView) v.findViewById(R.id.tv_info_total_denda);
	        		TextView terbilang = (TextView) v.findViewById(R.id.tv_info_terbilang);
	        		// Concatenating a double prints a decimal part, so 5500 appears as "Rp
	        		// 5500.0".
	        		total_denda.setText("Total Denda : Rp "+(tot_denda));
	        		terbilang.setText("Terbilang : " +TerbilangRupiah.bilangx(tot_denda)+ "rupiah");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the existing list is left as it was; the user only sees a toast.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hidepDialog();
                Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
            }
        }, params);

		// The request goes on the queue shared through AppController's singleton, and the
		// listeners above run later, once it completes.
		AppController.getInstance().addToRequestQueue(koleksi);
    }

    /**
     * The screen is gone: its request is cancelled, so no reply reaches it, and its dialog closed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        koleksi.cancel();
        hidepDialog();
    }

    private void hidepDialog() {
        // The null check and reset make this safe to call more than once. The response, error and
        // onDestroyView paths can each call it, and only the first call dismisses the dialog.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private void showpDialog() {
        // A new dialog is created on each call. It replaces any earlier one held in pDialog
        // without dismissing it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan data...");
        pDialog.show();
    }
}
