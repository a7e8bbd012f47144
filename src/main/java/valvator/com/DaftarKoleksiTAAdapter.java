/*
 * Turns each DaftarKoleksiModel in a caller-owned list into a list row and wires that row to three
 * actions. Each row shows the title, number, three authors, collection kind, publisher, year, two
 * supervisors, city and a cover image loaded over the network. The info button opens DetailKoleksi
 * and the link button opens DaftarKoleksiTerkait, each with extras taken from the row's item.
 * Tapping the cover opens a dialog with a larger copy of the image. Rows reuse convertView, and
 * the inflater and image loader are created lazily on first use.
 */
package valvator.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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

public class DaftarKoleksiTAAdapter extends BaseAdapter {
    private FragmentActivity activity;
    private LayoutInflater inflater;
    private List<DaftarKoleksiModel> koleksiItems;
    /**
     * Taken from the shared AppController when the adapter is built; getView fetches it again if
     * it is still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * The list reference is stored, not copied, so count and rows always read the caller's current
     * contents. The caller must keep it non-null and call notifyDataSetChanged after changing it.
     */
    public DaftarKoleksiTAAdapter(FragmentActivity activity, List<DaftarKoleksiModel> koleksiItems) {
        this.activity = activity;
        this.koleksiItems = koleksiItems;
    }

    @Override
    public int getCount() {
        return koleksiItems.size();
    }

    @Override
    public Object getItem(int location) {
        return koleksiItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Obtained once from the activity on the first bind and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is; every text, the image URL and every click listener
        // are set again below, so nothing from the previous item stays visible or clickable.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.daftar_koleksi_ta_item, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        TextView judul = (TextView) convertView.findViewById(R.id.tv_judul_ta);
        TextView no = (TextView) convertView.findViewById(R.id.tv_no_ta);
        TextView penulis1 = (TextView) convertView.findViewById(R.id.tv_penulis1_ta);
        TextView penulis2 = (TextView) convertView.findViewById(R.id.tv_penulis2_ta);
        TextView penulis3 = (TextView) convertView.findViewById(R.id.tv_penulis3_ta);
        TextView jenis_koleksi = (TextView) convertView.findViewById(R.id.tv_jenis_koleksi_ta);
        TextView penerbit = (TextView) convertView.findViewById(R.id.tv_penerbit_ta);
        TextView th_terbit = (TextView) convertView.findViewById(R.id.tv_tahun_terbit_ta);
        TextView pembimbing_1 = (TextView) convertView.findViewById(R.id.tv_pembimbing1_ta);
        TextView pembimbing_2 = (TextView) convertView.findViewById(R.id.tv_pembimbing2_ta);
        TextView kota = (TextView) convertView.findViewById(R.id.tv_kota_ta);
        NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover_ta);
        ImageButton btn_info = (ImageButton) convertView.findViewById(R.id.btn_info_koleksi_ta);
        ImageButton btn_terkait = (ImageButton) convertView.findViewById(R.id.btn_link_koleksi_ta);

        // Final so the listeners below capture the item bound at this position; a recycled row
        // gets new listeners on its next bind.
        final DaftarKoleksiModel m = koleksiItems.get(position);
        judul.setText(m.getJudul());
        no.setText(m.getNo());
        penulis1.setText(m.getPenulis1());
        penulis2.setText(m.getPenulis2());
        penulis3.setText(m.getPenulis3());
        jenis_koleksi.setText(m.getJnsBuku());
        kota.setText(m.getKota());
        penerbit.setText(m.getPenerbit());
        th_terbit.setText(m.getThnTerbit());
        pembimbing_1.setText(m.getPembimbing1());
        pembimbing_2.setText(m.getPembimbing2());
        cover.setImageUrl(m.getUrlImgCover(), imageLoader);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DetailKoleksi receives the book code, kind code, serial flag, id, title and
                // cover URL under these keys, so the receiving screen and this sender must use the
                // same names.
                Intent intent = new Intent().setClass(
                        activity, DetailKoleksi.class);
                intent.putExtra("kd_buku", m.getKdBuku());
                intent.putExtra("kd_jns_buku", m.getKdJnsBuku());
                intent.putExtra("terbitan_berseri", m.getTerbitanBerseri());
                intent.putExtra("id", m.getId());
                intent.putExtra("judul", m.getJudul());
                intent.putExtra("url_img_cover", m.getUrlImgCover());
                v.getContext().startActivity(intent);
            }
        });
        btn_terkait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The related-collections screen gets the collection kind, book code, title,
                // subject and cover URL of the tapped item.
                Intent intent = new Intent().setClass(
                        activity, DaftarKoleksiTerkait.class);
                intent.putExtra("jenis_koleksi", m.getJenisKoleksi());
                intent.putExtra("kd_buku", m.getKdBuku());
                intent.putExtra("judul", m.getJudul());
                intent.putExtra("subyek", m.getSubyek());
                intent.putExtra("judul", m.getJudul());
                intent.putExtra("url_img_cover", m.getUrlImgCover());
                v.getContext().startActivity(intent);
            }
        });

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap with the activity as its context. It loads
                // the same cover URL through the shared loader, and only its close button
                // dismisses it.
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
