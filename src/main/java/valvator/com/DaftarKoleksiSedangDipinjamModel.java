/*
 * Holds one borrowed-collection record as plain String fields, which the list adapter reads
 * through getters to fill a row, open the detail screen and build the renewal request. An instance
 * is made either with the positional constructor that takes every value, or with the empty
 * constructor followed by setters. Numeric values such as the fine, the loan count and the renewal
 * limit stay as text; the adapter parses them itself.
 */
package valvator.com;

public class DaftarKoleksiSedangDipinjamModel { //Model data koleksi yang sedang dipinjam, ditampilkan melalui listview
    /**
     * Every value is a String, including numbers and dates. denda, pinjaman_ke and max_perpjg must
     * hold integer text for the adapter's checks.
     */
    private String id,kd_jns_buku, terbitan_berseri,no, kd_buku, judul, penulis, kota,url_img_cover,jns_buku,nomor_panggil,tampil_nomor_panggil,kelas,dig_penulis,dig_judul,penulis1,penulis2,penulis3,penulis4,penerbit,th_terbit,pembimbing_1,pembimbing_2,subyek,jenis_koleksi,no_barcode,tgl_pinjam,tgl_kembali,jumlah_hari_keterlambatan,denda,pinjaman_ke,max_perpjg,kd_konfig,max_hari,kd_kategori_koleksi,label1,jumlah;
    /**
     * Leaves every field null. Fields the adapter parses, such as denda, must be set before a row
     * using this object is bound.
     */
    public DaftarKoleksiSedangDipinjamModel() {

    }

    //membuat konstruktor berisi semua data koleksi dalam bentuk string
    public DaftarKoleksiSedangDipinjamModel (String no, String id,String kd_jns_buku, String kd_buku, String judul, String penulis, String kota, String url_img_cover, String terbitan_berseri, String jns_buku,String nomor_panggil,String tampil_nomor_panggil,String kelas,String dig_penulis,String dig_judul,String penulis1,String penulis2,String penulis3,String penulis4,String penerbit,String th_terbit,String pembimbing_1,String pembimbing_2,String subyek,String jenis_koleksi,String no_barcode,String tgl_pinjam,String tgl_kembali,String jumlah_hari_keterlambatan,String denda,String pinjaman_ke,String max_perpjg,String kd_konfig,String max_hari,String kd_kategori_koleksi,String label1,String jumlah) {
        // Arguments are positional and all Strings, so callers must follow the order no, id,
        // kd_jns_buku, kd_buku, judul, and onwards. That order differs from the field declaration
        // order, since no comes before id and terbitan_berseri comes after url_img_cover.
        this.no = no;
        this.id = id;
        this.kd_jns_buku = kd_jns_buku;
        this.kd_buku = kd_buku;
        this.judul = judul;
        this.penulis = penulis;
        this.kota = kota;
        this.url_img_cover = url_img_cover;
        this.terbitan_berseri = terbitan_berseri;
        this.jns_buku=jns_buku;
        this.nomor_panggil=nomor_panggil;
        this.tampil_nomor_panggil=tampil_nomor_panggil;
        this.kelas=kelas;
        this.dig_penulis=dig_penulis;
        this.dig_judul=dig_judul;
        this.penulis1=penulis1;
        this.penulis2=penulis2;
        this.penulis3=penulis3;
        this.penulis4=penulis4;
        this.penerbit=penerbit;
        this.th_terbit=th_terbit;
        this.pembimbing_1=pembimbing_1;
        this.pembimbing_2=pembimbing_2;
        this.subyek=subyek;
        this.jenis_koleksi=jenis_koleksi;
        this.no_barcode=no_barcode;
        this.tgl_pinjam=tgl_pinjam;
        this.tgl_kembali=tgl_kembali;
        this.jumlah_hari_keterlambatan=jumlah_hari_keterlambatan;
        this.denda=denda;
        this.pinjaman_ke=pinjaman_ke;
        this.max_perpjg=max_perpjg;
        this.kd_konfig=kd_konfig;
        this.max_hari=max_hari;
        this.kd_kategori_koleksi=kd_kategori_koleksi;
        this.label1=label1;
        this.jumlah=jumlah;
    }

    //************* GETER SETER**************

