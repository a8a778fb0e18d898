/*
 * Declares Room access to user_data: find or delete a user by userId, insert-or-replace or update
 * a stored user, change just its treasure value, and track login through the login flag.
 */
package com.brivavik.bizranking.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brivavik.bizranking.database.entity.UserData;

@Dao
public interface UserDao {
    @Query("DELETE FROM user_data WHERE userId=:userId")
    int deleteByUserId(String userId);

    @Query("SELECT * FROM user_data WHERE userId=:userId")
    UserData getByUserId(String userId);

    @Query("SELECT * FROM user_data WHERE login=1")
    UserData getLoggedInUser();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserData userData);

    @Update
    int update(UserData userData);

    @Query("UPDATE user_data SET treasure=:treasure WHERE userId=:userId")
    void updateTreasure(String userId, int treasure);

    /**
     * Clears the flag on every row that has it set, so getLoggedInUser finds no user afterwards.
     */
    @Query("UPDATE user_data SET login=0 WHERE login=1")
    void logout();
}
