/*
 * Holds one downloaded live-playback lesson: its download link, vod id, course, chapter and
 * section identifiers, titles and order numbers, two room ids and the local file path. It carries
 * no logic beyond getters and setters. In the fragment below, a record is fetched by download id,
 * and its localPath, orders and section title feed the playback screen.
 */
package com.ixneren.dxkt.modules.download.domain;

/**
 * The fields have package access, so classes in this package can read and write them without the
 * accessors.
 */
public class DownloadLivebackBean {
	/**
	 * Boxed Long, so id is null for records built with the constructors that take no id, unlike
	 * the primitive int id in DownloadInfo.
	 */
	Long id;
	String liveback_url;           //下载链接/////////////
	String vod_id;              //vod_id(唯一标识)///////////////
	String live_title;           //标题（章标题 +节标题）//////////////////
	String live_id;             //课程id////////////////////
	String section_id;            //节Id/////////////////
	String chapter_id;            //章id///////////////////
	String section_title;           //节标题///////////////
	String chapter_title;            //章标题
	String chapter_order;            //章序号
	String section_order;           //节序号
	String live_room_id;           //ccID
	String live_sdk_id;            //Gensee ID
	/**
	 * Empty or null until something sets it; the item click in the fragment does nothing while it
	 * is empty.
	 */
	String localPath;              //本地路径
	//下载链接.vod_id.标题（章标题+节标题）.课程id.节id.章id.节标题.章标题.章序号.节序号.ccID.Gensee
	
	

	public DownloadLivebackBean(String liveback_url, String vod_id,
			String live_title, String live_id, String section_id,
			String chapter_id, String section_title, String chapter_title,
			String chapter_order, String section_order, String live_room_id,
			String live_sdk_id,String localPath) {
		// Builds a record without an id, which stays null until setId is called; the arguments
		// follow the field order, with localPath last.
		super();
		this.liveback_url = liveback_url;
		this.live_title = live_title;
		this.live_id = live_id;
		this.section_id = section_id;
		this.chapter_id = chapter_id;
		this.section_title = section_title;
		this.chapter_title = chapter_title;
		this.chapter_order = chapter_order;
		this.section_order = section_order;
		this.live_room_id = live_room_id;
		this.live_sdk_id = live_sdk_id;
		this.vod_id=vod_id;
		this.localPath=localPath;
	}

	/**
	 * Same argument order as the constructor above, with the id prepended.
	 */
	public DownloadLivebackBean(Long id, String liveback_url, String vod_id,
			String live_title, String live_id, String section_id,
			String chapter_id, String section_title, String chapter_title,
			String chapter_order, String section_order, String live_room_id,
			String live_sdk_id,String localPath) {
		super();
		this.id = id;
		this.liveback_url = liveback_url;
		this.vod_id = vod_id;
		this.live_title = live_title;
		this.live_id = live_id;
		this.section_id = section_id;
		this.chapter_id = chapter_id;
		this.section_title = section_title;
		this.chapter_title = chapter_title;
		this.chapter_order = chapter_order;
		this.section_order = section_order;
		this.live_room_id = live_room_id;
		this.live_sdk_id = live_sdk_id;
		this.localPath=localPath;
	}

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public DownloadLivebackBean() {
		super();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLiveback_url() {
		return liveback_url;
	}

	public void setLiveback_url(String liveback_url) {
		this.liveback_url = liveback_url;
	}

	public String getVod_id() {
		return vod_id;
	}

	public void setVod_id(String vod_id) {
		this.vod_id = vod_id;
	}

	public String getLive_title() {
		return live_title;
	}

	public void setLive_title(String live_title) {
		this.live_title = live_title;
	}

	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getSection_title() {
		return section_title;
	}

	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}

	public String getChapter_title() {
		return chapter_title;
	}

	public void setChapter_title(String chapter_title) {
		this.chapter_title = chapter_title;
	}

	public String getChapter_order() {
		return chapter_order;
	}

	public void setChapter_order(String chapter_order) {
		this.chapter_order = chapter_order;
	}

	public String getSection_order() {
		return section_order;
	}

	public void setSection_order(String section_order) {
		this.section_order = section_order;
	}

	public String getLive_room_id() {
		return live_room_id;
	}

	public void setLive_room_id(String live_room_id) {
		this.live_room_id = live_room_id;
	}

	public String getLive_sdk_id() {
		return live_sdk_id;
	}

	public void setLive_sdk_id(String live_sdk_id) {
		this.live_sdk_id = live_sdk_id;
	}

	/**
	 * Read by the fragment's item click and written by onDLFinish once a download completes.
	 */
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	
}