    public String getNo() {
        // Shown in the row's tv_no view.
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getKdBuku() {
        // Used both as a detail-screen extra and as a renewal parameter.
        return kd_buku;
    }

    public void setKdBuku(String kd_buku) {
        this.kd_buku = kd_buku;
    }
    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getPenulis() {
        return penulis;
    }

    public void setPenulis(String penulis) {
        this.penulis = penulis;
    }

    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    public String getUrlImgCover() {
        // One URL serves both the row cover and the enlarged cover dialog.
        return url_img_cover;
    }

    public void setUrlImgCover(String url_img_cover) {
        this.url_img_cover = url_img_cover;
    }

    public String getId() {
        // Passed to the detail screen and sent in the renewal request under key id.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKdJnsBuku() {
        return kd_jns_buku;
    }

    public void setKdJnsBuku(String kd_jns_buku) {
        this.kd_jns_buku = kd_jns_buku;
    }
    public String getTerbitanBerseri() {
        return terbitan_berseri;
    }

    public void setTerbitanBerseri(String terbitan_berseri) {
        this.terbitan_berseri = terbitan_berseri;
    }
    public String getJnsBuku() {
        // This is the value the adapter shows in the tv_jenis_koleksi view. jenis_koleksi is a
        // separate field that the adapter does not display.
        return jns_buku;
    }

    public void setJnsBuku(String jns_buku) {
        this.jns_buku = jns_buku;
    }
    public String getNomorPanggil() {
        return nomor_panggil;
    }

    public void setNomorPanggil(String nomor_panggil) {
        this.nomor_panggil = nomor_panggil;
    }
    public String getTampilNomorPanggil() {
        return tampil_nomor_panggil;
    }

    public void setTampilNomorPanggil(String tampil_nomor_panggil) {
        this.tampil_nomor_panggil = tampil_nomor_panggil;
    }
    public String getKelas() {
        return kelas;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }
    public String getDigPenulis() {
        return dig_penulis;
    }

    public void setDigPenulis(String dig_penulis) {
        this.dig_penulis = dig_penulis;
    }
    public String getDigJudul() {
        return dig_judul;
    }

    public void setDigJudul(String dig_judul) {
        this.dig_judul = dig_judul;
    }
    public String getPenulis1() {
        return penulis1;
    }

    public void setPenulis1(String penulis1) {
        this.penulis1 = penulis1;
    }
    public String getPenulis2() {
        return penulis2;
    }

    public void setPenulis2(String penulis2) {
        this.penulis2 = penulis2;
    }
    public String getPenulis3() {
        return penulis3;
    }

    public void setPenulis3(String penulis3) {
        this.penulis3 = penulis3;
    }
    public String getPenulis4() {
        return penulis4;
    }

    public void setPenulis4(String penulis4) {
        this.penulis4 = penulis4;
    }
    public String getPenerbit() {
        return penerbit;
    }

    public void setPenerbit(String penerbit) {
        this.penerbit = penerbit;
    }
    public String getThnTerbit() {
        return th_terbit;
    }

    public void setThnTerbit(String th_terbit) {
        this.th_terbit = th_terbit;
    }
    public String getPembimbing1() {
        return pembimbing_1;
    }

    public void setPembimbing1(String pembimbing_1) {
        this.pembimbing_1 = pembimbing_1;
    }
    public String getPembimbing2() {
        return pembimbing_2;
    }

    public void setPembimbing2(String pembimbing_2) {
        this.pembimbing_2 = pembimbing_2;
    }
    public String getSubyek() {
        return subyek;
    }

    public void setSubyek(String subyek) {
        this.subyek = subyek;
    }
    public String getJenisKoleksi() {
        return jenis_koleksi;
    }

    public void setJenisKoleksi(String jenis_koleksi) {
        this.jenis_koleksi = jenis_koleksi;
    }
    public String getNoBarcode() {
        // Sent as no_barcode in the renewal request.
        return no_barcode;
    }

    public void setNoBarcode(String no_barcode) {
        this.no_barcode = no_barcode;
    }
    public String getTglPinjam() {
        return tgl_pinjam;
    }

    public void setTglPinjam(String tgl_pinjam) {
        this.tgl_pinjam = tgl_pinjam;
    }
    public String getTglKembali() {
        return tgl_kembali;
    }

    public void setTglKembali(String tgl_kembali) {
        this.tgl_kembali = tgl_kembali;
    }
    public String getJumlahHari() {
        // Reads jumlah_hari_keterlambatan. Its setter is setTglJumlahHari, not setJumlahHari.
        return jumlah_hari_keterlambatan;
    }

    public void setTglJumlahHari(String jumlah_hari_keterlambatan) {
        this.jumlah_hari_keterlambatan = jumlah_hari_keterlambatan;
    }
    public String getDenda() {
        // The adapter parses this as an integer. A value above 0 colours the row red and blocks
        // renewal, and exactly 0 allows it.
        return denda;
    }

    public void setDenda(String denda) {
        this.denda = denda;
    }
    public String getPinjamanKe() {
        // Compared against getMaxPerpanjangan: renewal is offered only while max_perpjg >=
        // pinjaman_ke. The same text is echoed in the success message.
        return pinjaman_ke;
    }

    public void setPinjamanKe(String pinjaman_ke) {
        this.pinjaman_ke = pinjaman_ke;
    }
    public String getMaxPerpanjangan() {
        // Returns max_perpjg, the upper bound used in the adapter's renewal check and shown in its
        // limit message.
        return max_perpjg;
    }

    public void setMaxPerpanjangan(String max_perpjg) {
        this.max_perpjg = max_perpjg;
    }
    public String getKdKonfig() {
        // Sent unchanged as kd_konfig in the renewal request.
        return kd_konfig;
    }

    public void setKdKonfig(String kd_konfig) {
        this.kd_konfig = kd_konfig;
    }
    public String getMaxHari() {
        // Sent unchanged as max_hari in the renewal request.
        return max_hari;
    }

    public void setMaxHari(String max_hari) {
        this.max_hari = max_hari;
    }
    public String getKdKategoriKoleksi() {
        // Sent unchanged as kd_kategori_koleksi in the renewal request.
        return kd_kategori_koleksi;
    }

    public void setKdKategoriKoleksi(String kd_kategori_koleksi) {
        this.kd_kategori_koleksi = kd_kategori_koleksi;
    }
    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }
    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }
}
