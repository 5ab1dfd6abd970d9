/*
 * Keeps a SQLite table of extra details for downloaded videos, keyed by vid and uu, and also edits
 * the download centre's records. Entities pass in and out through fastjson. insertSelective turns
 * an entity into a JSON object and copies the five known columns, and getMyDownloadData builds a
 * JSON object per row and converts it to the requested class. The tableName arguments are used as
 * given, but onCreate creates only com_my_le_downloadInfo, which is the table the column list
 * fits. The two update methods change matching LeDownloadInfo objects returned by DownloadCenter
 * and do not touch this database.
 */
package com.pribero.aipingke.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库: 保存下载视频的专辑信息 (表 com_my_le_downloadInfo: 视频 vid/uu, 简介, 图片, 线路),
 * 并把专辑信息和播放状态写到下载中心的下载记录上 (string1 播放状态, string2 简介, string3 图片)
 *
 * @param <T> 记录对应的实体类型
 */
public class DBHelper<T> extends SQLiteOpenHelper {

    private static final String DB_NAME = "tys.db";
    /**
     * onUpgrade does nothing, so raising this version leaves existing tables as they are.
     */
    private static final int DB_VERSION = 1;

    /**
     * com_my_le_downloadInfo 表的列, 与 MyLeDownloadInfo 的字段同名
     */
    private static final String[] DOWNLOAD_COLUMNS = {"vid", "uu", "description", "image", "line"};

    private Context mContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table untouched; _id gives the insertion order used
        // when reading.
        db.execSQL("CREATE TABLE IF NOT EXISTS com_my_le_downloadInfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, uu TEXT, description TEXT, image TEXT, line TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 插入一条记录, 只写入实体中不为空的字段
     */
    public long insertSelective(T entity, String tableName) {
        JSONObject json = (JSONObject) JSON.toJSON(entity);
        ContentValues values = new ContentValues();
        for (String column : DOWNLOAD_COLUMNS) {
            // Only the five columns are copied; other entity fields are ignored, and null fields
            // are left out so they stay NULL in the row. Values are stored as text through
            // String.valueOf, so a number 3 becomes "3".
            Object value = json.get(column);
            if (value != null) {
                values.put(column, String.valueOf(value));
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        // Returns the new row id, or -1 on error, as SQLiteDatabase.insert does.
        return db.insert(tableName, null, values);
    }

    /**
     * 查询某个视频 (vu, uu) 保存的记录
     */
    public List<T> getMyDownloadData(Class<T> cls, String vu, String uu, String tableName) {
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = getReadableDatabase();
        // Both vid and uu must match, and rows come back oldest first by _id; columns follow
        // DOWNLOAD_COLUMNS, so index i reads column i.
        Cursor cursor = db.query(tableName, DOWNLOAD_COLUMNS, "vid = ? AND uu = ?",
                new String[]{vu, uu}, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                for (int i = 0; i < DOWNLOAD_COLUMNS.length; i++) {
                    json.put(DOWNLOAD_COLUMNS[i], cursor.getString(i));
                }
                // fastjson maps the keys onto the class's properties by name; every value arrives
                // as a string.
                list.add(JSON.toJavaObject(json, cls));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 删除某个视频 (vu, uu) 保存的记录
     */
    public int deleteMyLeDownload(String tableName, String vu, String uu) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows deleted, 0 if none matched.
        return db.delete(tableName, "vid = ? AND uu = ?", new String[]{vu, uu});
    }

    /**
     * 把专辑信息 (简介, 图片) 写到下载中心里该视频的下载记录上
     */
    public void updateDownloadAlbums(String vu, String description, String image) {
        List<LeDownloadInfo> infos = DownloadCenter.getInstances(mContext).getDownloadInfoList();
        if (infos == null) {
            return;
        }
        for (LeDownloadInfo info : infos) {
            // Every record whose vu matches is updated, not only the first; a null vu matches
            // none.
            if (vu != null && vu.equals(info.getVu())) {
                info.setString2(description);
                info.setString3(image);
            }
        }
    }

    /**
     * 更新下载记录的播放状态, 如 "play" 表示已播放
     */
    public void updateDownloadStatus(long id, String status) {
        List<LeDownloadInfo> infos = DownloadCenter.getInstances(mContext).getDownloadInfoList();
        if (infos == null) {
            return;
        }
        for (LeDownloadInfo info : infos) {
            // Matches on the record id; every record with that id gets the status.
            if (info.getId() == id) {
                info.setString1(status);
            }
        }
    }
}
