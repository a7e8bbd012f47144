/*
 * Binds DaftarKoleksiSedangDipinjamModel items to rows of the loan-history list. Each row shows
 * the title, number, three authors, kind, publisher, year, loan and return dates, city and a
 * network-loaded cover. The info button opens DetailKoleksi with the item's codes, title and cover
 * URL, and tapping the cover opens a dialog with a larger image. Rows reuse convertView, and the
 * inflater and image loader are obtained lazily on first use.
 */
package valvator.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class DaftarKoleksiTelahDipinjamAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<DaftarKoleksiSedangDipinjamModel> koleksiItems;
    /**
     * Taken from the shared AppController when the adapter is built; getView fetches it again if
     * it is still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * The fragment passes its own list here; it refills that list in place and then calls
     * notifyDataSetChanged, so the adapter must keep this reference.
     */
    public DaftarKoleksiTelahDipinjamAdapter(Activity activity, List<DaftarKoleksiSedangDipinjamModel> koleksiItems) {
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Obtained once from the activity on the first bind and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused; every field, the cover URL and both listeners are reset below
        // for the new item.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.daftar_koleksi_telah_dipinjam_item, null);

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
        ImageButton btn_info = (ImageButton) convertView.findViewById(R.id.btn_info_koleksi);
        TextView kota = (TextView) convertView.findViewById(R.id.tv_kota);
        NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover);

        // Final so the click listeners capture the item bound to this row at bind time.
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
        // The dates arrive already labelled by the fragment, so they are shown as they are.
        tgl_pinjam.setText(m.getTglPinjam());
        tgl_kembali.setText(m.getTglKembali());
        cover.setImageUrl(m.getUrlImgCover(), imageLoader);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DetailKoleksi gets the book code, kind code, serial flag, id, title and cover
                // URL under these keys.
                Intent intent = new Intent().setClass(
                        activity, DetailKoleksi.class);
                intent.putExtra("kd_buku", m.getKdBuku());
                intent.putExtra("kd_jns_buku", m.getKdJnsBuku());
                intent.putExtra("terbitan_berseri", m.getTerbitanBerseri());
                intent.putExtra("id", m.getId());
                intent.putExtra("judul", m.getJudul());
                intent.putExtra("url_img_cover",m.getUrlImgCover());
                v.getContext().startActivity(intent);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created for each tap; it loads the cover again through the
                // shared loader, and its close button dismisses it.
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.image);
                dialog.setTitle("Cover");

                NetworkImageView image = (NetworkImageView) dialog.findViewById(R.id.iv_image_zoom);
                image.setImageUrl(m.getUrlImgCover(), imageLoader);
                Button dialogButton = (Button) dialog.findViewById(R.id.bt_zoom_keluar);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        return convertView;
    }
}
