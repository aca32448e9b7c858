package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.data.local.dao.BookmarkDao
import com.example.data.local.dao.TasbeehDao
import com.example.data.local.entity.BookmarkEntity
import com.example.data.local.entity.TasbeehLogEntity

@Database(entities = [BookmarkEntity::class, TasbeehLogEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun tasbeehDao(): TasbeehDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per process, built on first use. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "myiman.db")
                    .build().also { instance = it }
            }
    }
}
