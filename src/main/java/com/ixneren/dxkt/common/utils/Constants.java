/*
 * Holds app-wide constants and a few mutable static values: storage paths on external storage,
 * course-type codes, request endpoints built on BASE_URL, share platform names, network-type codes
 * and message codes. init must be called with a cache root before APP_CACHE and CACHE_PATH_APK are
 * set, and it replaces DOWNLOADPATH's default. The helpers check expiry stamps given in Unix
 * seconds, format them as yyyy-MM-dd, and classify the active network.
 */
package com.ixneren.dxkt.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常量类
 */
public abstract class Constants {
    /*** 手机SDCard的目录路径 */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    public static final String CACHE_PATH = SDCARD + "/DCIM/Camera";
    /**
     * Null until init is called.
     */
    public static String APP_CACHE;
    public static String CACHE_PATH_APK;
    /**
     * Holds the bare default "get_video" until init replaces it with a full path under the cache
     * root.
     */
    public static String DOWNLOADPATH = "get_video";


    public static final String VIDEO_NATIVE_DOWNLOAD = SDCARD + "/nativeDownload";
    public static final String VIDEO_DOWNLOAD = SDCARD + "/CCDownload";

    /**
     * 课程类型
     */
    public static final int OFFLINE_COURSE = 0;
    public static final int VIDEO_COURSE = 1;
    public static final int LIVE_COURSE = 2;
    public static final int RES_GOODS = 3;
    public static final int MEMBER_SHIP = 4;
    public static final int PACKAGE_COURSE = 5;

    /**
     * Mutable static value shared across the whole process.
     */
    public static String KCTYPE = "";


    /**
     * Names the same CCDownload folder as VIDEO_DOWNLOAD but ends with a separator, so a file name
     * can be appended directly.
     */
    public static final String download_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CCDownload" + File.separator;
    public static final String PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "douxue" + File.separator + "image" + File.separator;
    /**
     * Matches the preferences name that BaseActivity opens.
     */
    public static final String PREFERENCE_KEY = "DOUXUE";
    public static final String SOFTWARE_CODE = "dxkt";

    public static final int EACH_PAGE_REQUEST_NUMBER = 10;

    /**
     * Ends with a slash, so each endpoint below appends a path with no leading slash.
     */
    public static final String BASE_URL = "http://m.learnapp.example/";
    public static final String lastVersionNumber = "https://m.learnapp.example/port/version/get_new_version";

    public static final String GET_RECOMMAND_COURSES = BASE_URL + "port/video/get_recommand_courses";   //推荐课程
    public static final String GET_EXAM_NEWS = BASE_URL + "port/video/get_recommand_news";
    public static final String ADDRESS = BASE_URL + "port/address/receive_area";
    public static final String DISTRICT = BASE_URL + "port/address/get_counties";
    public static final String CITY = BASE_URL + "port/address/get_cities";
    public static final String DELETE_ADDRESS = BASE_URL + "port/address/address_del";                //删除地址
    public static final String UPDATA_DEFAULT_ADDRESS = BASE_URL + "port/address/address_update";     //更新默认地址
    public static final String province = BASE_URL + "port/address/get_provinces";
    public static final String GET_PERIOD_COURSE = BASE_URL + "port/video/get_learning_period_info";  //获取阶段课程信息
    public static final String GET_RECENT_ROCORDS = BASE_URL + "port/video/get_my_recent_course";
    public static final String VIDEO_DETAIL = BASE_URL + "port/video/getVideoDetail";								  //课程详情
    /**
     * Ends with "video_id=", so callers append the video id to form the query.
     */
    public static final String GET_VIDEO_DATA = BASE_URL + "port/video/get_video_data?video_id=";      //获取视频信息
    public static final String insert_assess = BASE_URL + "port/memo/insertMemo";
    public static final String buy_books = BASE_URL + "port/book/getExpressList";
    public static final String SCHOOL_ASSESS = BASE_URL + "evaluating";
    public static final String logo = BASE_URL + "port/user/getUserImg";
    public static final String ZHI_SHI_KU_URL = "http://www.learnapp.example/knowledge";
    public static final String COUPON = BASE_URL + "port/user/gain_useabled_coupons";
    public static final String MYCOUPON = BASE_URL + "port/Ucenter/get_discount";
    public static final String MYCOUPONRULE = "http://www.learnapp.example/baike/stale_dated_discount";
    public static final String DISCOVERY_SHARE = BASE_URL + "count_down";
    public static final String GET_SEARCH = BASE_URL + "port/video/search";
    public static final String GET_ZHISHIKU_LIST = "http://www.learnapp.example/knowledge/artlist/new";
    public static final String GET_ZHISHIKU_TITLE = BASE_URL + "port/knowledge/getRollKnowledge";
    public static final String WEI_SHI_QUAN_URL = "https://ktiku.learnapp.example/profession/mba";
    public static final String DAN_CI_XIA_URL = BASE_URL + "game/dancixia";
    public static final String GET_PRACTICE_TEST = BASE_URL + "port/ad/mokao_ad";							//真题模考
    public static final String CHECK_ADV = BASE_URL + "port/ad/has_launch_screen_adv";
    public static final String GET_ADV = BASE_URL + "port/ad/get_launch_screen_adv";
    public static final String LIVE_DETAILS_URL = "http://www.learnapp.example/m_live/detail/";
    public static final String KnowledgeRepository = BASE_URL + "port/ucenter/get_user_collect_knowledges";
    public static final String VERIFCODE = BASE_URL + "port/passport_new/getback_check_verify";
    public static final String GET_TOOL_URL = BASE_URL + "port/video/get_first_page_tools2";
    public static final String UNION_PAY_URL = "https://cashier.learnapp.example/cross_topay/";
    public static final String MORE_LIVE_URL = "http://www.learnapp.example/m_live";
    public static final String SEARCH_LIVE = BASE_URL + "port/video/getLiveVideoDetail";
    public static final String DOWNLOAD_FROM_IXNEREN = "http://dl.learnapp.example/download/get_video";


