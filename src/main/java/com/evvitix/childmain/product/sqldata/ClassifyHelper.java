/*
 * Stores a two-level category tree in the SQLite tables Classify and SubClassify and reads it
 * back. insertListClassifyData replaces the whole contents of both tables in one transaction,
 * writing each parent row and then its children with classify_id set to the parent's id.
 * getListClassifyData loads every parent row, then queries the children of each parent by that id.
 * The private helpers map model fields to ContentValues by column name and map cursor rows back by
 * column position, so both depend on the tables' column order. Each public method obtains its own
 * database handle and closes it before returning.
 */
package com.evvitix.childmain.product.sqldata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitix.autocitytime.common.sqldata.DiningTableHelper;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.model.Classify;
import com.evvitix.childmain.product.model.SubClassify;

import java.util.ArrayList;
import java.util.List;

public class ClassifyHelper extends DiningTableHelper{

    private static final String TAG = "ClassifyHelper";

    public ClassifyHelper(Context context) {
        super(context);
        // Fetches the writable database once during construction; the handle is not kept, and each
        // method below obtains and closes its own.
        getWritableDatabase();
    }

    /**
     * 插入分类数据
     */
    public synchronized void insertListClassifyData(List<Classify> classifies) {
        // Null or empty input returns before the deletes, so the stored tree is kept rather than
        // wiped.
        if (classifies == null || classifies.size() == 0) {
            return;
        }

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            // Deletes and inserts share one transaction: if any step throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the
            // previous rows. SQLiteDatabase.insert reports a failed row by returning -1 instead of
            // throwing, so such a row does not cause a rollback.
            db.beginTransaction();
            db.delete("Classify", null, null);
            db.delete("SubClassify", null, null);

            for (Classify classify : classifies) {
                db.insert("Classify", null, getClassifyTableDataValues(classify));
                if (classify.getSubClassifies() != null && classify.getSubClassifies().size() != 0) {
                    for (SubClassify subClassify : classify.getSubClassifies()) {
                        // Writes the parent's id into each child object of the caller's list so
                        // the stored classify_id links child to parent; children of a Classify
                        // with id 5 are stored with classify_id 5.
                        subClassify.setClassifyId(classify.getId());
                        db.insert("SubClassify", null, getSubClassifyTableDataValues(subClassify));
                    }
                }
            }
            db.setTransactionSuccessful();
            SystemUtil.log(TAG, "分类 插入数据库插入成功");
        } catch (Exception e) {
            e.printStackTrace();
            SystemUtil.log(TAG, "分类 插入数据库插入失败");
        } finally {
            // endTransaction runs before close and commits only when setTransactionSuccessful was
            // reached.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * 得到数据库数据
     */
    public List<Classify> getListClassifyData() {
        // Starts empty and is returned even when a query throws, since exceptions are caught and
        // printed, so callers may receive an empty or partly filled list.
        List<Classify> classifies = new ArrayList<Classify>();
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = getWritableDatabase();
            cs = db.rawQuery("select * from Classify", null);
            if (cs.getCount() == 0) {
                cs.close();
            } else {
                while (cs.moveToNext()) {
                    classifies.add(getClassifyCursor(cs));
                }
                if (cs != null) {
                    cs.close();
                }
            }
            // Second phase runs one child query per parent, binding the parent's id as a string;
            // id 5 becomes the argument "5".
            if (classifies != null && classifies.size() != 0) {
                for (Classify classify : classifies) {
                    List<SubClassify> subClassifies = new ArrayList<SubClassify>();
                    cs = db.rawQuery("select * from SubClassify where classify_id = ?",
                            new String[]{classify.getId() + ""});
                    while (cs.moveToNext()) {
                        subClassifies.add(getSubClassifyCursor(cs));
                    }
                    cs.close();
                    // A parent with no matching children keeps whatever sub-list it had from
                    // construction instead of an empty list.
                    if (subClassifies != null && subClassifies.size() != 0) {
                        classify.setSubClassifies(subClassifies);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
                SystemUtil.log(TAG, "getListClassifyData db 关闭了");
            }
            if (cs != null) {
                cs.close();
                SystemUtil.log(TAG, "getListClassifyData cs 关闭了");
            }
        }
        SystemUtil.log(TAG, "数据库查出来的条数 ： = " + classifies.size());
        return classifies;
    }

    private SubClassify getSubClassifyCursor(Cursor cs) {
        SubClassify subClassify = new SubClassify();
        // Reads by column index (0 id, 1 typeName, 2 imgUrl, 3 classify_id), which must match the
        // SubClassify table's column order under select *.
        subClassify.setId(cs.getInt(0));
        subClassify.setTypeName(cs.getString(1));
        subClassify.setImgUrl(cs.getString(2));
        subClassify.setClassifyId(cs.getInt(3));
        return subClassify;
    }

    private ContentValues getSubClassifyTableDataValues(SubClassify subClassify) {
        ContentValues cv = new ContentValues();
        cv.put("id",subClassify.getId());
        cv.put("typeName",subClassify.getTypeName());
        cv.put("imgUrl",subClassify.getImgUrl());
        cv.put("classify_id",subClassify.getClassifyId());
        return cv;
    }

    private Classify getClassifyCursor(Cursor cs) {
        Classify classify = new Classify();
        // Reads by column index (0 id, 1 typeName, 2 imgUrl, 3 remark), which must match the
        // Classify table's column order under select *.
        classify.setId(cs.getInt(0));
        classify.setTypeName(cs.getString(1));
        classify.setImgUrl(cs.getString(2));
        classify.setRemark(cs.getString(3));
        return classify;
    }

    private ContentValues getClassifyTableDataValues(Classify classify) {
        ContentValues cv = new ContentValues();
        // Stores the model's own id, so reloaded parents keep the ids their children's classify_id
        // refers to.
        cv.put("id",classify.getId());
        cv.put("typeName",classify.getTypeName());
        cv.put("imgUrl",classify.getImgUrl());
        cv.put("remark",classify.getRemark());
        return cv;
    }
}
