package com.example.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.local.entity.BookmarkEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao {
    /** Newest first; re-emits on every change to the table. */
    @Query("SELECT * FROM bookmarks WHERE type = :type ORDER BY createdAt DESC, id DESC")
    fun getBookmarksByType(type: String): Flow<List<BookmarkEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM bookmarks WHERE referenceId = :referenceId AND type = :type)")
    fun isBookmarked(referenceId: String, type: String): Flow<Boolean>

    @Query("DELETE FROM bookmarks WHERE referenceId = :referenceId AND type = :type")
    suspend fun deleteBookmarkByRef(referenceId: String, type: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmark(bookmark: BookmarkEntity)
}
