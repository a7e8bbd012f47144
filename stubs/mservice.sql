-- Data of the library mobile service stub (stubs/mservice.py), loaded into an in-memory SQLite
-- database at start. Loan dates are relative to today, so fines do not drift.
CREATE TABLE koleksi (id INTEGER PRIMARY KEY, kd_buku TEXT, kd_jns_buku TEXT, terbitan_berseri TEXT,
  jenis_koleksi TEXT, jns_buku TEXT, judul TEXT, penulis1 TEXT, penulis2 TEXT, penulis3 TEXT,
  penerbit TEXT, kota TEXT, th_terbit TEXT, kelas TEXT, nomor_panggil TEXT, subyek TEXT,
  pembimbing_1 TEXT, pembimbing_2 TEXT);
CREATE TABLE anggota (id_anggota INTEGER PRIMARY KEY, no_mhs TEXT, password TEXT, nama TEXT);
-- Loan rules: fine per late day, days per loan, renewals allowed.
CREATE TABLE konfig (kd_konfig TEXT PRIMARY KEY, kd_kategori_koleksi TEXT, label1 TEXT,
  denda_per_hari INTEGER, max_hari INTEGER, max_perpjg INTEGER);
-- tgl_dikembalikan NULL: the loan is open.
CREATE TABLE peminjaman (no_barcode TEXT, id_anggota INTEGER, id_koleksi INTEGER, kd_konfig TEXT,
  tgl_pinjam TEXT, tgl_kembali TEXT, tgl_dikembalikan TEXT, pinjaman_ke INTEGER);
CREATE TABLE news (id_news INTEGER PRIMARY KEY, judul TEXT, info TEXT, tgl_input TEXT);
CREATE TABLE log_pencarian (keyword TEXT, jenis_koleksi TEXT, filter TEXT, waktu TEXT);

INSERT INTO koleksi VALUES
 (1,'B0001','01','0','Buku','Buku Teks','Pengantar Ilmu Hadis','Ahmad Fauzi','','','Pustaka Pelajar','Yogyakarta','2015','297','297.3 FAU p','Hadis','',''),
 (2,'B0002','01','0','Buku','Buku Teks','Ulumul Hadis','Munzier Suparta','','','Rajawali Pers','Jakarta','2013','297','297.3 SUP u','Hadis','',''),
 (3,'B0003','01','0','Buku','Buku Teks','Metodologi Penelitian Hadis','Syuhudi Ismail','','','Bulan Bintang','Jakarta','2007','297','297.3 ISM m','Hadis','',''),
 (4,'B0004','01','0','Buku','Buku Teks','Pengantar Ekonomi Islam','Adiwarman Karim','','','Rajawali Pers','Jakarta','2016','297','297.4 KAR p','Ekonomi Islam','',''),
 (5,'B0005','01','0','Buku','Buku Teks','Bank dan Lembaga Keuangan Syariah','Andri Soemitra','','','Kencana','Jakarta','2014','332','332.1 SOE b','Ekonomi Islam','',''),
 (6,'B0006','01','0','Buku','Buku Teks','Ekonomi Mikro Islam','Adiwarman Karim','Nur Rianto','','Rajawali Pers','Jakarta','2012','297','297.4 KAR e','Ekonomi Islam','',''),
 (7,'B0007','01','0','Buku','Referensi','Kamus Bahasa Arab Indonesia','Mahmud Yunus','','','Hidakarya Agung','Jakarta','2010','492','492.7 YUN k','Bahasa Arab','',''),
 (8,'B0008','01','0','Buku','Buku Teks','Pengantar Studi Islam','Abuddin Nata','','','Rajawali Pers','Jakarta','2011','297','297 NAT p','Studi Islam','',''),
 (9,'B0009','01','0','Buku','Buku Teks','Metodologi Studi Islam','Abuddin Nata','','','Rajawali Pers','Jakarta','2012','297','297 NAT m','Studi Islam','',''),
 (10,'B0010','01','0','Buku','Buku Teks','Sejarah Peradaban Islam','Badri Yatim','','','Rajawali Pers','Jakarta','2008','297','297.9 YAT s','Sejarah Islam','',''),
 (11,'B0011','01','0','Buku','Buku Teks','Psikologi Pendidikan','Muhibbin Syah','','','Remaja Rosdakarya','Bandung','2010','370','370.15 SYA p','Pendidikan','',''),
 (12,'B0012','01','0','Buku','Buku Teks','Ilmu Pendidikan Islam','Ahmad Tafsir','','','Remaja Rosdakarya','Bandung','2013','297','297.77 TAF i','Pendidikan','',''),
 (13,'B0013','01','0','Buku','Buku Teks','Pengantar Manajemen','Hani Handoko','','','BPFE','Yogyakarta','2009','658','658 HAN p','Manajemen','',''),
 (14,'T0001','02','0','Tugas Akhir','Skripsi','Peran Bank Syariah bagi UMKM di Surakarta','Siti Aminah','','','IAIN Surakarta','Surakarta','2019','332','S EKI AMI p','Ekonomi Islam','Dr. Muhammad Rais','Drs. Sukirno'),
 (15,'T0002','02','0','Tugas Akhir','Skripsi','Kualitas Hadis tentang Puasa Sunnah','Budi Santoso','','','IAIN Surakarta','Surakarta','2020','297','S IH SAN k','Hadis','Dr. Nurul Huda','Dr. Hanif Ahmad'),
 (16,'T0003','02','0','Tugas Akhir','Tesis','Manajemen Pendidikan Pesantren','Dewi Lestari','','','IAIN Surakarta','Surakarta','2021','297','T MPI LES m','Pendidikan','Prof. Dr. Mudofir','Dr. Siti Choiriyah'),
 (20,'T0004','02','0','Tugas Akhir','Skripsi','Akad Murabahah di Bank Syariah Surakarta','Rina Wati','','','IAIN Surakarta','Surakarta','2022','332','S EKI WAT a','Ekonomi Islam','Dr. Muhammad Rais','Dr. Awan Kostrad'),
 (17,'J0001','03','1','Jurnal','Jurnal Ilmiah','Jurnal Ekonomi Islam Vol. 1','Tim Redaksi','','','IAIN Surakarta','Surakarta','2018','297','J 297.4 EKO','Ekonomi Islam','',''),
 (18,'J0002','03','1','Jurnal','Jurnal Ilmiah','Jurnal Studi Hadis Vol. 2','Tim Redaksi','','','IAIN Surakarta','Surakarta','2019','297','J 297.3 HAD','Hadis','',''),
 (19,'J0003','03','1','Jurnal','Jurnal Ilmiah','Jurnal Pendidikan Islam Vol. 3','Tim Redaksi','','','IAIN Surakarta','Surakarta','2020','297','J 297.77 PEN','Pendidikan','','');

