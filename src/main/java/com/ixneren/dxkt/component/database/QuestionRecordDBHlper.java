/*
 * Manages saved question records through greenDAO, with a lazily created shared instance holding
 * the DAO in a static field taken from the application's DaoSession on the first getIntance call.
 * Write methods swallow any exception and return false. Listing, the lookup by paper ID and
 * deleteAll let exceptions reach the caller.
 */
package com.ixneren.dxkt.component.database;

import com.ixneren.dxkt.modules.discovery.domain.QuestionRecordDBBean;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.greendao.QuestionRecordDBBeanDao;

import java.util.ArrayList;
import java.util.List;

public class QuestionRecordDBHlper {
    private static QuestionRecordDBBeanDao questionRecordDBBeanDao;
    private static QuestionRecordDBHlper intance;

    public static QuestionRecordDBHlper getIntance() {
        if (intance == null) {
            intance = new QuestionRecordDBHlper();
            questionRecordDBBeanDao = MyApplication.getInstance().getDaoSession().getQuestionRecordDBBeanDao();
        }
        return intance;
    }

    public Boolean insertRecord(QuestionRecordDBBean recordInfo) {
        boolean flag = false;
        try {
        	// insertOrReplace overwrites a row with the same primary key, so saving the same
        	// record twice still returns true.
        	questionRecordDBBeanDao.insertOrReplace(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return flag;
    }

    public boolean upDate(QuestionRecordDBBean recordInfo) {
        boolean flag = false;
        try {
        	questionRecordDBBeanDao.update(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return flag;
    }

    public boolean delete(QuestionRecordDBBean recordInfo) {
        boolean flag = false;
        try {
        	questionRecordDBBeanDao.delete(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return flag;
    }

    public boolean deleteList(ArrayList<QuestionRecordDBBean> recordInfo) {
        boolean flag = false;
        try {
        	questionRecordDBBeanDao.deleteInTx(recordInfo);
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
        } 
        return flag;
    }


    public List<QuestionRecordDBBean> listAll() {
        return (List<QuestionRecordDBBean>) questionRecordDBBeanDao.loadAll();
    }
    public QuestionRecordDBBean getData(String paperid) {
        // unique returns null when no record has this paper ID and throws if more than one does,
        // so this lookup only works while each paper ID has at most one record.
        return  questionRecordDBBeanDao.queryBuilder().where(QuestionRecordDBBeanDao.Properties.PaperID.eq(paperid)).unique();
    }
    public void deleteAll(){
        questionRecordDBBeanDao.deleteAll();
    }

}
