/*
 * Shows a paged list of collection items related to one item whose title, subject, cover URL and
 * codes arrive as Intent extras. Each load runs in two steps. daftar_jumlah_koleksi posts a count
 * query and turns the reply into a page count of 10 items per page. If the count is non-zero, it
 * calls daftar_koleksi, which posts a page query and refills mDaftarKoleksi, the list the adapter
 * displays. The paging, search and refresh buttons first change the shared hal_ke and ky and then
 * start one of these steps, while the cover image downloads separately on a background task.
 */
package valvator.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarKoleksiTerkait extends Activity{

        private static final String TAG = DaftarKoleksiTerkait.class.getSimpleName();
        /**
         * Only cleared and refilled in place by the two response handlers, each change followed by
         * adapter.notifyDataSetChanged, because the adapter was built over this same list object.
         */
        private List<DaftarKoleksiModel> mDaftarKoleksi = new ArrayList<DaftarKoleksiModel>();
        private ListView listView;
        private DaftarKoleksiAdapter adapter;
        private ProgressDialog pDialog;
        private EditText e_keyword;
        private ImageButton b_first,b_prev,b_next,b_last,b_cari,b_refresh;
        private String judul,subyek,jenis_koleksi,url_img_cover,kd_buku;//parameter dari aplikasi yang memanggil
        private TextView tv_info,tv_paging;
        /**
         * Both requests post to this base plus "/koleksi_terkait" and are told apart only by their
         * "what" parameter.
         */
        private String url = Config.LINK_URL + "koleksi";

        /**
         * jumlah_halaman is written only by a successful count reply, so it stays 0 until one
         * arrives; hal_ke is the 1-based page shown, and ky is the keyword the paging buttons
         * send.
         */
        private Integer jumlah_koleksi=0;
        private Integer jumlah_halaman=0;
        private Integer hal_ke=1;
        private String ky=null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.daftar_koleksi_terkait);
            Intent in = getIntent();
            // getStringExtra gives null for any extra the caller left out, and those nulls flow
            // into the text views and request parameters unchanged.
            judul=in.getStringExtra("judul");
            kd_buku=in.getStringExtra("kd_buku");
            subyek=in.getStringExtra("subyek");
            url_img_cover=in.getStringExtra("url_img_cover");
            jenis_koleksi=in.getStringExtra("jenis_koleksi");
            TextView tvjudul = (TextView)findViewById(R.id.tv_judul_koleksi_terkait);
            TextView tvsubyek = (TextView)findViewById(R.id.tv_subyek_koleksi_terkait);
            e_keyword = (EditText)findViewById(R.id.ed_keyword_terkait);
            // The first count request uses whatever the keyword field holds when the screen is
            // created.
            ky = e_keyword.getText().toString();
            ImageView img_cover = (ImageView)findViewById(R.id.iv_cover_koleksi_terkait);

            tvjudul.setText(judul);
            tvsubyek.setText("Berdasarkan Subyek : "+subyek);
            // The cover is fetched off the main thread; if the URL is null or the download fails,
            // the task yields a null bitmap.
            DownloadImageWithURLTask download_img_cover = new DownloadImageWithURLTask(img_cover);
            download_img_cover.execute(url_img_cover);

            LayoutInflater inflater = getLayoutInflater();

            listView = (ListView) findViewById(R.id.lv_daftar_koleksi_terkait);
            // Header and footer are added before setAdapter, an order older Android versions
            // require for ListView.
            listView.addHeaderView(inflater.inflate(R.layout.daftar_koleksi_header, null));
            listView.addFooterView(inflater.inflate(R.layout.paging, null));
            adapter = new DaftarKoleksiAdapter(this, mDaftarKoleksi);
            listView.setAdapter(adapter);

            b_first=(ImageButton)findViewById(R.id.bt_first);
            b_prev=(ImageButton)findViewById(R.id.bt_prev);
            b_next=(ImageButton)findViewById(R.id.bt_next);
            b_last=(ImageButton)findViewById(R.id.bt_last);
            tv_info = (TextView)findViewById(R.id.tv_info_jumlah_data);
            tv_paging = (TextView)findViewById(R.id.tv_paging);
            b_cari=(ImageButton)findViewById(R.id.bt_cari_terkait);
            b_refresh=(ImageButton)findViewById(R.id.bt_refesh_terkait);

            // The initial load only asks for the count; the count reply then starts the request
            // for page 1.
            daftar_jumlah_koleksi("1",ky);

            b_first.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Jumping to the first page reuses the known page count and does not ask the
                    // server to count again.
                    hal_ke = 1;
                    daftar_koleksi(String.valueOf(hal_ke),ky);
                }

            });

            b_prev.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Clamps at page 1, so pressing back on page 1 requests page 1 again.
                    if(hal_ke > 1)
                        hal_ke--;
                    else
                        hal_ke = 1;

                    daftar_koleksi(String.valueOf(hal_ke),ky);
                }

            });

            b_next.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // With 3 pages, page 2 goes to 3 and page 3 stays 3; with jumlah_halaman still
                    // 0, neither branch applies and hal_ke stays 1, so page 1 is requested again.
                    if(hal_ke < jumlah_halaman)
                        hal_ke++;
                    else if(hal_ke == jumlah_halaman)
                        hal_ke = jumlah_halaman;
                    daftar_koleksi(String.valueOf(hal_ke),ky);
                }

            });

            b_last.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Page 1 while no page has been counted.
                    hal_ke = Math.max(jumlah_halaman, 1);
                    daftar_koleksi(String.valueOf(hal_ke),ky);
                }

            });

            b_cari.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // ky is overwritten before the empty check, so an empty search sends nothing,
                    // yet later paging clicks send the empty keyword.
                    ky = e_keyword.getText().toString();
                    if(!ky.equals("")) {
                        // A new keyword needs a fresh count, so the page resets to 1 and the count
                        // step runs before any page is loaded.
                        hal_ke=1;
                        daftar_jumlah_koleksi("1",ky);
                    }
                }

            });

            b_refresh.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Refresh clears both the field and ky, then recounts from page 1 with an
                    // empty keyword.
                    e_keyword.setText("");
                    ky="";
                    hal_ke=1;
                    daftar_jumlah_koleksi("1",ky);
                }

            });
        }

        /**
         * Null-safe, and the field is nulled after dismiss, so repeated calls from the response
         * handlers and onDestroy do nothing after the first.
         */
        private void hidepDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Closes a progress dialog left open when the screen is destroyed before its page
            // reply arrives.
            hidepDialog();
        }

        //memunculkan dialog progres halaman
        private void showpDialog(){
            // The label uses hal_ke and jumlah_halaman as they are when the request starts, e.g.
            // "Hal 2 dari 3".
            tv_paging.setText("Hal "+hal_ke+" dari "+jumlah_halaman);
            // Each call closes a dialog still open for an earlier request, then creates a new one.
            hidepDialog();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Tunggu beberapa saat,\nmenampilkan halaman "+hal_ke+" dari "+jumlah_halaman+"...");
            pDialog.show();
        }

        /**
         * Runs only after a page count is known, either from the count reply or from a paging
         * button; it sends the page number along with this screen's kd_buku and jenis_koleksi and
         * the given keyword.
         */
        private void daftar_koleksi(String page, String keyword){
            showpDialog();
            /*menyiapkan parameter yang akan dikirimkan ke server*/
            Map<String, String> params = new HashMap<String, String>();
            params.put("what", "daftar");
            params.put("page", page);
            params.put("kd_buku", kd_buku);
            params.put("keyword", keyword);
            params.put("jenis_koleksi", jenis_koleksi);

            JsonArrayPostRequest koleksiReq = new JsonArrayPostRequest(url+"/koleksi_terkait",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            hidepDialog();
                            // Clearing happens only on success, so after a failed request the
                            // previous page stays on screen.
                            mDaftarKoleksi.clear();
                            for (int i = 0; i < response.length(); i++) {
                                // Each element is parsed on its own; a missing key throws at that
                                // getString, the half-built model is dropped because add comes
                                // last, and the loop goes on with the next element.
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    DaftarKoleksiModel kol = new DaftarKoleksiModel();
                                    // A period is appended for display, e.g. "11" becomes "11.".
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
                                    // Taken from this screen's Intent, not from the reply.
                                    kol.setJenisKoleksi(jenis_koleksi);
                                    mDaftarKoleksi.add(kol);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // One notification after the whole loop redraws the list once per
                            // page.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error handler closes the dialog and shows a toast; the list, page
                    // counter and label keep their earlier values.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // hide the progress dialog
                    hidepDialog();
                    Toast.makeText(DaftarKoleksiTerkait.this, "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                }
            }, params);
            AppController.getInstance().addToRequestQueue(koleksiReq);
        }

        /**
         * pg and keyw are final so the anonymous listener and getParams can capture them; no
         * progress dialog is shown for this step.
         */
        private void daftar_jumlah_koleksi(final String pg,final String keyw){
            StringRequest postRequest = new StringRequest(Request.Method.POST, url+"/koleksi_terkait",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            // The screen was left, or is being rebuilt, before the reply came.
                            if(isFinishing() || isChangingConfigurations()){
                                return;
                            }
                            // Every non-digit character is stripped before parsing, so a body such
                            // as "\"23\"" becomes 23; if the body holds no digit at all, parseInt
                            // gets "" and throws, which is shown as a failure.
                            try{
                                jumlah_koleksi=Integer.parseInt(response.replaceAll("[\\D]", ""));
                            }catch(NumberFormatException e){
                                Toast.makeText(DaftarKoleksiTerkait.this, "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Integer division drops the remainder, and the check below rounds
                            // up to pages of 10, e.g. 23 items gives 2 and then 3 pages, and 0
                            // items gives 0 pages.
                            jumlah_halaman = jumlah_koleksi/10;
                            if(jumlah_koleksi % 10>0){
                                jumlah_halaman++;
                            }
                            tv_info.setText("Jumlah Data :"+String.valueOf(jumlah_koleksi));
                            // With no items, the list is emptied and an alert quoting keyw is
                            // shown; no page request is sent, so hal_ke and the paging label keep
                            // their old values.
                            if(jumlah_koleksi==0){
                                mDaftarKoleksi.clear();
                                adapter.notifyDataSetChanged();
                                AlertDialog.Builder builder = new AlertDialog.Builder(DaftarKoleksiTerkait.this);
                                builder.setIcon(R.drawable.logo_kecil);
                                builder.setTitle("Info");
                                builder.setMessage("Pencarian Keyword '"+keyw+"' tidak ditemukan...")
                                        .setCancelable(false)
                                        .setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                builder.show();
                            }
                            else{
                                // Passes on the same page and keyword, so the page request uses
                                // the keyword that was counted, not the current ky.
                                daftar_koleksi(pg,keyw);
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only a toast; the counts and the list keep their earlier values.
                            Toast.makeText(DaftarKoleksiTerkait.this,
                                    "Gagal Menampilkan Data",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the POST body; this query sends no
                    // page number, unlike the page query.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("what", "jumlah");
                    params.put("keyword", keyw);
                    params.put("jenis_koleksi",jenis_koleksi);
                    params.put("kd_buku",kd_buku);

                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequest);
        }

        //---------- get cover image with URL---------------------------
        private class DownloadImageWithURLTask extends AsyncTask<String, Void, Bitmap> {
                /**
                 * The view that receives the decoded bitmap in onPostExecute.
                 */
                ImageView bmImage;

                public DownloadImageWithURLTask(ImageView bmImage) {
                    this.bmImage = bmImage;
                }

                @Override
                protected Bitmap doInBackground(String... urls) {
                    // Only the first argument is used; execute is called with a single URL.
                    String pathToFile = urls[0];
                    Bitmap bitmap=null;
                    //request bitmap menggunakan InputStream, ditutup setelah dipakai
                    try (InputStream in = new java.net.URL(pathToFile).openStream()) {
                        //bitmap yang telah diambil akan di decode ke dalam bitmap dengan fungsi decodeStream
                        bitmap = BitmapFactory.decodeStream(in);

                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }
                    // Stays null when opening or decoding fails.
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    // Runs on the main thread, so the ImageView can be touched here; a null result
                    // clears the image.
                    bmImage.setImageBitmap(result);
                }
            }

}