INSERT INTO anggota VALUES (1,'131001','rahasia1','Ahmad Santoso'), (2,'131002','rahasia2','Siti Rahma');

INSERT INTO konfig VALUES ('K1','01','Sirkulasi',500,7,2), ('K2','02','Tandon',1000,3,0);

INSERT INTO peminjaman VALUES
 -- member 1, open: late 3 days, in time (renewable), in time past its renewals
 ('BC0004',1,4,'K1',date('now','-10 days'),date('now','-3 days'),NULL,1),
 ('BC0008',1,8,'K1',date('now','-2 days'),date('now','+5 days'),NULL,1),
 ('BC0011',1,11,'K1',date('now','-4 days'),date('now','+3 days'),NULL,3),
 -- returned, over two years; those of 30 days ago rank the most borrowed of that month
 ('BC0001',1,1,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-24 days'),1),
 ('BC0002',1,2,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-23 days'),1),
 ('BC0003',1,3,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-23 days'),1),
 ('BC0006',1,4,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-23 days'),1),
 ('BC0007',1,1,'K1',date('now','-60 days'),date('now','-53 days'),date('now','-54 days'),1),
 ('BC0009',1,6,'K1',date('now','-90 days'),date('now','-83 days'),date('now','-84 days'),1),
 ('BC0010',1,7,'K2',date('now','-120 days'),date('now','-117 days'),date('now','-117 days'),1),
 ('BC0012',1,9,'K1',date('now','-200 days'),date('now','-193 days'),date('now','-195 days'),2),
 ('BC0013',1,10,'K1',date('now','-300 days'),date('now','-293 days'),date('now','-293 days'),1),
 ('BC0014',1,12,'K1',date('now','-400 days'),date('now','-393 days'),date('now','-394 days'),1),
 ('BC0015',1,13,'K1',date('now','-500 days'),date('now','-493 days'),date('now','-493 days'),1),
 ('BC0016',2,1,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-23 days'),1),
 ('BC0017',2,2,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-23 days'),1),
 ('BC0018',2,1,'K1',date('now','-30 days'),date('now','-23 days'),date('now','-23 days'),1);

INSERT INTO news VALUES
 (1,'Jam Layanan Ramadhan','Selama Ramadhan perpustakaan buka pukul 08.00 - 14.00.',date('now','-3 days')),
 (2,'Koleksi Baru Ekonomi Islam','Telah tersedia 50 judul baru bidang ekonomi Islam.',date('now','-10 days')),
 (3,'Pelatihan Literasi Informasi','Pelatihan penelusuran jurnal untuk mahasiswa baru.',date('now','-20 days'));

INSERT INTO log_pencarian VALUES
 ('hadis','Buku','Judul',datetime('now','-2 days')),
 ('hadis','Buku','Judul',datetime('now','-1 days')),
 ('hadis','Buku','Judul',datetime('now','-5 hours')),
 ('bank','Tugas Akhir','Judul',datetime('now','-3 days')),
 ('bank','Tugas Akhir','Judul',datetime('now','-1 days')),
 ('Tim Redaksi','Jurnal','Penulis',datetime('now','-4 days')),
 ('Islam','Semua','Semua',datetime('now','-6 days'));
