/*
 * Shows one collection: the title and cover come straight from the starting Intent. Author,
 * publisher, city, year, call number and subject are filled in once the koleksi endpoint answers
 * what=detail. The request's fields are copied from the Intent extras id, kd_buku, kd_jns_buku and
 * terbitan_berseri.
 */
package valvator.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one collection: judul and cover from the starting Intent, the rest from koleksi
 * what=detail.
 */
public class DetailKoleksi extends Activity {

	private static final String TAG = DetailKoleksi.class.getSimpleName();
	private String url = Config.LINK_URL + "koleksi";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_koleksi);
		Intent in = getIntent();
		((TextView) findViewById(R.id.tv_judul)).setText(in.getStringExtra("judul"));
		((NetworkImageView) findViewById(R.id.iv_cover)).setImageUrl(
				in.getStringExtra("url_img_cover"), AppController.getInstance().getImageLoader());

		// An extra that the starting screen did not put is added as a null value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("what", "detail");
		params.put("id", in.getStringExtra("id"));
		params.put("kd_buku", in.getStringExtra("kd_buku"));
		params.put("kd_jns_buku", in.getStringExtra("kd_jns_buku"));
		params.put("terbitan_berseri", in.getStringExtra("terbitan_berseri"));

		JsonArrayPostRequest req = new JsonArrayPostRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				Log.d(TAG, response.toString());
				try {
					// Only the first element is read. An empty array or a missing field throws
					// JSONException, which is logged. Fields set before the failing one keep their
					// new text, and the rest keep the layout's.
					JSONObject obj = response.getJSONObject(0);
					((TextView) findViewById(R.id.tv_penulis)).setText(obj.getString("penulis"));
					((TextView) findViewById(R.id.tv_penerbit)).setText(obj.getString("penerbit"));
					((TextView) findViewById(R.id.tv_kota)).setText(obj.getString("kota"));
					((TextView) findViewById(R.id.tv_tahun_terbit)).setText(obj.getString("th_terbit"));
					((TextView) findViewById(R.id.tv_nomor_panggil)).setText(obj.getString("nomor_panggil"));
					((TextView) findViewById(R.id.tv_subyek)).setText(obj.getString("subyek"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Shown for a network failure or for a reply that is not a JSON array.
				Toast.makeText(DetailKoleksi.this, "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
			}
		}, params);
		// Sent after the Intent's title and cover are already shown, so those appear before the
		// reply.
		AppController.getInstance().addToRequestQueue(req);
	}
}
