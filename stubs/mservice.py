#!/usr/bin/env python3
"""Stand-in for the library's mobile service (mservice), which can't be had here.

It serves the contract the app uses, under /index.php/, from an in-memory SQLite database filled
from mservice.sql beside it: every answer is computed from that data and the request. Also
/cover.png, the placeholder cover. Python 3 standard library only; on 127.0.0.1.
Start: python3 stubs/mservice.py PORT
"""
import json
import os
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
BULAN = ['Januari', 'Februari', 'Maret', 'April', 'Mei', 'Juni', 'Juli', 'Agustus',
         'September', 'Oktober', 'November', 'Desember']
# Where a keyword is looked for, by filter; any other filter ("Semua") looks in all of them.
KOLOM = {'Judul': ['judul'], 'Penulis': ['penulis1', 'penulis2', 'penulis3'],
         'Penerbit': ['penerbit'], 'Subyek': ['subyek']}
# Days late (up to the return, or today while open) times the fine per day.
DENDA = ("CAST(MAX(0, julianday(COALESCE(p.tgl_dikembalikan, date('now')))"
         " - julianday(p.tgl_kembali)) * c.denda_per_hari AS INTEGER)")
PINJAMAN = ("SELECT k.*, p.rowid AS pinjam, p.no_barcode, p.tgl_pinjam, p.tgl_kembali, p.pinjaman_ke, "
            "c.kd_konfig, c.max_hari, c.max_perpjg, c.kd_kategori_koleksi, c.label1, " + DENDA + " AS denda "
            "FROM peminjaman p JOIN anggota a ON a.id_anggota = p.id_anggota "
            "JOIN koleksi k ON k.id = p.id_koleksi JOIN konfig c ON c.kd_konfig = p.kd_konfig "
            "WHERE a.no_mhs = ? AND p.tgl_dikembalikan IS ")

db = sqlite3.connect(':memory:')
db.row_factory = sqlite3.Row
with open(os.path.join(HERE, 'mservice.sql')) as f:
    db.executescript(f.read())


class Gagal(Exception):
    """A request the service refuses: answered with HTTP 400."""


def awal(p, per):
    """The offset of the requested page (1 when page is missing or below 1)."""
    try:
        return (max(int(p.get('page', '1')), 1) - 1) * per
    except ValueError:
        return 0


def jawab(p, sql, args, what, baris, per=10):
    """what=jumlah: the count as text; what=daftar: a page of rows numbered on from the page."""
    if what == 'jumlah':
        return str(db.execute('SELECT COUNT(*) FROM (%s)' % sql, args).fetchone()[0])
    offset = awal(p, per)
    rows = db.execute(sql + ' LIMIT ? OFFSET ?', args + [per, offset]).fetchall()
    return [dict(baris(r), nomor=str(offset + i + 1)) for i, r in enumerate(rows)]


