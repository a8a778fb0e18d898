/*
 * Keeps one CategoryVersion row per category id and reports, for a list of Category beans, the
 * read count stored or newly set for each position. syncCategories looks each category up through
 * ThirdCategoryDao and inserts the ones not yet stored. updateCategory writes a new version for
 * one id. The instance pair loadLegacyCategories and insertAll copies rows out of the
 * thirdCategory table of the BizRankingDbHelper database into the DAO. All methods use the
 * application context read from BizrankingApp when the class loads.
 */
package com.brivavik.bizranking.database.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.SparseIntArray;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.AppDatabase;
import com.brivavik.bizranking.database.BizRankingDbHelper;
import com.brivavik.bizranking.database.dao.ThirdCategoryDao;
import com.brivavik.bizranking.database.entity.CategoryVersion;
import com.brivavik.bizranking.network.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class ThirdCategoryRepository  {
    /**
     * Read once at class load and shared by all static calls and instances.
     */
    private static Context context= BizrankingApp.getInstance().getApplicationContext();
    public ThirdCategoryRepository()  {
        super();
    }


    /**
     * Returns null, not an empty map, for a null or empty list, so callers must check. Keys are
     * positions in categoryList, not category ids. Example: with two categories, the first stored
     * with read count 5 and the second new with version 3, the second is inserted with read count
     * 3 and version 0, and the result is {0: 5, 1: 3}.
     */
    public static SparseIntArray syncCategories(List<Category> categoryList, int categoryType) {
    if (categoryList == null || categoryList.size() == 0) {
      return null;
    }

    SparseIntArray map = new SparseIntArray();

        // One DAO reference serves the whole loop; each category costs one lookup and at most one
        // insert.
        ThirdCategoryDao dao=AppDatabase.getInstance(context).getThirdCategoryDao();
    for (int i = 0 ; i < categoryList.size(); i++) {
      Category category = categoryList.get(i);

        CategoryVersion c = dao.findByCategoryId(category.getCategoryId());
      // A stored row wins: its read count is reported and nothing from the incoming category is
      // written back.
      if (c != null) {
        map.put(i, c.getReadCount());
      } else {
           CategoryVersion categoryVersion = new CategoryVersion();
        categoryVersion.setCategoryId(category.getCategoryId());
        categoryVersion.setCategoryName(category.getName());
        categoryVersion.setReadCount(category.getVersion());
        categoryVersion.setPhotoUrl(category.getPhotoUrl());
        categoryVersion.setRankingId(category.getRankingId());

        // categoryType comes from the argument, so it is the same for every row inserted by one
        // call.
        categoryVersion.setCategoryType(categoryType);
        categoryVersion.setVersion(0);
        dao.insert(categoryVersion);
        map.put(i, category.getVersion());
      }
    }

    return map;
  }

    public static void updateCategory(String categoryId, int version) {
        AppDatabase.getInstance(context).getThirdCategoryDao().updateVersion(categoryId,version);
    }


    public List<CategoryVersion> loadLegacyCategories(){
        List<CategoryVersion> list = new ArrayList<>();

        SQLiteDatabase db = new BizRankingDbHelper(context).getReadableDatabase();
        // Like the record repositories, this query is wrapped in a try. A missing
        // thirdCategory table gives an empty list, and the database is closed.
        Cursor cursor;
        try {
            cursor = db.query("thirdCategory", null, null, null, null, null, null);
        } catch (SQLiteException e) {
            db.close();
            return list;
        }

        if (cursor != null) {
            try {
                // Only SQLiteException is caught above; here each of the seven columns must exist,
                // since getColumnIndex gives -1 for an absent column and reading -1 throws.
                int columnCategoryId = cursor.getColumnIndex("category_id");
                int columnVersion = cursor.getColumnIndex("version");
                int columnReadCount = cursor.getColumnIndex("read_count");
                int columnCategoryType = cursor.getColumnIndex("category_type");

                int columPhotoUrl = cursor.getColumnIndex("category_photo_url");
                int columRankingId = cursor.getColumnIndex("ranking_id");
                int columName = cursor.getColumnIndex("category_name");

                CategoryVersion categoryVersion;
                while (cursor.moveToNext()) {
                    // A fresh CategoryVersion per row, filled through its setters from the current
                    // cursor position.
                    categoryVersion=new CategoryVersion();
                    categoryVersion.setCategoryId(cursor.getString(columnCategoryId));
                    categoryVersion.setReadCount(cursor.getInt(columnVersion));
                    categoryVersion.setVersion(cursor.getInt(columnReadCount));
                    categoryVersion.setCategoryType(cursor.getInt(columnCategoryType));
                    categoryVersion.setPhotoUrl(cursor.getString(columPhotoUrl));
                    categoryVersion.setRankingId(cursor.getString(columRankingId));
                    categoryVersion.setCategoryName(cursor.getString(columName));
                    list.add(categoryVersion);
                }
            } finally {
                // Cursor and database are closed even when a row fails, before the exception
                // leaves the method.
                cursor.close();
                db.close();
            }
        }

        return list;
    }

    public void insertAll(List<CategoryVersion> categoryVersionList) {
        // toArray gives an array sized to the list, inserted in one DAO call; an empty list gives
        // an empty array.
        CategoryVersion[] array = categoryVersionList.toArray(new CategoryVersion[0]);
        AppDatabase.getInstance(context).getThirdCategoryDao().insert(array);
    }

}
