/*
 * A plain holder for one news item's string fields. DaftarNews builds it with the no-argument
 * constructor and setters, then hands it to the adapter for display. The seven-argument
 * constructor instead fills every field at once, and each getter returns the value last stored.
 */
package valvator.com;

public class DaftarNewsModel {
	/**
	 * DaftarNews stores the number with its trailing dot in no. It fills url_img_cover, not image,
	 * from the reply.
	 */
	private String no,id_news,image,judul,info,tgl_input,url_img_cover;
	
	public DaftarNewsModel(){
	
	}
	
	public DaftarNewsModel(String no,String id_news,String image,String judul,String info,String tgl_input,String url_img_cover){
		this.no = no;
		this.id_news = id_news;
		this.image = image;
		this.judul = judul;
		this.info = info;
		this.tgl_input = tgl_input;
		this.url_img_cover = url_img_cover;
	}

	public String getNo(){
		return no;
	}
	
	public void setNo(String no){
		this.no = no;
	}
	
	public String getIdNews(){
		return id_news;
	}
	
	public void setIdNews(String id_news){
		this.id_news = id_news;
	}
	
	public String getImage(){
		return image;
	}
	
	public void setImage(String image){
		this.image = image;
	}
	
	public String getJudul(){
		return judul;
	}
	
	public void setJudul(String judul){
		this.judul = judul;
	}
	
	public String getInfo(){
		return info;
	}
	
	public void setInfo(String info){
		this.info = info;
	}
	
	public String getTglInput(){
		return tgl_input;
	}
	
	public void setTglInput(String tgl_input){
		this.tgl_input = tgl_input;
	}

	public String getUrlImgCover(){
		return url_img_cover;
	}
	
	public void setUrlImgCover(String url_img_cover){
		this.url_img_cover = url_img_cover;
	}
	
}
