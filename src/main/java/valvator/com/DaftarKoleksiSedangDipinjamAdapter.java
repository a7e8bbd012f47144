/*
 * Binds each borrowed-collection record to a list row and handles three actions per row: opening a
 * detail screen, enlarging the cover in a dialog, and requesting a loan renewal. getView fills the
 * row from the model at that position. It reads the member number from shared preferences into a
 * field and attaches click listeners that capture that row's model. A renewal click checks the
 * fine and the renewal count locally and asks for confirmation; perpanjangan_koleksi then posts
 * the loan fields through the app's Volley queue. On a successful reply, dismissing the dialog
 * calls restart, which relaunches the hosting activity so the list is built again.
 */
package valvator.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaftarKoleksiSedangDipinjamAdapter extends BaseAdapter { //adaptor untuk menampilkan data  ke listview
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied. getCount, getItem and getView all index
     * into it, so a change to the list shows only after notifyDataSetChanged.
     */
    private List<DaftarKoleksiSedangDipinjamModel> koleksiItems;
    private SharedPreferences sharedpreferences;
    /**
     * Overwritten on every getView call and read by the renewal confirmation at click time. The
     * value sent is therefore whatever was stored by the most recent getView.
     */
    private String no_mhs_sess;
    /**
     * The POST endpoint for renewals, built once per adapter from Config.LINK_URL.
     */
    private String url = Config.LINK_URL + "transaksi";
    /**
     * One loader is shared by the row covers and the zoom dialog, so both can use Volley's image
     * cache.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    public DaftarKoleksiSedangDipinjamAdapter(Activity activity, List<DaftarKoleksiSedangDipinjamModel> koleksiItems) {  //fungsi adaptor (akan dijalankan pertama kali saat adaptor dipanggil)
        this.activity = activity;
        this.koleksiItems = koleksiItems;
    }

    @Override
    public int getCount() {
        return koleksiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return koleksiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not stay with an item if the list is reordered or
        // shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Untuk proses pemanggilan layout item ke listview
        sharedpreferences = activity.getSharedPreferences("mlibsys-iainsurakarta", Context.MODE_PRIVATE); //shared preferences untuk no_mhs
        // Falls back to an empty string when no member number has been stored. That empty value is
        // then sent as no_mhs on renewal.
        no_mhs_sess = sharedpreferences.getString("no_mhs", "");
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps its old texts, colour and listeners, which is why every one of them
        // is assigned again below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.daftar_koleksi_sedang_dipinjam_item, null);

        // The field is set when the adapter is built; this re-fetches it only if it was null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        TextView judul = (TextView) convertView.findViewById(R.id.tv_judul);
        TextView no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView penulis1 = (TextView) convertView.findViewById(R.id.tv_penulis1);
        TextView penulis2 = (TextView) convertView.findViewById(R.id.tv_penulis2);
        TextView penulis3 = (TextView) convertView.findViewById(R.id.tv_penulis3);
        TextView jenis_koleksi = (TextView) convertView.findViewById(R.id.tv_jenis_koleksi);
        TextView penerbit = (TextView) convertView.findViewById(R.id.tv_penerbit);
        TextView th_terbit = (TextView) convertView.findViewById(R.id.tv_tahun_terbit);
        TextView tgl_pinjam = (TextView) convertView.findViewById(R.id.tv_tgl_pinjam);
        TextView tgl_kembali = (TextView) convertView.findViewById(R.id.tv_tgl_kembali);
        TextView denda = (TextView) convertView.findViewById(R.id.tv_denda);
        ImageButton btn_info = (ImageButton) convertView.findViewById(R.id.btn_info_koleksi);
        ImageButton btn_perpanjang = (ImageButton) convertView.findViewById(R.id.btn_perpanjang_koleksi);
        TextView kota = (TextView) convertView.findViewById(R.id.tv_kota);
        NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover); //untuk menampilkan gambar cover
        // Declared final so that the anonymous listeners below can capture this position's model
        // rather than reading the list later.
        final DaftarKoleksiSedangDipinjamModel m = koleksiItems.get(position);
        judul.setText(m.getJudul());
        no.setText(m.getNo());
        penulis1.setText(m.getPenulis1());
        penulis2.setText(m.getPenulis2());
        penulis3.setText(m.getPenulis3());
        jenis_koleksi.setText(m.getJnsBuku());
        kota.setText(m.getKota());
        penerbit.setText(m.getPenerbit());
        th_terbit.setText(m.getThnTerbit());
        tgl_pinjam.setText(m.getTglPinjam());
        tgl_kembali.setText(m.getTglKembali());
        // menampilkan gambar cover dari url
        cover.setImageUrl(m.getUrlImgCover(), imageLoader);
        denda.setText(m.getDenda());
        //convert tipe data string ke integer
        Integer cek_denda = Integer.parseInt(m.getDenda());
        if (cek_denda > 0) //jika denda lebih dari 0 maka denda akan ditulis dengan warna merah
            denda.setTextColor(activity.getResources().getColor(R.color.bg_color_red));
        else {
            // The reset is needed because a recycled row that showed a positive fine would
            // otherwise stay red for a row with no fine.
            denda.setTextColor(activity.getResources().getColor(R.color.font_text_color));
        }

        //apabila button info diklik maka akan membuka halaman DetailKoleksi
        btn_info.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent().setClass(activity, DetailKoleksi.class);
                                            intent.putExtra("kd_buku", m.getKdBuku());
                                            intent.putExtra("kd_jns_buku", m.getKdJnsBuku());
                                            intent.putExtra("terbitan_berseri", m.getTerbitanBerseri());
                                            intent.putExtra("id", m.getId());
                                            intent.putExtra("judul", m.getJudul());
                                            intent.putExtra("url_img_cover", m.getUrlImgCover());

                                            v.getContext().startActivity(intent);
                                        }
                                    }
        );
        //apabila button perpanjang diklik maka akan melakukan permintaan perpanjangan koleksi ke server
        btn_perpanjang.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  //convert tipe data string ke integer
                                                  Integer cek_denda = Integer.parseInt(m.getDenda());
                                                  if (cek_denda > 0) {
                                                      AlertDialog.Builder builder = new AlertDialog.Builder(activity);//alert dialog untuk menampilkan info
                                                      builder.setTitle("Info");//judul
                                                      builder.setMessage("Maaf, koleksi tidak dapat diperpanjang karena anda memiliki denda keterlambatan (ke operator)...").setCancelable(false)
                                                              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                  public void onClick(DialogInterface dialog, int id) {
                                                                      dialog.cancel();
                                                                      // Rebinds every visible row after the info dialog
                                                                      // closes.
                                                                      notifyDataSetChanged();
                                                                  }
                                                              });
                                                      builder.show();
                                                  }
                                                  else if (cek_denda == 0) {
                                                      // Both values must be integer text, like denda. For
                                                      // example, max 2 with pinjaman_ke 2 passes the check
                                                      // below, while pinjaman_ke 3 shows the limit
                                                      // message.
                                                      Integer cek_max_perpanjangan = Integer.parseInt(m.getMaxPerpanjangan());
                                                      Integer cek_pinjaman_ke = Integer.parseInt(m.getPinjamanKe());
                                                      if (cek_max_perpanjangan >= cek_pinjaman_ke) {
                                                          AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity); //alert dialog untuk menampilkan pilihan request
                                                          alertDialog.setTitle("Konfirmasi"); //judul
                                                          alertDialog.setMessage("Apakah anda akan melakukan perpanjangan peminjaman koleksi ini ?"); // pesan
                                                          alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() { //apabila button YES diklik
                                                                      @Override
                                                                      public void onClick(DialogInterface dialog, int which) { //apabila YES maka program akan memanggil perpanjangan_koleksi() untuk mengirim perpanjangan ke server
                                                                          // Arguments follow the parameter order of
                                                                          // perpanjangan_koleksi exactly, since all are
                                                                          // Strings and a swap would not be caught by the
                                                                          // compiler. no_mhs_sess is read from the field at
                                                                          // the moment YES is pressed.
                                                                          perpanjangan_koleksi(m.getNoBarcode(), no_mhs_sess, m.getKdBuku(), m.getKdKategoriKoleksi(), m.getPinjamanKe(), m.getKdKonfig(), m.getId(), m.getMaxHari());
                                                                      }
                                                                  }
                                                          );

                                                          alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {//apabila NO diklik dialog ditutup
                                                                      @Override
                                                                      public void onClick(DialogInterface dialog, int which) {
                                                                          dialog.cancel();
                                                                      }
                                                                  }
                                                          );
                                                          alertDialog.show();
                                                      } else {
                                                          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                          builder.setTitle("Info");
                                                          // The limit shown is the parsed max_perpjg value,
                                                          // for example "... : 2 x".
                                                          builder.setMessage("Maaf, koleksi tidak dapat diperpanjang karena memiliki maksimal perpanjangan : " + cek_max_perpanjangan + " x").setCancelable(false)
                                                                  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                      public void onClick(DialogInterface dialog, int id) {
                                                                          dialog.cancel();

                                                                      }
                                                                  });
                                                          builder.show();
                                                      }
                                                  }
                                              }
                                          }

        );
        // apabila cover di klik maka akan menjalankan aksi menampilkan cover dalam ukuran besar
        cover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every cover tap, and its image loads the same cover URL
                // again through the shared loader.
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.image);
                dialog.setTitle("Cover");
                NetworkImageView image = (NetworkImageView) dialog.findViewById(R.id.iv_image_zoom);
                image.setImageUrl(m.getUrlImgCover(), imageLoader);
                //Button image zoom diklik akan menutup dialog
                Button dialogButton = (Button) dialog.findViewById(R.id.bt_zoom_keluar);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    // jika button zoom ditekan maka keluar dari image berukuran besar
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                }
                );
                dialog.show();
            }
        });
        return convertView;
    }

    //fungsi akan berjalan setelah perpanjangan selesai, halaman akan di restart
    private void restart() {
        // Reuses the activity's own intent so the relaunched screen gets the same extras.
        Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // finish runs before startActivity. Each overridePendingTransition(0, 0) call suppresses
        // the animation for that step, so the reload looks like an in-place refresh.
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    private void perpanjangan_koleksi(final String no_barcode, final String no_mhs, final String kd_buku, final String kd_kategori_koleksi, final String pinjaman_ke, final String kd_konfig, final String id, final String max_hari) {
        //Mengirim data koleksi yang diperpanjang ke server
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, //metode post mengirim data ke server
                new Response.Listener<String>() { //respon
                    @Override
                    public void onResponse(String response) { //apabila respon berhasil
                        // The reply body is not read. Any response that reaches onResponse shows
                        // the success message.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity); //menampilkan alert dialog untuk pemberitahuan sukses
                        builder.setTitle("Info");
                        // Displays the pinjaman_ke value that was sent in this request.
                        builder.setMessage("Terimakasih, koleksi telah sukses diperpanjang ke : " + pinjaman_ke).setCancelable(false) //pesan konfirmasi setelah perpanjangan
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) { //menutup dialog lalu me-restart halaman
                                        dialog.cancel();
                                        // The restart happens only when OK is pressed, so the list
                                        // is reloaded after the user acknowledges the dialog.
                                        restart();
                                    }
                                });
                        builder.show();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) { //apabila error koneksi dll

                        // Only a short toast is shown and nothing is changed, so the user can
                        // simply tap renew again.
                        Toast.makeText(activity, "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();//Memberi pemberitahuan gagal menampilkan data
                    }
                }
        ) {
            // mengirim data ke server
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-encoded POST body. Besides the loan fields passed in, the key
                // what always carries perpanjangan.
                Map<String, String> params = new HashMap<String, String>();
                params.put("what", "perpanjangan");
                params.put("no_barcode", no_barcode);
                params.put("no_mhs", no_mhs);
                params.put("kd_buku", kd_buku);
                params.put("kd_kategori_koleksi", kd_kategori_koleksi);
                params.put("pinjaman_ke", pinjaman_ke);
                params.put("kd_konfig", kd_konfig);
                params.put("id", id);
                params.put("max_hari", max_hari);
                return params;
            }

        };
        // Nothing is sent until the request reaches the app-wide queue; this call returns at once.
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
