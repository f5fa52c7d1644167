/*
 * Stores and loads download records in the downloadinfo table through the shared DataBaseHelper,
 * turning rows into DownloadInfo objects with buildDownloadInfo and objects into column values
 * with downloadinfoToContentValues. Single records are added, updated and removed by videoId,
 * while saveDownloadData replaces the whole table with the entries in DownloadController's
 * downloading and downloaded lists. Reads order rows by createTime and treat a status of 100 or
 * more as finished. The database methods are synchronized on the instance, and the static map is
 * also locked on itself while reloadData fills it.
 */
package com.ixneren.dxkt.common.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DownloadDBHelper {
    /**
     * These repeat DataBaseHelper's constants; the table name must match the one created there.
     */
    private static final String DATABASE_NAME = "demo";
    private static final int DATABASE_VERSION = 10;
    private static final String TABLE_NAME = "downloadinfo";
    private Context context;
    /**
     * Static, so every instance shares it; keyed by videoId, so a later row with the same videoId
     * replaces an earlier one.
     */
    private static Map<String, DownloadInfo> mDownloadInfoMap = new HashMap<String, DownloadInfo>();
    private DataBaseHelper instance;

    public DownloadDBHelper(Context context) {
        this.context = context;
        this.instance = DataBaseHelper.getInstance(context);
    }

    /**
     * Reads rows oldest first, so when two rows share a videoId the newest one stays in the map.
     * Rows whose createTime fails to parse are skipped, any other exception ends the scan, and the
     * cursor and database are closed either way.
     */
    private void reloadData() {
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cursor = null;
        try {
            synchronized (mDownloadInfoMap) {
                // createTime is fixed-width text running from year to second, so sorting it as
                // text ascending gives chronological order.
                String queryString = "SELECT * FROM ".concat(TABLE_NAME).concat(" order by createTime asc");
                cursor = db.rawQuery(queryString, null);
                while (cursor.moveToNext()) {
                    try {
                        DownloadInfo downloadInfo = buildDownloadInfo(cursor);
                        mDownloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
                    } catch (ParseException e) {
                        continue;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Downloading entries are gathered before downloaded ones, which fixes the insert order and
     * the order of the new autoincrement ids.
     */
    public synchronized void saveDownloadData() {
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        for (DownloaderWrapper wrapper : DownloadController.downloadingList) {
            DownloadInfo downloadInfo = wrapper.getDownloadInfo();
            downloadInfos.add(downloadInfo);

        }
        for (DownloaderWrapper wrapper : DownloadController.downloadedList) {
            DownloadInfo downloadInfo = wrapper.getDownloadInfo();
            downloadInfos.add(downloadInfo);
        }

        SQLiteDatabase db = instance.getReadableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                // Clearing and re-inserting share one transaction: if anything in the try throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the delete
                // too, keeping the old rows.
                db.delete(TABLE_NAME, null, null);
                // createTime is written when known, so every row keeps its first creation time.
                for (DownloadInfo downloadInfo : downloadInfos) {
                    ContentValues values = new ContentValues();
                    values.put("isfree", downloadInfo.getIsfree());
                    values.put("jie_data", downloadInfo.getJie_data());
                    values.put("user", downloadInfo.getUser());
                    values.put("xuhao", downloadInfo.getXuhao());
                    values.put("imageurl", downloadInfo.getImageurl());
                    values.put("coursetitle", downloadInfo.getCoursetitle());
                    values.put("videoId", downloadInfo.getVideoId());
                    values.put("title", downloadInfo.getTitle());
                    values.put("video_title", downloadInfo.getVideo_title());
                    values.put("progress", downloadInfo.getProgress());
                    values.put("progressText", downloadInfo.getProgressText());
                    values.put("status", downloadInfo.getStatus());
                    values.put("definition", downloadInfo.getDefinition());
                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // With a null createTime the column is left out and the table default stamps
                    // the save time, which then sets that entry's sort position.
                    if (downloadInfo.getCreateTime() != null) {
                        values.put("createTime", formater.format(downloadInfo.getCreateTime()));
                    }
                    values.put("courseTime", downloadInfo.getCourseTime());
                    values.put("vid", downloadInfo.getVid());
                    values.put("courseduration", downloadInfo.getCourseduration());
                    values.put("duration", downloadInfo.getDuration());
                    values.put("is_play", downloadInfo.getIs_play());
                    values.put("hasExercises", downloadInfo.getHasExercises());
                    values.put("jieid", downloadInfo.getJieid());
                    values.put("zhangid", downloadInfo.getZhangid());
                    values.put("is_favor", downloadInfo.getIs_favor());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Returns only finished records, oldest first; an empty table gives an empty list, not null,
     * and rows with an unparseable createTime are left out rather than failing the call.
     */
    public synchronized ArrayList<DownloadInfo> getDownloadInfos() {
        ArrayList<DownloadInfo> lists = new ArrayList<>();
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cursor = null;
        try {
            synchronized (mDownloadInfoMap) {
                String queryString = "SELECT * FROM ".concat(TABLE_NAME).concat(" order by createTime asc");
                cursor = db.rawQuery(queryString, null);
                while (cursor.moveToNext()) {
                    try {
                        DownloadInfo downloadInfo = buildDownloadInfo(cursor);
                        // 状态值 >= 100 表示已下载完成
                        if (downloadInfo.getStatus() >= 100) {
                            lists.add(downloadInfo);
                        }
                    } catch (ParseException e) {
                        continue;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }

        return lists;
    }

    /**
     * Returns null when no row has this videoId; if several do, each is built and the last one
     * read wins. SQLite matches column names case-insensitively, so videoid finds videoId.
     */
    public synchronized DownloadInfo getDownloadInfo(String videoId) {
        DownloadInfo downloadInfo = null;
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cursor = null;
        try {
            String queryString = "SELECT * FROM ".concat(TABLE_NAME).concat(" where videoid=?");
            cursor = db.rawQuery(queryString, new String[]{videoId});
            while (cursor.moveToNext()) {
                try {
                    DownloadInfo Info = buildDownloadInfo(cursor);
                    downloadInfo = Info;
                } catch (ParseException e) {
                    continue;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return downloadInfo;
    }

    /**
     * True only if the last row read for this videoId has status 100 or more; a missing row or a
     * query error gives false.
     */
    public synchronized boolean hasDownloadInfo(String videoId) {
        boolean ishas = false;
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cursor = null;
        try {
            String queryString = "SELECT * FROM ".concat(TABLE_NAME).concat(" where videoid=?");
            cursor = db.rawQuery(queryString, new String[]{videoId});
            while (cursor.moveToNext()) {
                try {
                    DownloadInfo Info = buildDownloadInfo(cursor);
                    if (Info.getStatus() >= 100) {
                        ishas = true;
                    } else {
                        ishas = false;
                    }
                } catch (ParseException e) {
                    continue;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return ishas;
    }

    /**
     * Inserts without checking for an existing videoId, so two calls for one video leave two rows;
     * createTime is absent from the values, so the column default supplies it.
     */
    public synchronized void addDownloadInfo(DownloadInfo downloadInfo) {
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        try {
            db.insert(TABLE_NAME, null, downloadinfoToContentValues(downloadInfo));
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row with this record's videoId; an exception skips setTransactionSuccessful,
     * so endTransaction rolls the delete back and the caller is not told.
     */
    public synchronized void removeDownloadInfo(DownloadInfo downloadInfo) {
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        try {
            int i = db.delete(TABLE_NAME, "videoId=?", new String[]{downloadInfo.getVideoId()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same delete by id string, logging the deleted row count or the exception message.
     */
    public synchronized void removeDownloadInfo(String videoid) {
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        try {
            int i = db.delete(TABLE_NAME, "videoId=?", new String[]{videoid});
            Logger.e(i + "");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteAll() {
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        try {
            int i = db.delete(TABLE_NAME, null, null);
            Logger.e(i + "");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites the columns from downloadinfoToContentValues on all rows with this videoId;
     * createTime is not among them, so stored creation time and list order are kept, and an
     * unknown videoId changes nothing.
     */
    public synchronized void updateDownloadInfo(DownloadInfo downloadInfo) {
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        try {
            db.update(TABLE_NAME, downloadinfoToContentValues(downloadInfo), "videoId=?", new String[]{downloadInfo.getVideoId()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Covers every column except id and createTime, so inserts get a new id and the default
     * timestamp, and updates leave both unchanged.
     */
    public ContentValues downloadinfoToContentValues(DownloadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        values.put("isfree", downloadInfo.getIsfree());
        values.put("jie_data", downloadInfo.getJie_data());
        values.put("user", downloadInfo.getUser());
        values.put("xuhao", downloadInfo.getXuhao());
        values.put("hasExercises", downloadInfo.getHasExercises());
        values.put("zhangid", downloadInfo.getZhangid());
        values.put("jieid", downloadInfo.getJieid());
        values.put("imageurl", downloadInfo.getImageurl());
        values.put("coursetitle", downloadInfo.getCoursetitle());
        values.put("videoId", downloadInfo.getVideoId());
        values.put("title", downloadInfo.getTitle());
        values.put("progressText", downloadInfo.getProgressText());
        values.put("courseTime", downloadInfo.getCourseTime());
        values.put("vid", downloadInfo.getVid());
        values.put("courseduration", downloadInfo.getCourseduration());
        values.put("duration", downloadInfo.getDuration());
        values.put("video_title", downloadInfo.getVideo_title());
        values.put("progress", downloadInfo.getProgress());
        values.put("definition", downloadInfo.getDefinition());
        values.put("status", downloadInfo.getStatus());
        values.put("is_play", downloadInfo.getIs_play());
        values.put("is_favor", downloadInfo.getIs_favor());
        return values;
    }

    /**
     * Reads each column by name, so a name missing from the table gives index -1 and the get call
     * fails. createTime must be in yyyy-MM-dd HH:mm:ss, the layout both the column default and
     * saveDownloadData write; other text throws ParseException, which every caller treats as a row
     * to skip.
     */
    private static DownloadInfo buildDownloadInfo(Cursor cursor) throws ParseException {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null here would make parse throw NullPointerException rather than ParseException; rows
        // get a value because inserts either write createTime or fall back to the column default.
        String d = cursor.getString(cursor.getColumnIndex("createTime"));
        Date createTime = formater.parse(d);
        // Values are passed by position, so this order must stay in step with the DownloadInfo
        // constructor.
        DownloadInfo downloadInfo = new DownloadInfo(
                cursor.getString(cursor.getColumnIndex("isfree")),
                cursor.getString(cursor.getColumnIndex("jie_data")),
                cursor.getString(cursor.getColumnIndex("user")),
                cursor.getString(cursor.getColumnIndex("xuhao")),
                cursor.getString(cursor.getColumnIndex("hasExercises")),
                cursor.getString(cursor.getColumnIndex("zhangid")),
                cursor.getString(cursor.getColumnIndex("jieid")),
                cursor.getString(cursor.getColumnIndex("imageurl")),
                cursor.getString(cursor.getColumnIndex("coursetitle")),
                cursor.getString(cursor.getColumnIndex("videoId")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getInt(cursor.getColumnIndex("progress")),
                cursor.getString(cursor.getColumnIndex("progressText")),
                cursor.getInt(cursor.getColumnIndex("status")),
                createTime,
                cursor.getString(cursor.getColumnIndex("video_title")),
                cursor.getInt(cursor.getColumnIndex("definition")),
                cursor.getString(cursor.getColumnIndex("courseTime")),
                cursor.getString(cursor.getColumnIndex("vid")),
                cursor.getString(cursor.getColumnIndex("courseduration")),
                cursor.getString(cursor.getColumnIndex("duration")),
                cursor.getInt(cursor.getColumnIndex("is_play")),
                cursor.getInt(cursor.getColumnIndex("is_favor"))

        );
        return downloadInfo;
    }
}
