/*
 * Serves a fixed catalogue of supplications held in memory, and keeps bookmarks for them through
 * BookmarkDao. Catalogue reads are plain synchronous filters over ALL_DUAS and never touch
 * storage: the category list, the per-category lists and the text search. Bookmark reads return
 * DAO flows, and the only write, toggleBookmark, is a suspend call. The two sides meet on the dua
 * id: a bookmark row stores it as referenceId with the type string "DUA", and each DAO call here
 * passes that same pair. The repository keeps no mutable state; its only instance data is the DAO
 * and the bookmark flow taken from it at construction.
 */
package com.example.data.repository

import com.example.data.local.dao.BookmarkDao
import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.DuaCategory
import com.example.data.model.DuaItem
import kotlinx.coroutines.flow.Flow

/**
 * Nothing here caches or mutates, so several instances built over the same DAO read the same rows.
 * All of them share the single ALL_DUAS list from the companion object.
 */
class DuaRepository(private val bookmarkDao: BookmarkDao) {

    /**
     * This flow is obtained once, when the repository is built, and every reader gets the same
     * Flow object. The literal "DUA" must stay identical to the type passed in isBookmarked and
     * toggleBookmark. Rows written under any other spelling would not be selected here, and rows
     * written here would not be found by the other two methods.
     */
    val bookmarksFlow: Flow<List<BookmarkEntity>> = bookmarkDao.getBookmarksByType("DUA")

    /**
     * Each call returns a fresh Flow from the DAO, keyed by the raw id and the "DUA" type. The id
     * is not checked against ALL_DUAS, so an id with no catalogue entry is forwarded unchanged.
     */
    fun isBookmarked(duaId: String): Flow<Boolean> {
        return bookmarkDao.isBookmarked(duaId, "DUA")
    }

    /**
     * Flips the stored state using the flag carried by the passed item rather than a database
     * read, so the caller must pass a DuaItem whose isBookmarked matches the current row. With
     * isBookmarked true, only the delete runs and the dua ends up without a bookmark. With false,
     * the delete runs and then a new row is inserted. Because it is suspend, it must be called
     * from a coroutine. The two DAO calls are issued one after the other, not as one combined
     * call.
     */
    suspend fun toggleBookmark(dua: DuaItem) {
        // Runs on every call, before the branch, so the insert below always follows a delete for
        // the same id and type.
        bookmarkDao.deleteBookmarkByRef(dua.id, "DUA")
        // The flag describes the state before the toggle, so false means a bookmark is being
        // added.
        if (!dua.isBookmarked) {
            // The row stores a copy of the display text, so a bookmark list can be drawn from the
            // row alone. Reference goes into subtitle, Arabic text into detailArabic and
            // translation into detailEnglish. Transliteration, benefit, repeatCount and categoryId
            // are not saved, so a view built only from this row cannot show them. BookmarkEntity
            // fields not named here take the defaults declared on that class.
            val bookmark = BookmarkEntity(
                type = "DUA",
                referenceId = dua.id,
                title = dua.title,
                subtitle = dua.reference,
                detailArabic = dua.arabicText,
                detailEnglish = dua.translation
            )
            // Reached only when the flag was false, so an insert never happens without the delete
            // before it.
            bookmarkDao.insertBookmark(bookmark)
        }
    }

    /**
     * Builds a new list of 13 categories on every call, and its order is the order they are listed
     * in. The first string of each entry is the key that getDuasForCategory compares with
     * DuaItem.categoryId. At present all 13 keys have at least one dua in ALL_DUAS:
     * "morning_evening" has three, "travel" has two and "parents" has one. The last, numeric
     * argument is written by hand, is not derived from ALL_DUAS, and nothing in this class
     * compares it with the filtered results.
     */
    fun getCategories(): List<DuaCategory> {
        // A key added here lists nothing until ALL_DUAS has entries with the same categoryId. A
        // key removed here leaves its duas reachable through searchDuas but not through any
        // category list.
        return listOf(
            DuaCategory("morning_evening", "Morning & Evening", "wb_sunny", 6),
            DuaCategory("eating", "Eating & Drinking", "restaurant", 4),
            DuaCategory("travel", "Travel & Journey", "flight_takeoff", 4),
            DuaCategory("sleep", "Sleep & Waking", "bedtime", 5),
            DuaCategory("home", "Entering & Leaving Home", "home", 3),
            DuaCategory("mosque", "Mosque & Adhan", "mosque", 4),
            DuaCategory("distress", "Distress & Anxiety", "healing", 5),
            DuaCategory("forgiveness", "Forgiveness (Istighfar)", "auto_fix_high", 4),
            DuaCategory("protection", "Protection & Evil Eye", "security", 5),
            DuaCategory("illness", "Illness & Visiting Sick", "medical_services", 4),
            DuaCategory("rain", "Rain & Thunder", "water_drop", 3),
            DuaCategory("marriage", "Family & Marriage", "favorite", 3),
            DuaCategory("parents", "Parents & Loved Ones", "people", 3)
        )
    }