    /**
     * Mutable statics that hold address-selection state between screens.
     */
    public static String ADDRESS_ID = "";
    public static String IS_SELECT_ADDRESS = "";

    //GET or POST 方法
    public static final String HTTPMETHOD_GET = "GET";
    public static final String HTTPMETHOD_POST = "POST";

    public static final String QQ = "QQ";
    public static final String Wechat = "Wechat";
    public static final String SinaWeibo = "SinaWeibo";

    /**
     * Values returned by getNetworkType, where 0 means no network.
     */
    public static final int NETTYPE_WIFI = 0x01;// wifi
    public static final int NETTYPE_CMWAP = 0x02;// cmwap
    public static final int NETTYPE_CMNET = 0x03;// cmnet

    public static final int ACTIVITY_REQUEST_CONTINUE_PLAY_VIDEO = 1;

    public static final int TASK_BOUGHT_COURSE_DATA_RECEIVED = 1;
    public static final int TASK_UNBOUGHT_COURSE_DATA_RECEIVED = 2;
    public static final int TASK_COURSE_PRICE_DATA_RECEIVED = 3;
    public static final int TASK_COURSE_SECTION_DATA_RECEIVED = 5;
    public static final int TASK_COURSE_REQUEST_ORDER_INFO_DATA_RECEIVED = 6;
    public static final int TASK_FAVORITE_ITEM_DATA_RECEIVED = 20;


    /**
     * With path "/cache", CACHE_PATH_APK becomes "/cache/zdgymba/apk/" and DOWNLOADPATH
     * "/cache/zdgymbavideo/"; a path ending in a slash would give a doubled slash.
     */
    public static void init(String path) {
        APP_CACHE = path;
        CACHE_PATH_APK = APP_CACHE + "/zdgymba/apk/";
        DOWNLOADPATH = APP_CACHE + "/zdgymbavideo/";
    }

    public static boolean isExpireNew(String time) {
        // Non-numeric text throws NumberFormatException, which is not caught here.
        long vidExpireStamp = Long.parseLong(time);
        // Zero means no expiry; otherwise the stamp, in seconds, is expired once now reaches it: a
        // stamp of 1000 against a current 2000 seconds gives true.
        if (vidExpireStamp != 0 && vidExpireStamp <= System.currentTimeMillis() / 1000)
            return true;
        else return false;
    }

    public static boolean isExpire(String time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String expire_time1 = format.format(new Date());
        String expire_time2 = getTimeStarmpForm(time);
        // Compares whole days: compare_date returns 1 only when today is strictly before the
        // expiry day, so the expiry day itself, a stamp of 0 (1970-01-01) and a parse failure
        // (which gives 0) all count as expired.
        int compare_date = compare_date(expire_time1, expire_time2);
        if (compare_date != 1) {
            return true;
        } else {
            return false;
        }

    }

    //时间戳（秒）转yyyy-MM-dd字符串
    public static String getTimeStarmpForm(String vid_time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = Long.valueOf(vid_time);
        // Seconds are multiplied by 1000 to get milliseconds, and the day is taken in the default
        // time zone.
        String re_StrTime = format.format(new Date(lcc_time * 1000L));
        return re_StrTime;

    }

    /**
     * Returns -1 when DATE1 is later, 1 when it is earlier and 0 when equal, the opposite sign of
     * compareTo; unparseable input also returns 0.
     */
    public static int compare_date(String DATE1, String DATE2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return -1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }





    /**
     * 获得当前的网络状态
     *
     * @return 0：没有网络 1：WIFI网络2：wap网络3：net网络
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network returns 0.
        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        // On mobile, an APN extra of "cmnet" in any case gives NETTYPE_CMNET, any other non-empty
        // value gives NETTYPE_CMWAP, and an empty one leaves 0; types other than mobile and Wi-Fi
        // also give 0.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();

            if (!com.ta.utdid2.android.utils.StringUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    public static String timeStamp() {
        // Seconds since the epoch, the same unit that isExpireNew compares against.
        String timefrom1970 = String.valueOf(System.currentTimeMillis() / 1000);
        return timefrom1970;
    }

}