class Handler(BaseHTTPRequestHandler):

    def log_message(self, *args):
        pass

    def cover(self, tabel, kunci):
        return 'http://%s/cover.png?%s=%s' % (self.headers.get('Host'), tabel, kunci)

    def koleksi(self, r):
        d = {k: '' if r[k] is None else str(r[k]) for k in r.keys()}
        penulis = ', '.join(x for x in (d['penulis1'], d['penulis2'], d['penulis3']) if x)
        d.update(penulis=penulis, dig_penulis=penulis, dig_judul=d['judul'],
                 tampil_nomor_panggil=d['nomor_panggil'], url_img_cover=self.cover('koleksi', d['id']))
        return d

    def do_GET(self):
        if urlparse(self.path).path != '/cover.png':
            return self.kirim(404, 'text/plain', b'tidak ada')
        with open(os.path.join(HERE, 'cover.png'), 'rb') as f:
            self.kirim(200, 'image/png', f.read())

    def do_POST(self):
        panjang = int(self.headers.get('Content-Length') or 0)
        p = {k: v[0] for k, v in parse_qs(self.rfile.read(panjang).decode('utf-8'),
                                          keep_blank_values=True).items()}
        jalur = urlparse(self.path).path
        if not jalur.startswith('/index.php/'):
            return self.kirim(404, 'text/plain', b'tidak ada')
        layanan = getattr(self, 'layanan_' + jalur[len('/index.php/'):].strip('/').replace('/', '_'), None)
        try:
            if layanan is None:
                raise Gagal('layanan tidak ada')
            hasil = layanan(p, p.get('what', ''))
        except Gagal as e:
            return self.kirim(400, 'text/plain', str(e).encode('utf-8'))
        if isinstance(hasil, str):
            self.kirim(200, 'text/plain', hasil.encode('utf-8'))
        else:
            self.kirim(200, 'application/json; charset=utf-8', json.dumps(hasil).encode('utf-8'))

    def kirim(self, status, jenis, data):
        self.send_response(status)
        self.send_header('Content-Type', jenis)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def layanan_koleksi(self, p, what):
        if what == 'detail':
            rows = db.execute('SELECT * FROM koleksi WHERE id = ? AND kd_buku = ? AND kd_jns_buku = ? '
                              'AND terbitan_berseri = ?', [p.get('id'), p.get('kd_buku'),
                              p.get('kd_jns_buku'), p.get('terbitan_berseri')]).fetchall()
            return [self.koleksi(r) for r in rows]
        where, args = ['1'], []
        if p.get('jenis_koleksi', 'Semua') != 'Semua':
            where.append('jenis_koleksi = ?')
            args.append(p['jenis_koleksi'])
        if p.get('jns_buku', 'Semua Jenis Koleksi') != 'Semua Jenis Koleksi':
            where.append('jns_buku = ?')
            args.append(p['jns_buku'])
        keyword = p.get('keyword', '')
        if keyword:
            kolom = KOLOM.get(p.get('filter'), sum(KOLOM.values(), []))
            where.append('(%s)' % ' OR '.join('instr(lower(%s), lower(?)) > 0' % k for k in kolom))
            args += [keyword] * len(kolom)
            if what == 'jumlah':
                db.execute("INSERT INTO log_pencarian VALUES (?, ?, ?, datetime('now'))",
                           [keyword, p.get('jenis_koleksi', 'Semua'), p.get('filter', 'Semua')])
        sql = 'SELECT * FROM koleksi WHERE %s ORDER BY id' % ' AND '.join(where)
        return jawab(p, sql, args, what, baris=self.koleksi)

    def layanan_koleksi_koleksi_terkait(self, p, what):
        sql = ('SELECT * FROM koleksi WHERE subyek = (SELECT subyek FROM koleksi WHERE kd_buku = ?) '
               'AND kd_buku != ? AND (? IN (\'Semua\', \'\') OR jenis_koleksi = ?) '
               'AND instr(lower(judul), lower(?)) > 0 ORDER BY id')
        jenis = p.get('jenis_koleksi', 'Semua')
        args = [p.get('kd_buku'), p.get('kd_buku'), jenis, jenis, p.get('keyword', '')]
        return jawab(p, sql, args, what, baris=self.koleksi)

    def pinjaman(self, r):
        return dict(self.koleksi(r), **{k: str(r[k]) for k in (
            'no_barcode', 'tgl_pinjam', 'tgl_kembali', 'pinjaman_ke', 'kd_konfig', 'max_hari',
            'max_perpjg', 'kd_kategori_koleksi', 'label1', 'denda')})

    def layanan_transaksi(self, p, what):
        if what == 'daftar_sedang_dipinjam':
            rows = db.execute(PINJAMAN + 'NULL ORDER BY p.tgl_pinjam, p.rowid', [p.get('no_mhs')]).fetchall()
            return [dict(self.pinjaman(r), nomor=str(i + 1)) for i, r in enumerate(rows)]
        if what != 'perpanjangan':
            raise Gagal('what tidak dikenal')
        r = db.execute(PINJAMAN + 'NULL AND p.no_barcode = ?', [p.get('no_mhs'), p.get('no_barcode')]).fetchone()
        if r is None:
            raise Gagal('pinjaman tidak ada')
        if r['denda'] > 0 or r['pinjaman_ke'] > r['max_perpjg']:
            raise Gagal('tidak dapat diperpanjang')
        db.execute("UPDATE peminjaman SET pinjaman_ke = pinjaman_ke + 1, "
                   "tgl_kembali = date('now', '+' || ? || ' days') WHERE rowid = ?", [r['max_hari'], r['pinjam']])
        return '200'

    def layanan_transaksi_peminjaman(self, p, what):
        sql = PINJAMAN + 'NOT NULL ORDER BY p.tgl_pinjam DESC, p.rowid DESC'
        return jawab(p, sql, [p.get('no_mhs')], what, baris=self.pinjaman)

    def layanan_transaksi_peminjaman_terbanyak(self, p, what):
        if what == 'tahun':
            return [{'tahun': r[0]} for r in db.execute(
                "SELECT DISTINCT strftime('%Y', tgl_pinjam) FROM peminjaman ORDER BY 1 DESC")]
        tahun = p.get('tahun', '')
        bulan = '%02d' % (BULAN.index(p['bulan']) + 1) if p.get('bulan') in BULAN else ''
        sql = ("SELECT k.*, COUNT(*) AS jumlah FROM peminjaman p JOIN koleksi k ON k.id = p.id_koleksi "
               "WHERE (? = '' OR strftime('%Y', p.tgl_pinjam) = ?) AND (? = '' OR strftime('%m', p.tgl_pinjam) = ?) "
               "GROUP BY k.id ORDER BY jumlah DESC, k.id")
        return jawab(p, sql, [tahun, tahun, bulan, bulan], what,
                     baris=lambda r: dict(self.koleksi(r), jumlah=str(r['jumlah'])))

    def layanan_news(self, p, what):
        return jawab(p, 'SELECT * FROM news ORDER BY tgl_input DESC, id_news DESC', [], what, per=2,
                     baris=lambda r: {'id_news': str(r['id_news']), 'judul': r['judul'], 'info': r['info'],
                                      'tgl_input': r['tgl_input'], 'url_img_cover': self.cover('news', r['id_news'])})

    def layanan_keyword(self, p, what):
        rows = db.execute('SELECT keyword, jenis_koleksi, filter, COUNT(*) AS jumlah, MAX(waktu) AS waktu '
                          'FROM log_pencarian GROUP BY keyword, jenis_koleksi, filter '
                          'ORDER BY jumlah DESC, waktu DESC LIMIT 20').fetchall()
        return [{k: str(r[k]) for k in r.keys()} for r in rows]

    def layanan_anggota(self, p, what):
        rows = db.execute('SELECT id_anggota, no_mhs, nama FROM anggota WHERE no_mhs = ? AND password = ?',
                          [p.get('no_mhs'), p.get('password')]).fetchall()
        return [{k: str(r[k]) for k in r.keys()} for r in rows]


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
    print('mservice stub on http://127.0.0.1:%d/index.php/' % port, flush=True)
    HTTPServer(('127.0.0.1', port), Handler).serve_forever()