    /**
     * Uses an exact, case-sensitive match on categoryId in a linear scan of ALL_DUAS, and keeps
     * catalogue order. For example, "travel" yields trav_1 then trav_2. "Travel" or an unknown id
     * yields an empty list rather than an error.
     */
    fun getDuasForCategory(categoryId: String): List<DuaItem> {
        // filter builds a new list on each call, so two callers never receive the same list
        // instance.
        return ALL_DUAS.filter { it.categoryId == categoryId }
    }

    /**
     * Case-insensitive substring search over title, translation, transliteration and reference,
     * returning hits in catalogue order. Arabic text, benefit, id and categoryId are not searched.
     * A category key such as "eating" therefore matches only if one of the four searched fields
     * happens to contain that word.
     */
    fun searchDuas(query: String): List<DuaItem> {
        // Only the query is trimmed, and inner spaces stay, so a query of several words must
        // appear as one contiguous run. For example, "morning evening" does not match the title
        // "Supplication for Protection (Morning/Evening)", because a slash, not a space, separates
        // the words there. A blank or empty query becomes "", which every string contains, so all
        // 22 duas come back. Kotlin's lowercase() without arguments uses the root locale, so
        // results do not change with the device language.
        val lowerQuery = query.trim().lowercase()
        // Each entry's fields are lowercased again on every search, so the cost grows with the
        // size of ALL_DUAS times the field lengths. The || chain stops at the first field that
        // matches, so later fields of a hit are not lowercased.
        return ALL_DUAS.filter {
            // Lowercasing keeps accented letters, so the plain query "allahumma" does not match
            // me_1's transliteration, which writes that a with a macron. The query "bukhari" does
            // match, through the reference field of me_1 and every other entry citing Sahih
            // al-Bukhari.
            it.title.lowercase().contains(lowerQuery) ||
            it.translation.lowercase().contains(lowerQuery) ||
            it.transliteration.lowercase().contains(lowerQuery) ||
            it.reference.lowercase().contains(lowerQuery)
        }
    }

