/*
 * Serves a small built-in hadith catalog from memory and keeps hadith bookmarks in local storage
 * through BookmarkDao. Bookmark reads come back as Flows from the DAO. toggleBookmark is a suspend
 * call that deletes a row and may insert a new one. All three bookmark members pass the same
 * "HADITH" type tag, so they see the same rows. Collection listing, per-collection lookup, the
 * daily pick and search all read fixed lists and keep no state between calls, and the collection
 * ids from getCollections are the keys that getHadithsForCollection filters on.
 */
package com.example.data.repository

import com.example.data.local.dao.BookmarkDao
import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.HadithCollection
import com.example.data.model.HadithItem
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * Holds no mutable state of its own; the DAO is the only dependency and the only place bookmark
 * data is written.
 */
class HadithRepository(private val bookmarkDao: BookmarkDao) {

    /**
     * Created once when the repository is built, so every reader shares this one Flow of "HADITH"
     * rows as the DAO emits them. The tag must match the one used in toggleBookmark, or saved
     * hadiths would not appear here.
     */
    val bookmarksFlow: Flow<List<BookmarkEntity>> = bookmarkDao.getBookmarksByType("HADITH")

    /**
     * Matches on hadith id and the "HADITH" tag together, so a bookmark of another type with the
     * same referenceId does not count.
     */
    fun isBookmarked(hadithId: String): Flow<Boolean> {
        return bookmarkDao.isBookmarked(hadithId, "HADITH")
    }

    /**
     * Expects hadith.isBookmarked to hold the state before the toggle. If it is true, the row is
     * deleted and nothing is added. If it is false, any existing row is deleted and a fresh one is
     * inserted, so the hadith ends up bookmarked exactly once.
     */
    suspend fun toggleBookmark(hadith: HadithItem) {
        // Deleting first in both branches means a stale false flag never leaves two rows for the
        // same hadith, because the new row replaces any existing one.
        bookmarkDao.deleteBookmarkByRef(hadith.id, "HADITH")
        if (!hadith.isBookmarked) {
            // The title joins collection name and number, for example "Sahih al-Bukhari #1" for
            // bukhari_1. The narrator goes into subtitle, and both texts are copied so the row
            // holds them itself.
            bookmarkDao.insertBookmark(
                BookmarkEntity(
                    type = "HADITH",
                    referenceId = hadith.id,
                    title = "${hadith.collectionName} #${hadith.hadithNumber}",
                    subtitle = hadith.narrator,
                    detailArabic = hadith.arabicText,
                    detailEnglish = hadith.englishText
                )
            )
        }
    }

    /**
     * totalCount is fixed display data and is not derived from ALL_HADITHS, which holds one or
     * two items per collection. Each id here must equal the collectionId used in ALL_HADITHS.
     */
    fun getCollections(): List<HadithCollection> {
        // Built fresh on each call in this fixed order, so callers get the seven collections as
        // listed.
        return listOf(
            HadithCollection(
                id = "bukhari",
                name = "Sahih al-Bukhari",
                arabicName = "صحيح البخاري",
                scholar = "Imam al-Bukhari",
                totalCount = 7563,
                description = "The most authentic book of Hadith after the Holy Qur'an."
            ),
            HadithCollection(
                id = "muslim",
                name = "Sahih Muslim",
                arabicName = "صحيح مسلم",
                scholar = "Imam Muslim",
                totalCount = 7500,
                description = "Highly esteemed for its strict thematic organization and pristine chains."
            ),
            HadithCollection(
                id = "tirmidhi",
                name = "Jami' at-Tirmidhi",
                arabicName = "جامع الترمذي",
                scholar = "Imam at-Tirmidhi",
                totalCount = 3956,
                description = "Renowned for its precise classification of hadith grades and legal opinions."
            ),
            HadithCollection(
                id = "abudawud",
                name = "Sunan Abi Dawud",
                arabicName = "سنن أبي داود",
                scholar = "Imam Abu Dawud",
                totalCount = 5274,
                description = "Primary source for Islamic jurisprudence and legal rulings (ahkam)."
            ),
            HadithCollection(
                id = "nasai",
                name = "Sunan an-Nasa'i",
                arabicName = "سنن النسائي",
                scholar = "Imam an-Nasa'i",
                totalCount = 5758,
                description = "Celebrated for its rigorous standards of transmission and scrutiny."
            ),
            HadithCollection(
                id = "ibnmajah",
                name = "Sunan Ibn Majah",
                arabicName = "سنن ابن ماجه",
                scholar = "Imam Ibn Majah",
                totalCount = 4341,
                description = "Completes the classical Six Books with unique and valuable traditions."
            ),
            HadithCollection(
                id = "riyad",
                name = "Riyad as-Salihin",
                arabicName = "رياض الصالحين",
                scholar = "Imam an-Nawawi",
                totalCount = 1896,
                description = "The Gardens of the Righteous: A timeless guide for ethical living."
            )
        )
    }

