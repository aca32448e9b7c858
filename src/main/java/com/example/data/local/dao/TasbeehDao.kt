package com.example.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.example.data.local.entity.TasbeehLogEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TasbeehDao {
    /** Newest first. */
    @Query("SELECT * FROM tasbeeh_logs ORDER BY timestamp DESC, id DESC")
    fun getAllLogs(): Flow<List<TasbeehLogEntity>>

    /** The sum of the counts saved under dateKey; null while there are none. */
    @Query("SELECT SUM(count) FROM tasbeeh_logs WHERE dateKey = :dateKey")
    fun getTodayTotalCount(dateKey: String): Flow<Int?>

    @Insert
    suspend fun insertLog(log: TasbeehLogEntity)

    @Query("DELETE FROM tasbeeh_logs")
    suspend fun clearAll()
}
