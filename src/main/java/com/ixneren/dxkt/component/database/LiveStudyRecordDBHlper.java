/*
 * Stores and queries live study records through greenDAO, looking them up by their number field. A
 * lazily created shared instance keeps the DAO in a static field taken from the application's
 * DaoSession on the first getIntance call. Inserts overwrite a record with the same key. Lookups
 * by number return either all matches or the one with the longest parsed study time, and records
 * with Isupload false can be fetched on their own. None of the methods catch exceptions, so
 * database errors reach the caller.
 */
package com.ixneren.dxkt.component.database;

import android.text.TextUtils;

import com.ixneren.dxkt.modules.coursecenter.domain.LiveStudyRecordBean;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.greendao.LiveStudyRecordBeanDao;

import java.util.ArrayList;
import java.util.List;

public class LiveStudyRecordDBHlper {
    private static LiveStudyRecordBeanDao liveStudyRecordBeanDao;
    private static LiveStudyRecordDBHlper intance;

    /**
     * Every instance method uses the static DAO set here, so instances must come from this method.
     */
    public static LiveStudyRecordDBHlper getIntance() {
        if (intance == null) {
            intance = new LiveStudyRecordDBHlper();
            liveStudyRecordBeanDao = MyApplication.getInstance().getDaoSession().getLiveStudyRecordBeanDao();
        }
        return intance;
    }

    public void insert(LiveStudyRecordBean liveStudyRecordBean) {
        // insertOrReplace overwrites an existing row with the same primary key instead of failing,
        // so saving a record again updates it.
        liveStudyRecordBeanDao.insertOrReplace(liveStudyRecordBean);
    }
    
    /**
     * 获取学习时常最长的视频记录对象
     * @param number
     * @return
     */
    public LiveStudyRecordBean getBean(String number){
        // Loads every record whose number equals the argument, in query order, before the scan
        // below picks one.
        ArrayList<LiveStudyRecordBean> liveStudyRecordBeans = (ArrayList<LiveStudyRecordBean>)liveStudyRecordBeanDao.queryBuilder().where(LiveStudyRecordBeanDao.Properties.Number.eq(number)).list();
        LiveStudyRecordBean bean =null;
        if(liveStudyRecordBeans!=null&&liveStudyRecordBeans.size()!=0){
            // Picks the record with the largest parsed studytime among those matching number.
            // Records with an empty studytime are skipped and the scan goes on. For
            // example, "30","120","","500" returns the "500" record. If nothing exceeds 0, index
            // stays 0 and the first record is returned. No match gives null, and a non-numeric
            // value throws NumberFormatException.
            long studytime =0;
            int index = 0;
            for(int i = 0;i<liveStudyRecordBeans.size();i++){
                if(TextUtils.isEmpty(liveStudyRecordBeans.get(i).getStudytime())){
                    continue;
                }
                if(Long.parseLong(liveStudyRecordBeans.get(i).getStudytime())>studytime){
                    studytime =  Long.parseLong(liveStudyRecordBeans.get(i).getStudytime());
                    index =i;
                }
            }
             bean = liveStudyRecordBeans.get(index);
        }
        return bean;
        
    }
    
    
    public ArrayList<LiveStudyRecordBean> getListBean(String number){
        ArrayList<LiveStudyRecordBean> liveStudyRecordBeans = (ArrayList<LiveStudyRecordBean>)liveStudyRecordBeanDao.queryBuilder().where(LiveStudyRecordBeanDao.Properties.Number.eq(number)).list();
        return liveStudyRecordBeans;
        
    }
    
    public ArrayList<LiveStudyRecordBean> getUnUploadList(){
        // Selects only records whose Isupload flag is false; no matches give an empty list.
        ArrayList<LiveStudyRecordBean> liveStudyRecordBeans = (ArrayList<LiveStudyRecordBean>)liveStudyRecordBeanDao.queryBuilder().where(LiveStudyRecordBeanDao.Properties.Isupload.eq(false)).list();
        return liveStudyRecordBeans;
    }
    public void update(LiveStudyRecordBean liveStudyRecordBean) {
        liveStudyRecordBeanDao.update(liveStudyRecordBean);
    }
    public void updateList(ArrayList<LiveStudyRecordBean> list) {
        // Updates all records in the list inside one transaction.
        liveStudyRecordBeanDao.updateInTx(list);
    }
    public void delete(LiveStudyRecordBean liveStudyRecordBean) {
        liveStudyRecordBeanDao.delete(liveStudyRecordBean);
    }
    
    public void deleteList(ArrayList<LiveStudyRecordBean> liveStudyRecordBean) {
        liveStudyRecordBeanDao.deleteInTx(liveStudyRecordBean);
    }
    
    public void delete(String number) {
       // Removes all records sharing this number. The matches are queried first and then deleted
       // together in one transaction, so a number with no records deletes nothing.
       List<LiveStudyRecordBean> list=liveStudyRecordBeanDao.queryBuilder().where(LiveStudyRecordBeanDao.Properties.Number.eq(number)).build().list();
       liveStudyRecordBeanDao.deleteInTx(list);
       
    }
    
    public void deleteAll() {
        liveStudyRecordBeanDao.deleteAll();
     }
}