    /**
     * Matches collectionId exactly and case-sensitively. An unknown id gives an empty list, and
     * "bukhari" gives its two entries in list order.
     */
    fun getHadithsForCollection(collectionId: String): List<HadithItem> {
        return ALL_HADITHS.filter { it.collectionId == collectionId }
    }

    /**
     * Picks by the device's local date, so the choice changes at local midnight and cycles every
     * ALL_HADITHS.size days.
     */
    fun getHadithOfTheDay(): HadithItem {
        val dayOfYear = LocalDate.now().dayOfYear
        // dayOfYear runs from 1 to 366, so with eight entries day 1 gives index 1 (bukhari_13),
        // day 8 gives index 0, and day 45 gives 45 % 8 = 5 (nasai_5005). The modulo already keeps
        // the index in range. ALL_HADITHS must be non-empty, since a size of zero makes the modulo
        // throw.
        val index = (dayOfYear % ALL_HADITHS.size).coerceIn(0, ALL_HADITHS.size - 1)
        return ALL_HADITHS[index]
    }

    /**
     * Does a case-insensitive substring search over English text, narrator, collection name and
     * chapter name; Arabic text, grade and ids are not searched. Results keep ALL_HADITHS order.
     */
    fun searchHadiths(query: String): List<HadithItem> {
        // Trimming turns "  Anas " into "anas", which matches the narrators of bukhari_13 and
        // ibnmajah_224. A blank query becomes the empty string, which every field contains, so all
        // entries come back.
        val searchTerm = query.trim().lowercase()
        return ALL_HADITHS.filter { hadith ->
            hadith.englishText.lowercase().contains(searchTerm) ||
                    hadith.narrator.lowercase().contains(searchTerm) ||
                    hadith.collectionName.lowercase().contains(searchTerm) ||
                    hadith.chapterName.lowercase().contains(searchTerm)
        }
    }

