/*
 * Wraps the greenDAO DAO for course study records with insert, update, delete, load and a query
 * for records whose Isupload flag is false. A lazily created shared instance holds the DAO in a
 * static field, which is fetched from the application's DaoSession on the first getIntance call.
 * The write methods catch any exception and report success as a boolean instead of throwing. The
 * read methods and deleteAll let exceptions reach the caller.
 */
package com.ixneren.dxkt.component.database;

import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.greendao.CourseStudyRecordBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CourseStudyRecordDBHlper {
    private static CourseStudyRecordBeanDao courseStudyRecordBeanDao;
    private static CourseStudyRecordDBHlper intance;

    /**
     * Creating the instance and loading the DAO happen together, so every instance method depends
     * on this having run once. An instance built with the default constructor before then would
     * see a null DAO.
     */
    public static CourseStudyRecordDBHlper getIntance() {
        if (intance == null) {
            intance = new CourseStudyRecordDBHlper();
            courseStudyRecordBeanDao = MyApplication.getInstance().getDaoSession().getCourseStudyRecordBeanDao();
        }
        return intance;
    }

    public Boolean insertRecord(CourseStudyRecordBean recordInfo) {
        boolean flag = false;
        try {
            // Uses plain insert, so a record whose primary key already exists makes the insert
            // fail, and the method returns false rather than replacing the row.
            courseStudyRecordBeanDao.insert(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return flag;
    }

    public boolean upDate(CourseStudyRecordBean recordInfo) {
        boolean flag = false;
        try {
        	courseStudyRecordBeanDao.update(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return flag;
    }

    public boolean delete(CourseStudyRecordBean recordInfo) {
        boolean flag = false;
        try {
        	courseStudyRecordBeanDao.delete(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return flag;
    }

    public boolean deleteList(ArrayList<CourseStudyRecordBean> recordInfo) {
        boolean flag = false;
        try {
        	// Deletes every record in the list in a single transaction.
        	courseStudyRecordBeanDao.deleteInTx(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        } 
        return flag;
    }


    public List<CourseStudyRecordBean> listAll() {
        return (List<CourseStudyRecordBean>) courseStudyRecordBeanDao.loadAll();
    }
    
    public CourseStudyRecordBean listAll(long id) {
        return  courseStudyRecordBeanDao.load(id);
    }
    
    public ArrayList<CourseStudyRecordBean> getUnUploadList(){
        QueryBuilder<CourseStudyRecordBean> builder = courseStudyRecordBeanDao.queryBuilder();
        // Returns only records not yet uploaded; an empty table gives an empty list.
        ArrayList<CourseStudyRecordBean> lists = (ArrayList<CourseStudyRecordBean>) builder.where(CourseStudyRecordBeanDao.Properties.Isupload.eq(false)).list();
        return lists;
    }
    
    public void deleteAll(){
        courseStudyRecordBeanDao.deleteAll();
    }
}
