/*
 * Holds one collection record as plain text fields. It can be built empty and filled through the
 * setters, or filled at once through the full constructor. Every one of the twenty-six fields is a
 * String, including number-like ones such as th_terbit and jumlah_peminjaman, so any parsing or
 * formatting happens in callers. Nothing here validates input: getters return exactly what was
 * last stored, and a field never set stays null.
 */
package valvator.com;

public class DaftarKoleksiModel {
	/**
	 * All record fields sit in this one declaration. A new field also needs a constructor
	 * parameter and a getter/setter pair, because only the full constructor and the setters assign
	 * these fields.
	 */
	private String no, id, kd_jns_buku, kd_buku, judul, penulis, kota,url_img_cover, terbitan_berseri, jns_buku, nomor_panggil,tampil_nomor_panggil,kelas,dig_penulis,dig_judul,penulis1,penulis2,penulis3,penulis4, penerbit, th_terbit, pembimbing_1, pembimbing_2, subyek, jenis_koleksi, jumlah_peminjaman;
	// constructor
    public DaftarKoleksiModel() {
    }

    /**
     * Arguments are assigned strictly by position. Because all twenty-six are String, swapping two
     * of them still compiles, so callers must keep this exact order (no, id, kd_jns_buku, kd_buku,
     * judul, and so on). A null argument is stored as null.
     */
    public DaftarKoleksiModel(String no, String id, String kd_jns_buku, String kd_buku, String judul, String penulis, String kota, String url_img_cover, String terbitan_berseri, String jns_buku, String nomor_panggil,String tampil_nomor_panggil,String kelas,String dig_penulis,String dig_judul,String penulis1,String penulis2,String penulis3, String penulis4, String penerbit, String th_terbit, String pembimbing_1,String pembimbing_2, String subyek,String jenis_koleksi, String jumlah_peminjaman) {
    	this.no = no;
    	this.id = id;
    	this.kd_jns_buku = kd_jns_buku;
    	this.kd_buku = kd_buku;
        this.judul = judul;
        this.penulis = penulis;
        this.kota = kota;
        this.url_img_cover = url_img_cover;
        this.terbitan_berseri = terbitan_berseri;
        this.jns_buku = jns_buku;
        this.nomor_panggil = nomor_panggil;
        this.tampil_nomor_panggil = tampil_nomor_panggil;
        this.kelas = kelas;
        this.dig_penulis = dig_penulis;
        this.dig_judul = dig_judul;
        this.penulis1 = penulis1;
        this.penulis2 = penulis2;
        this.penulis3 = penulis3;
        this.penulis4 = penulis4;
        this.penerbit = penerbit;
        this.th_terbit = th_terbit;
        this.pembimbing_1 = pembimbing_1;
        this.pembimbing_2 = pembimbing_2;
        this.subyek = subyek;
        this.jenis_koleksi = jenis_koleksi;
        this.jumlah_peminjaman = jumlah_peminjaman;
    }
	
	//getter and setter
	public String getNo() {
		return no;
	}
	
	/**
	 * The value is stored as given, and null or empty strings are accepted the same as any other
	 * text.
	 */
	public void setNo(String no) {
		this.no = no;
	}
	
	/**
	 * Accessors use camel case while fields use underscores: getKdBuku reads kd_buku, and the same
	 * mapping holds for the pairs below.
	 */
	public String getKdBuku() {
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
		return url_img_cover;
	}
	
	public void setUrlImgCover(String url_img_cover) {
		this.url_img_cover = url_img_cover;
	}
		
	public String getId() {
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
	
	/**
	 * The four penulisN slots are independent of each other and of penulis. Nothing here requires
	 * them to be filled in order or kept consistent.
	 */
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
	
	/**
	 * The accessor is spelled ThnTerbit but reads and writes the field th_terbit, so callers must
	 * use this spelling.
	 */
	public String getThnTerbit() {
		return th_terbit;
	}
	
	public void setThnTerbit(String th_terbit) {
		this.th_terbit = th_terbit;
	}
	
	/**
	 * Here the underscore is simply dropped: pembimbing_1 maps to Pembimbing1, and pembimbing_2
	 * maps to Pembimbing2.
	 */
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
	
	/**
	 * The value is returned as text, so a caller needing a count must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getJumlahPeminjaman() {
		return jumlah_peminjaman;
	}
	
	public void setJumlahPeminjaman(String jumlah_peminjaman) {
		this.jumlah_peminjaman = jumlah_peminjaman;
	}	
}