    companion object {
        /**
         * A shared in-memory catalog with one or two entries per collection. Each collectionId
         * must match an id from getCollections, or that entry is never returned by
         * getHadithsForCollection. Each id should be distinct, because bookmarks key on it and two
         * entries with the same id would share one bookmark.
         */
        val ALL_HADITHS = listOf(
            HadithItem(
                id = "bukhari_1",
                collectionId = "bukhari",
                collectionName = "Sahih al-Bukhari",
                hadithNumber = "1",
                chapterName = "Book of Revelation",
                narrator = "Narrated 'Umar bin Al-Khattab (RA)",
                arabicText = "\u0625\u0650\u0646\u064e\u0651\u0645\u064e\u0627 \u0627\u0644\u0623\u064e\u0639\u0652\u0645\u064e\u0627\u0644\u064f \u0628\u0650\u0627\u0644\u0646\u0650\u0651\u064a\u064e\u0651\u0627\u062a\u0650\u060c \u0648\u064e\u0625\u0650\u0646\u064e\u0651\u0645\u064e\u0627 \u0644\u0650\u0643\u064f\u0644\u0650\u0651 \u0627\u0645\u0652\u0631\u0650\u0626\u064d \u0645\u064e\u0627 \u0646\u064e\u0648\u064e\u0649",
                englishText = "I heard Allah's Messenger ﷺ saying: 'Actions are according to intentions, and every person will have only that which he intended...'",
                grade = "Sahih (Muttafaqun Alayh)"
            ),
            HadithItem(
                id = "bukhari_13",
                collectionId = "bukhari",
                collectionName = "Sahih al-Bukhari",
                hadithNumber = "13",
                chapterName = "Book of Faith",
                narrator = "Narrated Anas bin Malik (RA)",
                arabicText = "\u0644\u0627 \u064a\u064f\u0624\u0652\u0645\u0650\u0646\u064f \u0623\u064e\u062d\u064e\u062f\u064f\u0643\u064f\u0645\u0652 \u062d\u064e\u062a\u064e\u0651\u0649 \u064a\u064f\u062d\u0650\u0628\u064e\u0651 \u0644\u0623\u064e\u062e\u0650\u064a\u0647\u0650 \u0645\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u064f\u0651 \u0644\u0650\u0646\u064e\u0641\u0652\u0633\u0650\u0647\u0650",
                englishText = "The Prophet ﷺ said: 'None of you truly believes until he loves for his brother what he loves for himself.'",
                grade = "Sahih"
            ),
            HadithItem(
                id = "muslim_223",
                collectionId = "muslim",
                collectionName = "Sahih Muslim",
                hadithNumber = "223",
                chapterName = "Book of Purification",
                narrator = "Narrated Abu Malik Al-Ash'ari (RA)",
                arabicText = "\u0627\u0644\u0637\u064f\u0651\u0647\u064f\u0648\u0631\u064f \u0634\u064e\u0637\u0652\u0631\u064f \u0627\u0644\u0625\u0650\u064a\u0645\u064e\u0627\u0646\u0650\u060c \u0648\u064e\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650 \u062a\u064e\u0645\u0652\u0644\u0623\u064f \u0627\u0644\u0652\u0645\u0650\u064a\u0632\u064e\u0627\u0646\u064e",
                englishText = "The Messenger of Allah ﷺ said: 'Purity is half of iman (faith). Saying Alhamdulillah (praise be to Allah) fills the scale...'",
                grade = "Sahih"
            ),
            HadithItem(
                id = "tirmidhi_1987",
                collectionId = "tirmidhi",
                collectionName = "Jami' at-Tirmidhi",
                hadithNumber = "1987",
                chapterName = "Book of Righteousness",
                narrator = "Narrated Abu Dharr (RA)",
                arabicText = "\u062a\u064e\u0628\u064e\u0633\u064f\u0651\u0645\u064f\u0643\u064e \u0641\u0650\u064a \u0648\u064e\u062c\u0652\u0647\u0650 \u0623\u064e\u062e\u0650\u064a\u0643\u064e \u0644\u064e\u0643\u064e \u0635\u064e\u062f\u064e\u0642\u064e\u0629\u064c",
                englishText = "The Messenger of Allah ﷺ said: 'Your smiling in the face of your brother is charity for you.'",
                grade = "Hasan"
            ),
            HadithItem(
                id = "abudawud_4800",
                collectionId = "abudawud",
                collectionName = "Sunan Abi Dawud",
                hadithNumber = "4800",
                chapterName = "Book of General Behavior",
                narrator = "Narrated Abu Huraira (RA)",
                arabicText = "\u0644\u0627 \u064a\u064e\u0634\u0652\u0643\u064f\u0631\u064f \u0627\u0644\u0644\u064e\u0651\u0647\u064e \u0645\u064e\u0646\u0652 \u0644\u0627 \u064a\u064e\u0634\u0652\u0643\u064f\u0631\u064f \u0627\u0644\u0646\u064e\u0651\u0627\u0633\u064e",
                englishText = "The Prophet ﷺ said: 'Whoever does not thank people does not thank Allah.'",
                grade = "Sahih"
            ),
            HadithItem(
                id = "nasai_5005",
                collectionId = "nasai",
                collectionName = "Sunan an-Nasa'i",
                hadithNumber = "5005",
                chapterName = "Book of Seeking Refuge",
                narrator = "Narrated 'Aisha (RA)",
                arabicText = "\u0623\u064e\u062d\u064e\u0628\u064f\u0651 \u0627\u0644\u0623\u064e\u0639\u0652\u0645\u064e\u0627\u0644\u0650 \u0625\u0650\u0644\u064e\u0649 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0623\u064e\u062f\u0652\u0648\u064e\u0645\u064f\u0647\u064e\u0627 \u0648\u064e\u0625\u0650\u0646\u0652 \u0642\u064e\u0644\u064e\u0651",
                englishText = "The Messenger of Allah ﷺ said: 'The most beloved deeds to Allah are those that are consistent, even if they are few.'",
                grade = "Sahih"
            ),
            HadithItem(
                id = "ibnmajah_224",
                collectionId = "ibnmajah",
                collectionName = "Sunan Ibn Majah",
                hadithNumber = "224",
                chapterName = "The Book of the Sunnah",
                narrator = "Narrated Anas bin Malik (RA)",
                arabicText = "\u0637\u064e\u0644\u064e\u0628\u064f \u0627\u0644\u0652\u0639\u0650\u0644\u0652\u0645\u0650 \u0641\u064e\u0631\u0650\u064a\u0636\u064e\u0629\u064c \u0639\u064e\u0644\u064e\u0649 \u0643\u064f\u0644\u0650\u0651 \u0645\u064f\u0633\u0652\u0644\u0650\u0645\u064d",
                englishText = "The Messenger of Allah ﷺ said: 'Seeking sacred knowledge is an obligation upon every Muslim.'",
                grade = "Hasan"
            ),
            HadithItem(
                id = "riyad_56",
                collectionId = "riyad",
                collectionName = "Riyad as-Salihin",
                hadithNumber = "56",
                chapterName = "Patience and Perseverance",
                narrator = "Narrated Suhayb (RA)",
                arabicText = "\u0639\u064e\u062c\u064e\u0628\u064b\u0627 \u0644\u0623\u064e\u0645\u0652\u0631\u0650 \u0627\u0644\u0652\u0645\u064f\u0624\u0652\u0645\u0650\u0646\u0650 \u0625\u0650\u0646\u064e\u0651 \u0623\u064e\u0645\u0652\u0631\u064e\u0647\u064f \u0643\u064f\u0644\u064e\u0651\u0647\u064f \u062e\u064e\u064a\u0652\u0631\u064c",
                englishText = "The Messenger of Allah ﷺ said: 'How wonderful is the affair of the believer! For all his affairs are good. If prosperity attends him, he expresses gratitude to Allah, and that is good for him; and if adversity befalls him, he endures it patiently, and that is also good for him.'",
                grade = "Sahih (Muslim)"
            )
        )
    }
}
