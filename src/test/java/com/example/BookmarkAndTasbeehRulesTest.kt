/*
 * Checks two data rules below the UI against the real Room database. A dua bookmark toggled on and
 * then off leaves nothing in the bookmark flows. The tasbeeh DAO's daily total sums only the logs
 * whose dateKey equals the given day. Both tests run inside runBlocking and read each flow's first
 * emission after each write.
 */
package com.example

import com.example.data.local.AppDatabase
import com.example.data.local.entity.TasbeehLogEntity
import com.example.data.repository.DuaRepository
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarkAndTasbeehRulesTest {
    /**
     * A getter, so each use asks AppDatabase for its instance after the reset in setUp.
     */
    private val db get() = AppDatabase.getInstance(app)

    @Before
    fun setUp() = resetAppState()

    @Test
    fun bookmarkToggledTwiceFromFreshStateIsGone() = runBlocking {
        val repo = DuaRepository(db.bookmarkDao())
        // Takes the first dua of the first category; any dua serves here.
        val dua = repo.getDuasForCategory(repo.getCategories().first().id).first()
        // The caller passes the state it saw before each tap, as DuasViewModel does.
        repo.toggleBookmark(dua.copy(isBookmarked = false))
        assertTrue(repo.isBookmarked(dua.id).first())
        assertEquals(dua.title, repo.bookmarksFlow.first().single().title)
        // Passing true tells the repository the dua was bookmarked, so this toggle removes it.
        repo.toggleBookmark(dua.copy(isBookmarked = true))
        assertFalse(repo.isBookmarked(dua.id).first())
        assertTrue(repo.bookmarksFlow.first().isEmpty())
    }

    @Test
    fun todayTotalSumsOnlyTodaysLogs() = runBlocking {
        val dao = db.tasbeehDao()
        val today = LocalDate.now().toString()
        // With no log for the day the total is null, not zero.
        assertNull(dao.getTodayTotalCount(today).first())
        dao.insertLog(TasbeehLogEntity(dhikrTitle = "SubhanAllah", dhikrArabic = "", count = 33, target = 33, dateKey = today))
        dao.insertLog(TasbeehLogEntity(dhikrTitle = "Allahu Akbar", dhikrArabic = "", count = 5, target = 33, dateKey = today))
        // Yesterday's 100 is stored but excluded: today sums to 33 + 5 = 38, while all logs still
        // count 3.
        dao.insertLog(TasbeehLogEntity(dhikrTitle = "SubhanAllah", dhikrArabic = "", count = 100, target = 100,
            dateKey = LocalDate.now().minusDays(1).toString()))
        assertEquals(38, dao.getTodayTotalCount(today).first())
        assertEquals(3, dao.getAllLogs().first().size)
    }
}
