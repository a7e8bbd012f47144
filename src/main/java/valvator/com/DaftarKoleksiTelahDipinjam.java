/*
 * Shows, ten per page, the loans of the member whose student number is stored in shared
 * preferences. When the view is created, a POST with what=jumlah fetches the total count, and the
 * page count is derived from it. If the total is above zero, daftar_koleksi posts what=daftar with
 * the page number and refills the list that the adapter reads. The first, previous, next and last
 * buttons change hal_ke and reload a page, but they never recount. Only one progress dialog is
 * kept in pDialog, and it is closed on success, on error and when the view is destroyed.
 */
package valvator.com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class DaftarKoleksiTelahDipinjam extends Fragment{

    private static final String TAG = DaftarKoleksi.class.getSimpleName();
    /**
     * Holds the progress dialog currently shown, or null when none is open.
     */
    private ProgressDialog pDialog;
    private ListView listView;
    private DaftarKoleksiTelahDipinjamAdapter adapter;
    private TextView tv_paging;
    private TextView tv_info;
    private ImageButton b_first;
    private ImageButton b_prev;
    private ImageButton b_next;
    private ImageButton b_last;
    private SharedPreferences sharedpreferences;
    /**
     * One endpoint serves both the count and the page requests; the "what" parameter tells the
     * server which one is meant.
     */
    private String url = Config.LINK_URL + "transaksi/peminjaman";
    /**
     * This same list object is handed to the adapter and is cleared and refilled in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<DaftarKoleksiSedangDipinjamModel> mDaftarKoleksi = new ArrayList<>();
    ArrayList<String> checkedValue = new ArrayList<>();
    JSONParser jParser = new JSONParser();
    JSONArray products = null;
    private String id_anggota_sess;
    /**
     * Read in onCreateView, with an empty string when nothing is stored, and sent as no_mhs with
     * both requests.
     */
    private String no_mhs_sess;
    /**
     * Total number of loans as last reported by the server. It stays 0 until the count reply
     * arrives.
     */
    private Integer jumlah_koleksi = 0;
    /**
     * Number of pages derived from jumlah_koleksi. While it is 0, next and last leave hal_ke at 1.
     */
    private Integer jumlah_halaman = 0;
    /**
     * The current page, counted from 1.
     */
    private Integer hal_ke = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.daftar_koleksi_telah_dipinjam, container, false);
        // Session values are read once each time the view is created, so a change to them shows
        // only on the next view.
        sharedpreferences = getActivity().getSharedPreferences("mlibsys-iainsurakarta", Context.MODE_PRIVATE);
        id_anggota_sess = sharedpreferences.getString("id_anggota", "");
        no_mhs_sess = sharedpreferences.getString("no_mhs", "");
        listView = (ListView) v.findViewById(R.id.lv_daftar_koleks_telah_dipinjam);
        // The header and footer are added before setAdapter, which older Android versions require.
        listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));
        listView.addFooterView(inflater.inflate(R.layout.paging, null));
        adapter = new DaftarKoleksiTelahDipinjamAdapter(getActivity(), mDaftarKoleksi);
        listView.setAdapter(adapter);

        b_first = (ImageButton) v.findViewById(R.id.bt_first);
        b_prev = (ImageButton) v.findViewById(R.id.bt_prev);
        b_next = (ImageButton) v.findViewById(R.id.bt_next);
        b_last = (ImageButton) v.findViewById(R.id.bt_last);

        tv_info = (TextView) v.findViewById(R.id.tv_info_jumlah_data);
        tv_paging = (TextView) v.findViewById(R.id.tv_paging);

        // First load: the count request loads page hal_ke (1) only if the total is above zero.
        daftar_jumlah_koleksi(hal_ke+"");

        b_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to page 1 using the page count from the last count reply.
                hal_ke = 1;
                daftar_koleksi(hal_ke+"");
            }
        });
        b_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 1, so pressing previous on page 1 just reloads page 1.
                if(hal_ke>1){
                    hal_ke--;
                }else{
                    hal_ke = 1;
                }
                daftar_koleksi(hal_ke+"");
            }
        });
        b_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while below the page count. On the last page, or while the count
                // is still 0, hal_ke stays the same and that page is reloaded. For example, with 3
                // pages, pressing next on page 3 loads page 3 again.
                if(hal_ke<jumlah_halaman){
                    hal_ke++;
                }
                else if(hal_ke == jumlah_halaman){
                    hal_ke = jumlah_halaman;
                }
                daftar_koleksi(hal_ke+"");
            }
        });
        b_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 while no page has been counted.
                hal_ke = Math.max(jumlah_halaman, 1);
                daftar_koleksi(hal_ke+"");
            }
        });

        return v;
    }

    /**
     * Fetches the total and derives the page count from it, then either reports that there is no
     * data or loads page pg.
     */
    private void daftar_jumlah_koleksi(final String pg){
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The screen was left before the reply came.
                        if(getActivity() == null){
                            return;
                        }
                        // Every non-digit is stripped and the remaining digits are read as one
                        // number, so "23" gives 23. A response with no digit, or with more digits
                        // than an int holds, is shown as a failure.
                        try{
                            jumlah_koleksi = Integer.parseInt(response.replaceAll("[\\D]",""));
                        }catch(NumberFormatException e){
                            Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Ceiling of total over ten: 23 gives 2 plus one for the remainder 3, so 3
                        // pages; 20 gives exactly 2; 0 gives 0.
                        jumlah_halaman = jumlah_koleksi / 10;
                        if(jumlah_koleksi%10>0){
                            jumlah_halaman++;
                        }
                        tv_info.setText("Jumlah Data :"+jumlah_koleksi);
                        // When the total is zero, an info dialog appears instead of a page load;
                        // showpDialog is not called, so the paging label is not updated.
                        if(jumlah_koleksi == 0){
                            mDaftarKoleksi.clear();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.logo_kecil);
                            builder.setTitle("Info");
                            // Not cancelable, so only OK closes it.
                            builder.setMessage("Data tidak ditemukan")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                        }
                        else{
                            // A positive total loads the requested page; the paging label and
                            // progress dialog are updated there.
                            daftar_koleksi(pg);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No toast once the fragment is detached, because there is no context for
                        // it.
                        if(getActivity() == null){
                            return;
                        }
                        Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Supplies the POST form body for the count request: what=jumlah and the student
            // number.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("what", "jumlah");
                params.put("no_mhs",no_mhs_sess);
                return params;
            }
        };

        // Sent through the app-wide Volley queue; Volley delivers both callbacks on the main
        // thread.
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    private void showpDialog() {
        // The paging label is updated before the request, so it shows the requested page even if
        // that request then fails. A dialog still open for an earlier request is closed first.
        hidepDialog();
        tv_paging.setText("Hal " + hal_ke + " dari " + jumlah_halaman);
        // A new dialog is created on each call, with the current activity as its context.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman " + hal_ke + " dari " + jumlah_halaman+"...");
        pDialog.show();

    }

    /**
     * Dismisses the dialog and clears the field, so calling this again does nothing.
     */
    private void hidepDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Closes any progress dialog still showing when the view is torn down, so it does not outlive
     * the screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hidepDialog();
    }

    /**
     * Shows the progress dialog, then posts what=daftar with the page number and student number.
     * The params map goes to the request's constructor. The reply is expected to be a JSON array
     * of loan objects.
     */
    private void daftar_koleksi(final String page){
        showpDialog();
        Map<String, String> params = new HashMap<>();
        params.put("what","daftar");
        params.put("page",page);
        params.put("no_mhs",no_mhs_sess);
        JsonArrayPostRequest req = new JsonArrayPostRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                hidepDialog();
                // Cleared before refilling so the list holds only the rows of the new page.
                mDaftarKoleksi.clear();
                for (int i = 0; i < response.length(); i++) {
                    // Any missing key throws JSONException. That one object is skipped and the
                    // rest are still added, so a page can show fewer rows than the server sent.
                    try {
                        JSONObject obj     = response.getJSONObject(i);
                        DaftarKoleksiSedangDipinjamModel kol = new DaftarKoleksiSedangDipinjamModel();
                        // A trailing dot is appended here, so "5" is shown as "5.".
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
                        // The kind is fixed to "Buku" for every row, whatever the server sends.
                        kol.setJenisKoleksi("Buku");
                        // Labels are added to the dates here, so the adapter shows these strings
                        // unchanged.
                        kol.setTglPinjam("Tgl.Pinjam : "+obj.getString("tgl_pinjam"));
                        kol.setTglKembali("Tgl.Kembali : "+obj.getString("tgl_kembali"));
                        kol.setPinjamanKe(obj.getString("pinjaman_ke"));
                        kol.setMaxPerpanjangan(obj.getString("max_perpjg"));
                        kol.setKdKonfig(obj.getString("kd_konfig"));
                        kol.setMaxHari(obj.getString("max_hari"));
                        kol.setId(obj.getString("id"));
                        kol.setKdKategoriKoleksi(obj.getString("kd_kategori_koleksi"));
                        kol.setLabel1(obj.getString("label1"));
                        mDaftarKoleksi.add(kol);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Notified once after the whole array is parsed, so the list redraws a single time
                // per page.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On error the list keeps the previous page, while the paging label already names
                // the new page; a toast tells of the failure.
                hidepDialog();
                if(getActivity() != null){
                    Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                }
            }
        }
                ,params);
        AppController.getInstance().addToRequestQueue(req);
    }
}