    /**
     * The companion holds the catalogue at class level, so it is built once, when the companion is
     * first initialised, and shared by every DuaRepository. Its type is a read-only List, and the
     * methods above only read it. Adding an entry makes it appear in search and in its category
     * without any other change here.
     */
    companion object {
        /**
         * Each id is stored as referenceId in bookmark rows. Renaming an id leaves old bookmarks
         * in the list through their copied text, but isBookmarked for the new id reads false. Ids
         * must stay unique, or one bookmark would mark every dua that shares the id. Each
         * categoryId must equal an id from getCategories for the dua to be listed under a
         * category. The list order is the order in which category and search results are shown.
         * Entries that omit benefit rely on the default declared in DuaItem.
         */
        val ALL_DUAS = listOf(
            // Morning & Evening Adhkar
            DuaItem(
                id = "me_1",
                categoryId = "morning_evening",
                title = "Sayyid al-Istighfar (Chief of Prayers for Forgiveness)",
                arabicText = "\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0623\u064e\u0646\u0652\u062a\u064e \u0631\u064e\u0628\u0650\u0651\u064a \u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0623\u064e\u0646\u0652\u062a\u064e\u060c \u062e\u064e\u0644\u064e\u0642\u0652\u062a\u064e\u0646\u0650\u064a \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0639\u064e\u0628\u0652\u062f\u064f\u0643\u064e\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0639\u064e\u0644\u064e\u0649\u0670 \u0639\u064e\u0647\u0652\u062f\u0650\u0643\u064e \u0648\u064e\u0648\u064e\u0639\u0652\u062f\u0650\u0643\u064e \u0645\u064e\u0627 \u0627\u0633\u0652\u062a\u064e\u0637\u064e\u0639\u0652\u062a\u064f\u060c \u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0643\u064e \u0645\u0650\u0646\u0652 \u0634\u064e\u0631\u0650\u0651 \u0645\u064e\u0627 \u0635\u064e\u0646\u064e\u0639\u0652\u062a\u064f\u060c \u0623\u064e\u0628\u064f\u0648\u0621\u064f \u0644\u064e\u0643\u064e \u0628\u0650\u0646\u0650\u0639\u0652\u0645\u064e\u062a\u0650\u0643\u064e \u0639\u064e\u0644\u064e\u064a\u064e\u0651\u060c \u0648\u064e\u0623\u064e\u0628\u064f\u0648\u0621\u064f \u0644\u064e\u0643\u064e \u0628\u0650\u0630\u064e\u0646\u0652\u0628\u0650\u064a \u0641\u064e\u0627\u063a\u0652\u0641\u0650\u0631\u0652 \u0644\u0650\u064a \u0641\u064e\u0625\u0650\u0646\u064e\u0651\u0647\u064f \u0644\u064e\u0627 \u064a\u064e\u063a\u0652\u0641\u0650\u0631\u064f \u0627\u0644\u0630\u064f\u0651\u0646\u064f\u0648\u0628\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0623\u064e\u0646\u0652\u062a\u064e",
                translation = "O Allah, You are my Lord, there is no deity worthy of worship except You. You created me and I am Your servant, and I abide by Your covenant and promise as best as I can. I seek refuge in You from the evil of what I have done. I acknowledge Your favors upon me, and I confess my sins to You, so forgive me, for none forgives sins except You.",
                transliteration = "All\u0101humma anta Rabb\u012b l\u0101 il\u0101ha ill\u0101 anta, khalaqtan\u012b wa an\u0101 \u2018abduka, wa an\u0101 \u2018al\u0101 \u2018ahdika wa wa\u2018dika mastata\u2018tu, a\u2018\u016bdhu bika min sharri m\u0101 \u1e63ana\u2018tu, ab\u016b\u2019u laka bini\u2018matika \u2018alayya, wa ab\u016b\u2019u laka bidhamb\u012b faghfir l\u012b fa\u2019innah\u016b l\u0101 yaghfirudh-dhun\u016bba ill\u0101 anta.",
                reference = "Sahih al-Bukhari 6306",
                repeatCount = 1,
                benefit = "Whoever says this in the evening and dies that night will enter Paradise."
            ),
            DuaItem(
                id = "me_2",
                categoryId = "morning_evening",
                title = "Supplication for Protection (Morning/Evening)",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u064e\u0651\u0630\u0650\u064a \u0644\u064e\u0627 \u064a\u064e\u0636\u064f\u0631\u064f\u0651 \u0645\u064e\u0639\u064e \u0627\u0633\u0652\u0645\u0650\u0647\u0650 \u0634\u064e\u064a\u0652\u0621\u064c \u0641\u0650\u064a \u0627\u0644\u0652\u0623\u064e\u0631\u0652\u0636\u0650 \u0648\u064e\u0644\u064e\u0627 \u0641\u0650\u064a \u0627\u0644\u0633\u064e\u0651\u0645\u064e\u0627\u0621\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u0627\u0644\u0633\u064e\u0651\u0645\u0650\u064a\u0639\u064f \u0627\u0644\u0652\u0639\u064e\u0644\u0650\u064a\u0645\u064f",
                translation = "In the Name of Allah with Whose Name nothing can cause harm in the earth nor in the heaven, and He is the All-Hearing, the All-Knowing.",
                transliteration = "Bismill\u0101hil-ladh\u012b l\u0101 ya\u1e0durru ma\u2018as-mih\u012b shay\u2019un fil-ar\u1e0di wa l\u0101 fis-sam\u0101\u2019i wa huwas-Sam\u012b\u2018ul-\u2018Al\u012bm.",
                reference = "Sunan Abi Dawud 5088, At-Tirmidhi 3388",
                repeatCount = 3,
                benefit = "Whoever says it three times in the morning and evening, nothing will harm him."
            ),
            DuaItem(
                id = "me_3",
                categoryId = "morning_evening",
                title = "Morning Awakening Supplication",
                arabicText = "\u0623\u064e\u0635\u0652\u0628\u064e\u062d\u0652\u0646\u064e\u0627 \u0648\u064e\u0623\u064e\u0635\u0652\u0628\u064e\u062d\u064e \u0627\u0644\u0652\u0645\u064f\u0644\u0652\u0643\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650\u060c \u0648\u064e\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650\u060c \u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0627\u0644\u0644\u064e\u0651\u0647\u064f \u0648\u064e\u062d\u0652\u062f\u064e\u0647\u064f \u0644\u064e\u0627 \u0634\u064e\u0631\u0650\u064a\u0643\u064e \u0644\u064e\u0647\u064f\u060c \u0644\u064e\u0647\u064f \u0627\u0644\u0652\u0645\u064f\u0644\u0652\u0643\u064f \u0648\u064e\u0644\u064e\u0647\u064f \u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0648\u064e\u0647\u064f\u0648\u064e \u0639\u064e\u0644\u064e\u0649\u0670 \u0643\u064f\u0644\u0650\u0651 \u0634\u064e\u064a\u0652\u0621\u064d \u0642\u064e\u062f\u0650\u064a\u0631\u064c",
                translation = "We have reached the morning, and with it all sovereignty belongs to Allah. All praise is for Allah. None has the right to be worshipped except Allah alone, without partner. To Him belongs all dominion and praise, and He has power over all things.",
                transliteration = "A\u1e63ba\u1e25n\u0101 wa a\u1e63ba\u1e25al-mulku lill\u0101h, wal-\u1e25amdu lill\u0101h, l\u0101 il\u0101ha illall\u0101hu wa\u1e25dah\u016b l\u0101 shar\u012bka lah, lahul-mulku wa lahul-\u1e25amd, wa huwa \u2018al\u0101 kulli shay\u2019in qad\u012br.",
                reference = "Sahih Muslim 2723",
                repeatCount = 1
            ),

            // Eating & Drinking
            DuaItem(
                id = "eat_1",
                categoryId = "eating",
                title = "Before Starting a Meal",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650",
                translation = "In the Name of Allah.",
                transliteration = "Bismill\u0101h.",
                reference = "Sahih al-Bukhari 5376, Sahih Muslim 2017",
                repeatCount = 1,
                benefit = "Prevents shaytan from sharing in the nourishment."
            ),
            DuaItem(
                id = "eat_2",
                categoryId = "eating",
                title = "If Forgot to Say Bismillah at Start",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0623\u064e\u0648\u064e\u0651\u0644\u064e\u0647\u064f \u0648\u064e\u0622\u062e\u0650\u0631\u064e\u0647\u064f",
                translation = "In the Name of Allah, at its beginning and its end.",
                transliteration = "Bismill\u0101hi awwalah\u016b wa \u0101khirah.",
                reference = "Sunan Abi Dawud 3767, At-Tirmidhi 1858",
                repeatCount = 1
            ),
            DuaItem(
                id = "eat_3",
                categoryId = "eating",
                title = "After Finishing a Meal",
                arabicText = "\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u064e\u0651\u0630\u0650\u064a \u0623\u064e\u0637\u0652\u0639\u064e\u0645\u064e\u0646\u0650\u064a \u0647\u064e\u0670\u0630\u064e\u0627 \u0648\u064e\u0631\u064e\u0632\u064e\u0642\u064e\u0646\u0650\u064a\u0647\u0650 \u0645\u0650\u0646\u0652 \u063a\u064e\u064a\u0652\u0631\u0650 \u062d\u064e\u0648\u0652\u0644\u064d \u0645\u0650\u0646\u0650\u0651\u064a \u0648\u064e\u0644\u064e\u0627 \u0642\u064f\u0648\u064e\u0651\u0629\u064d",
                translation = "All praise is for Allah Who has fed me this and provided it for me without any might or power from myself.",
                transliteration = "Al-\u1e25amdu lill\u0101hil-ladh\u012b a\u1e6d\u2018aman\u012b h\u0101dh\u0101 wa razaqan\u012bhi min ghayri \u1e25awlin minn\u012b wa l\u0101 quwwah.",
                reference = "Sunan Abi Dawud 4023, At-Tirmidhi 3458",
                repeatCount = 1,
                benefit = "Whoever says this, his past sins will be forgiven."
            ),

            // Travel
            DuaItem(
                id = "trav_1",
                categoryId = "travel",
                title = "Supplication for Mounting Vehicle / Traveling",
                arabicText = "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u064e\u0651\u0630\u0650\u064a \u0633\u064e\u062e\u064e\u0651\u0631\u064e \u0644\u064e\u0646\u064e\u0627 \u0647\u064e\u0670\u0630\u064e\u0627 \u0648\u064e\u0645\u064e\u0627 \u0643\u064f\u0646\u064e\u0651\u0627 \u0644\u064e\u0647\u064f \u0645\u064f\u0642\u0652\u0631\u0650\u0646\u0650\u064a\u0646\u064e\u060c \u0648\u064e\u0625\u0650\u0646\u064e\u0651\u0627 \u0625\u0650\u0644\u064e\u0649\u0670 \u0631\u064e\u0628\u0650\u0651\u0646\u064e\u0627 \u0644\u064e\u0645\u064f\u0646\u0652\u0642\u064e\u0644\u0650\u0628\u064f\u0648\u0646\u064e",
                translation = "Glory to Him who has subjected this to us, for we could never have accomplished it by ourselves. And indeed, unto our Lord we shall return.",
                transliteration = "Sub\u1e25\u0101nal-ladh\u012b sakh-khara lan\u0101 h\u0101dh\u0101 wa m\u0101 kunn\u0101 lah\u016b muqrin\u012bn, wa inn\u0101 il\u0101 Rabbin\u0101 lamunqalib\u016bn.",
                reference = "Surah Az-Zukhruf (43:13-14), Sahih Muslim 1342",
                repeatCount = 1
            ),
            DuaItem(
                id = "trav_2",
                categoryId = "travel",
                title = "Dua for Protection on the Journey",
                arabicText = "\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0625\u0650\u0646\u064e\u0651\u0627 \u0646\u064e\u0633\u0652\u0623\u064e\u0644\u064f\u0643\u064e \u0641\u0650\u064a \u0633\u064e\u0641\u064e\u0631\u0650\u0646\u064e\u0627 \u0647\u064e\u0670\u0630\u064e\u0627 \u0627\u0644\u0652\u0628\u0650\u0631\u064e\u0651 \u0648\u064e\u0627\u0644\u062a\u064e\u0651\u0642\u0652\u0648\u064e\u0649\u0670\u060c \u0648\u064e\u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0639\u064e\u0645\u064e\u0644\u0650 \u0645\u064e\u0627 \u062a\u064e\u0631\u0652\u0636\u064e\u0649\u0670",
                translation = "O Allah, we ask You on this journey for righteousness and piety, and deeds that are pleasing to You.",
                transliteration = "All\u0101humma inn\u0101 nas\u2019aluka f\u012b safarin\u0101 h\u0101dh\u0101l-birra wat-taqw\u0101, wa minal-\u2018amali m\u0101 tar\u1e0d\u0101.",
                reference = "Sahih Muslim 1342",
                repeatCount = 1
            ),

            // Sleep & Waking
            DuaItem(
                id = "slp_1",
                categoryId = "sleep",
                title = "Before Going to Sleep",
                arabicText = "\u0628\u0650\u0627\u0633\u0652\u0645\u0650\u0643\u064e \u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0623\u064e\u0645\u064f\u0648\u062a\u064f \u0648\u064e\u0623\u064e\u062d\u0652\u064a\u064e\u0627",
                translation = "In Your Name, O Allah, I die and I live.",
                transliteration = "Bismikall\u0101humma am\u016btu wa a\u1e25y\u0101.",
                reference = "Sahih al-Bukhari 6324, Sahih Muslim 2711",
                repeatCount = 1
            ),
            DuaItem(
                id = "slp_2",
                categoryId = "sleep",
                title = "Upon Waking Up",
                arabicText = "\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u064e\u0651\u0630\u0650\u064a \u0623\u064e\u062d\u0652\u064a\u064e\u0627\u0646\u064e\u0627 \u0628\u064e\u0639\u0652\u062f\u064e \u0645\u064e\u0627 \u0623\u064e\u0645\u064e\u0627\u062a\u064e\u0646\u064e\u0627 \u0648\u064e\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u0627\u0644\u0646\u064f\u0651\u0634\u064f\u0648\u0631\u064f",
                translation = "All praise is for Allah Who gave us life after having given us death, and unto Him is the resurrection.",
                transliteration = "Al-\u1e25amdu lill\u0101hil-ladh\u012b a\u1e25y\u0101n\u0101 ba\u2018da m\u0101 am\u0101tan\u0101 wa ilayhin-nush\u016br.",
                reference = "Sahih al-Bukhari 6312, Sahih Muslim 2711",
                repeatCount = 1
            ),

            // Home
            DuaItem(
                id = "hom_1",
                categoryId = "home",
                title = "When Leaving the House",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650\u060c \u062a\u064e\u0648\u064e\u0643\u064e\u0651\u0644\u0652\u062a\u064f \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0644\u064e\u0651\u0647\u0650\u060c \u0648\u064e\u0644\u064e\u0627 \u062d\u064e\u0648\u0652\u0644\u064e \u0648\u064e\u0644\u064e\u0627 \u0642\u064f\u0648\u064e\u0651\u0629\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650",
                translation = "In the Name of Allah, I place my trust in Allah; there is no might and no power except with Allah.",
                transliteration = "Bismill\u0101h, tawakkaltu \u2018alall\u0101h, wa l\u0101 \u1e25awla wa l\u0101 quwwata ill\u0101 bill\u0101h.",
                reference = "Sunan Abi Dawud 5095, At-Tirmidhi 3426",
                repeatCount = 1,
                benefit = "The angels say: You have been guided, defended and protected, and the devils step away."
            ),
            DuaItem(
                id = "hom_2",
                categoryId = "home",
                title = "When Entering the House",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0648\u064e\u0644\u064e\u062c\u0652\u0646\u064e\u0627\u060c \u0648\u064e\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u062e\u064e\u0631\u064e\u062c\u0652\u0646\u064e\u0627\u060c \u0648\u064e\u0639\u064e\u0644\u064e\u0649\u0670 \u0631\u064e\u0628\u0650\u0651\u0646\u064e\u0627 \u062a\u064e\u0648\u064e\u0643\u064e\u0651\u0644\u0652\u0646\u064e\u0627",
                translation = "In the Name of Allah we enter, in the Name of Allah we leave, and upon our Lord we rely.",
                transliteration = "Bismill\u0101hi walajn\u0101, wa bismill\u0101hi kharajn\u0101, wa \u2018al\u0101 Rabbin\u0101 tawakkaln\u0101.",
                reference = "Sunan Abi Dawud 5096",
                repeatCount = 1
            ),

            // Mosque & Adhan
            DuaItem(
                id = "mos_1",
                categoryId = "mosque",
                title = "Entering the Mosque",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650\u060c \u0648\u064e\u0627\u0644\u0635\u064e\u0651\u0644\u064e\u0627\u0629\u064f \u0648\u064e\u0627\u0644\u0633\u064e\u0651\u0644\u064e\u0627\u0645\u064f \u0639\u064e\u0644\u064e\u0649\u0670 \u0631\u064e\u0633\u064f\u0648\u0644\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650\u060c \u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0627\u0641\u0652\u062a\u064e\u062d\u0652 \u0644\u0650\u064a \u0623\u064e\u0628\u0652\u0648\u064e\u0627\u0628\u064e \u0631\u064e\u062d\u0652\u0645\u064e\u062a\u0650\u0643\u064e",
                translation = "In the Name of Allah, peace and blessings be upon the Messenger of Allah. O Allah, open for me the doors of Your mercy.",
                transliteration = "Bismill\u0101hi, wa\u1e63-\u1e63al\u0101tu was-sal\u0101mu \u2018al\u0101 Ras\u016blill\u0101h, All\u0101hummaf-ta\u1e25 l\u012b abw\u0101ba ra\u1e25matik.",
                reference = "Sahih Muslim 713, Sunan Ibn Majah 771",
                repeatCount = 1
            ),
            DuaItem(
                id = "mos_2",
                categoryId = "mosque",
                title = "Leaving the Mosque",
                arabicText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650\u060c \u0648\u064e\u0627\u0644\u0635\u064e\u0651\u0644\u064e\u0627\u0629\u064f \u0648\u064e\u0627\u0644\u0633\u064e\u0651\u0644\u064e\u0627\u0645\u064f \u0639\u064e\u0644\u064e\u0649\u0670 \u0631\u064e\u0633\u064f\u0648\u0644\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650\u060c \u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0625\u0650\u0646\u0650\u0651\u064a \u0623\u064e\u0633\u0652\u0623\u064e\u0644\u064f\u0643\u064e \u0645\u0650\u0646\u0652 \u0641\u064e\u0636\u0652\u0644\u0650\u0643\u064e",
                translation = "In the Name of Allah, peace and blessings be upon the Messenger of Allah. O Allah, I ask You from Your bounty.",
                transliteration = "Bismill\u0101hi, wa\u1e63-\u1e63al\u0101tu was-sal\u0101mu \u2018al\u0101 Ras\u016blill\u0101h, All\u0101humma inn\u012b as\u2019aluka min fa\u1e0dlik.",
                reference = "Sahih Muslim 713",
                repeatCount = 1
            ),

            // Distress & Anxiety
            DuaItem(
                id = "dist_1",
                categoryId = "distress",
                title = "Dua of Prophet Yunus (Jonah) in Distress",
                arabicText = "\u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0623\u064e\u0646\u0652\u062a\u064e \u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e\u0643\u064e \u0625\u0650\u0646\u0650\u0651\u064a \u0643\u064f\u0646\u0652\u062a\u064f \u0645\u0650\u0646\u064e \u0627\u0644\u0638\u064e\u0651\u0627\u0644\u0650\u0645\u0650\u064a\u0646\u064e",
                translation = "There is no deity except You; exalted are You. Indeed, I have been of the wrongdoers.",
                transliteration = "L\u0101 il\u0101ha ill\u0101 anta sub\u1e25\u0101naka inn\u012b kuntu mina\u1e93-\u1e93\u0101lim\u012bn.",
                reference = "Surah Al-Anbiya (21:87), Jami` at-Tirmidhi 3505",
                repeatCount = 1,
                benefit = "No Muslim supplicates with this in any situation except that Allah answers his call."
            ),
            DuaItem(
                id = "dist_2",
                categoryId = "distress",
                title = "Relief from Anxiety and Sorrow",
                arabicText = "\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0625\u0650\u0646\u0650\u0651\u064a \u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0643\u064e \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0647\u064e\u0645\u0650\u0651 \u0648\u064e\u0627\u0644\u0652\u062d\u064e\u0632\u064e\u0646\u0650\u060c \u0648\u064e\u0627\u0644\u0652\u0639\u064e\u062c\u0652\u0632\u0650 \u0648\u064e\u0627\u0644\u0652\u0643\u064e\u0633\u064e\u0644\u0650\u060c \u0648\u064e\u0627\u0644\u0652\u0628\u064f\u062e\u0652\u0644\u0650 \u0648\u064e\u0627\u0644\u0652\u062c\u064f\u0628\u0652\u0646\u0650\u060c \u0648\u064e\u0636\u064e\u0644\u064e\u0639\u0650 \u0627\u0644\u062f\u064e\u0651\u064a\u0652\u0646\u0650 \u0648\u064e\u063a\u064e\u0644\u064e\u0628\u064e\u0629\u0650 \u0627\u0644\u0631\u0650\u0651\u062c\u064e\u0627\u0644\u0650",
                translation = "O Allah, I seek refuge in You from anxiety and grief, weakness and laziness, miserliness and cowardice, the burden of debts and being overpowered by men.",
                transliteration = "All\u0101humma inn\u012b a\u2018\u016bdhu bika minal-hammi wal-\u1e25azan, wal-\u2018ajzi wal-kasal, wal-bukhli wal-jubn, wa \u1e0dala\u2018id-dayni wa ghalabatir-rij\u0101l.",
                reference = "Sahih al-Bukhari 6363",
                repeatCount = 1
            ),

            // Istighfar (Forgiveness)
            DuaItem(
                id = "forg_1",
                categoryId = "forgiveness",
                title = "Comprehensive Istighfar",
                arabicText = "\u0623\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f \u0627\u0644\u0644\u064e\u0651\u0647\u064e \u0627\u0644\u064e\u0651\u0630\u0650\u064a \u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0647\u064f\u0648\u064e \u0627\u0644\u0652\u062d\u064e\u064a\u064f\u0651 \u0627\u0644\u0652\u0642\u064e\u064a\u064f\u0651\u0648\u0645\u064f \u0648\u064e\u0623\u064e\u062a\u064f\u0648\u0628\u064f \u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650",
                translation = "I seek the forgiveness of Allah, there is no deity except Him, the Ever-Living, the Sustainer of all existence, and I repent unto Him.",
                transliteration = "Astaghfirull\u0101hal-ladh\u012b l\u0101 il\u0101ha ill\u0101 huwal-\u1e24ayyul-Qayy\u016bmu wa at\u016bbu ilayh.",
                reference = "Sunan Abi Dawud 1517, At-Tirmidhi 3577",
                repeatCount = 3,
                benefit = "Whoever says this will be forgiven even if he had fled from battle."
            ),

            // Protection
            DuaItem(
                id = "prot_1",
                categoryId = "protection",
                title = "Seeking Refuge from Harmful Whispers & Evil",
                arabicText = "\u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0643\u064e\u0644\u0650\u0645\u064e\u0627\u062a\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u062a\u064e\u0651\u0627\u0645\u064e\u0651\u0627\u062a\u0650 \u0645\u0650\u0646\u0652 \u0634\u064e\u0631\u0650\u0651 \u0645\u064e\u0627 \u062e\u064e\u0644\u064e\u0642\u064e",
                translation = "I seek refuge in the perfect words of Allah from the evil of that which He has created.",
                transliteration = "A\u2018\u016bdhu bikalim\u0101till\u0101hit-t\u0101mm\u0101ti min sharri m\u0101 khalaq.",
                reference = "Sahih Muslim 2708",
                repeatCount = 3,
                benefit = "Nothing will harm whoever recites this three times."
            ),

            // Illness
            DuaItem(
                id = "ill_1",
                categoryId = "illness",
                title = "Visiting the Sick / When Sick",
                arabicText = "\u0623\u064e\u0633\u0652\u0623\u064e\u0644\u064f \u0627\u0644\u0644\u064e\u0651\u0647\u064e \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u064e \u0631\u064e\u0628\u064e\u0651 \u0627\u0644\u0652\u0639\u064e\u0631\u0652\u0634\u0650 \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u0650 \u0623\u064e\u0646\u0652 \u064a\u064e\u0634\u0652\u0641\u0650\u064a\u064e\u0643\u064e",
                translation = "I ask Allah the Almighty, Lord of the Magnificent Throne, to cure you.",
                transliteration = "As\u2019alull\u0101hal-\u2018A\u1e93\u012bm, Rabbal-\u2018Arshil-\u2018A\u1e93\u012bm, an yashfiyak.",
                reference = "Sunan Abi Dawud 3106, At-Tirmidhi 2083",
                repeatCount = 7,
                benefit = "Allah will heal him unless his appointed time of death has come."
            ),

            // Rain & Weather
            DuaItem(
                id = "rain_1",
                categoryId = "rain",
                title = "When it Begins to Rain",
                arabicText = "\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u064a\u0650\u0651\u0628\u064b\u0627 \u0646\u064e\u0627\u0641\u0650\u0639\u064b\u0627",
                translation = "O Allah, make it a beneficial downpour.",
                transliteration = "All\u0101humma \u1e63ayyiban n\u0101fi\u2018\u0101.",
                reference = "Sahih al-Bukhari 1032",
                repeatCount = 1
            ),

            // Marriage & Family
            DuaItem(
                id = "mar_1",
                categoryId = "marriage",
                title = "Quranic Dua for Spouse and Offspring",
                arabicText = "\u0631\u064e\u0628\u064e\u0651\u0646\u064e\u0627 \u0647\u064e\u0628\u0652 \u0644\u064e\u0646\u064e\u0627 \u0645\u0650\u0646\u0652 \u0623\u064e\u0632\u0652\u0648\u064e\u0627\u062c\u0650\u0646\u064e\u0627 \u0648\u064e\u0630\u064f\u0631\u0650\u0651\u064a\u064e\u0651\u0627\u062a\u0650\u0646\u064e\u0627 \u0642\u064f\u0631\u064e\u0651\u0629\u064e \u0623\u064e\u0639\u0652\u064a\u064f\u0646\u064d \u0648\u064e\u0627\u062c\u0652\u0639\u064e\u0644\u0652\u0646\u064e\u0627 \u0644\u0650\u0644\u0652\u0645\u064f\u062a\u064e\u0651\u0642\u0650\u064a\u0646\u064e \u0625\u0650\u0645\u064e\u0627\u0645\u064b\u0627",
                translation = "Our Lord, grant us from among our spouses and offspring comfort to our eyes and make us an example for the righteous.",
                transliteration = "Rabban\u0101 hab lan\u0101 min azw\u0101jin\u0101 wa dhurriyy\u0101tin\u0101 qurrata a\u2018yuniw-waj\u2018aln\u0101 lil-muttaq\u012bna im\u0101m\u0101.",
                reference = "Surah Al-Furqan (25:74)",
                repeatCount = 1
            ),

            // Parents
            DuaItem(
                id = "par_1",
                categoryId = "parents",
                title = "Dua for Mercy upon Parents",
                arabicText = "\u0631\u064e\u0651\u0628\u0650\u0651 \u0627\u0631\u0652\u062d\u064e\u0645\u0652\u0647\u064f\u0645\u064e\u0627 \u0643\u064e\u0645\u064e\u0627 \u0631\u064e\u0628\u064e\u0651\u064a\u064e\u0627\u0646\u0650\u064a \u0635\u064e\u063a\u0650\u064a\u0631\u064b\u0627",
                translation = "My Lord, have mercy upon them as they brought me up when I was small.",
                transliteration = "Rabbir-\u1e25amhum\u0101 kam\u0101 rabbay\u0101n\u012b \u1e63agh\u012br\u0101.",
                reference = "Surah Al-Isra (17:24)",
                repeatCount = 1
            )
        )
    }
}
