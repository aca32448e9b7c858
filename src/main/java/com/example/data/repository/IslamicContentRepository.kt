/*
 * Serves fixed, in-memory reference content: a numbered list of ninety-nine divine names, each
 * with meanings and a Qur'anic reference, and a small set of educational articles. Both lists are
 * built once in the companion object and shared by every repository instance, so the class keeps
 * no per-instance state and needs no setup or call order. The two plain getters return those
 * shared lists directly. The category lookup filters the article list without regard to letter
 * case and returns a new list. Nothing is read from disk or network, so every call is synchronous.
 */
package com.example.data.repository

import com.example.data.model.EducationalArticle
import com.example.data.model.NameOfAllah

/**
 * Declares no instance fields, so constructing several repositories costs nothing extra, and all
 * of them read the same two companion lists.
 */
class IslamicContentRepository {

    /**
     * Companion members are initialized once, on first access to the companion, and then live as
     * long as the class. Editing an entry here changes what every caller sees. Entries cannot be
     * added or removed at runtime, because listOf is exposed only as a read-only List.
     */
    companion object {
        /**
         * Each entry is built from positional arguments: an Int from 1 to 99, the Arabic form with
         * diacritics, a Latin transliteration, an English rendering, a one-sentence explanation,
         * and a Surah reference written as chapter:verse. The Int equals the list index plus one:
         * entry 1 sits at index 0 and entry 99 at index 98. Code that finds a name by number
         * through the index can rely on this only while the entries stay in ascending order with
         * no gaps. English renderings and references repeat, for example 'The Originator' at 12
         * and 58 and 'Surah Al-Hashr 59:23' on several entries, so only the Int works as a key.
         */
        val ALL_NAMES = listOf(
            NameOfAllah(1, "الرَّحْمَٰنُ", "Ar-Rahman", "The Entirely Merciful", "The One who wills goodness and mercy for all His creations universally.", "Surah Al-Fatihah 1:3"),
            NameOfAllah(2, "الرَّحِيمُ", "Ar-Raheem", "The Especially Merciful", "The One who bestows special, intimate mercy upon the believers.", "Surah Al-Ahzab 33:43"),
            NameOfAllah(3, "المَلِكُ", "Al-Malik", "The King / Sovereign", "The Absolute Ruler and Master of the heavens, the earth, and all existence.", "Surah Al-Hashr 59:23"),
            NameOfAllah(4, "القُدُّوسُ", "Al-Quddus", "The Most Holy / Pure", "The Pure One who is far above any imperfection, weakness, or deficiency.", "Surah Al-Jumu'ah 62:1"),
            NameOfAllah(5, "السَّلَامُ", "As-Salam", "The Source of Peace", "The Giver of peace, serenity, and security in this world and the Hereafter.", "Surah Al-Hashr 59:23"),
            NameOfAllah(6, "المُؤْمِنُ", "Al-Mu'min", "The Guardian of Faith", "The Inspirer of faith and Guarantor of security for His sincere servants.", "Surah Al-Hashr 59:23"),
            NameOfAllah(7, "المُهَيْمِنُ", "Al-Muhaymin", "The Overseer / Protector", "The Preserver of safety, Watcher over all things, and Absolute Protector.", "Surah Al-Hashr 59:23"),
            NameOfAllah(8, "العَزِيزُ", "Al-Aziz", "The Almighty / Invincible", "The Exalted in Might, whom no power can overcome or resist.", "Surah Al-Baqarah 2:209"),
            NameOfAllah(9, "الجَبَّارُ", "Al-Jabbar", "The Restorer / Compeller", "The Restorer who mends broken hearts and compellingly orchestrates destiny.", "Surah Al-Hashr 59:23"),
            NameOfAllah(10, "المُتَكَبِّرُ", "Al-Mutakabbir", "The Supreme / Majestic", "The Supreme Being whose greatness transcends all created beings.", "Surah Al-Hashr 59:23"),
            NameOfAllah(11, "الخَالِقُ", "Al-Khaliq", "The Creator", "The One who brings everything from nothingness into being according to a decree.", "Surah Al-An'am 6:102"),
            NameOfAllah(12, "البَارِئُ", "Al-Bari'", "The Originator", "The Maker who shapes creation with flawless proportions without preexisting model.", "Surah Al-Hashr 59:24"),
            NameOfAllah(13, "المُصَوِّرُ", "Al-Musawwir", "The Fashioner of Forms", "The Divine Sculptor who gives each creation its unique identity and beauty.", "Surah Al-Hashr 59:24"),
            NameOfAllah(14, "الغَفَّارُ", "Al-Ghaffar", "The All-Forgiving", "The One who continuously conceals and forgives the mistakes of His servants.", "Surah Nuh 71:10"),
            NameOfAllah(15, "القَهَّارُ", "Al-Qahhar", "The Subduer", "The Subduer before whom the entire universe stands humbled.", "Surah Ar-Ra'd 13:16"),
            NameOfAllah(16, "الوَهَّابُ", "Al-Wahhab", "The Bestower", "The Giver of endless gifts and bounties without expecting any return.", "Surah Sad 38:9"),
            NameOfAllah(17, "الرَّزَّاقُ", "Ar-Razzaq", "The Sustainer", "The Supreme Provider of sustenance, physical and spiritual, for every living being.", "Surah Adh-Dhariyat 51:58"),
            NameOfAllah(18, "الفَتَّاحُ", "Al-Fattah", "The Opener", "The Opener of doors, solver of problems, and Supreme Judge of truth.", "Surah Saba 34:26"),
            NameOfAllah(19, "العَلِيمُ", "Al-'Aleem", "The All-Knowing", "The Knower of all things past, present, future, hidden, and manifest.", "Surah Al-Baqarah 2:115"),
            NameOfAllah(20, "القَابِضُ", "Al-Qabid", "The Withholder", "The One who withholds or constricts according to divine wisdom.", "Surah Al-Baqarah 2:245"),
            NameOfAllah(21, "البَاسِطُ", "Al-Basit", "The Expander", "The One who expands hearts, provisions, and relief with infinite generosity.", "Surah Ash-Shura 42:27"),
            NameOfAllah(22, "الخَافِضُ", "Al-Khafid", "The Abaser", "The One who abases arrogance, falsehood, and injustice.", "Surah Al-Waqi'ah 56:3"),
            NameOfAllah(23, "الرَّافِعُ", "Ar-Rafi'", "The Exalter", "The One who elevates truth, wisdom, and humble believers.", "Surah Al-An'am 6:165"),
            NameOfAllah(24, "المُعِزُّ", "Al-Mu'izz", "The Giver of Honour", "The Bestower of true honour, dignity, and victory upon whom He wills.", "Surah Ali 'Imran 3:26"),
            NameOfAllah(25, "المُذِلُّ", "Al-Mudhill", "The Dishonourer", "The One who degrades oppressors and exposes hypocrisy.", "Surah Ali 'Imran 3:26"),
            NameOfAllah(26, "السَّمِيعُ", "As-Samee'", "The All-Hearing", "The One who hears every whisper, thought, prayer, and rustle in the dark.", "Surah Al-Isra 17:1"),
            NameOfAllah(27, "البَصِيرُ", "Al-Baseer", "The All-Seeing", "The One who observes everything without veil, limit, or hindrance.", "Surah Ash-Shura 42:11"),
            NameOfAllah(28, "الحَكَمُ", "Al-Hakam", "The Impartial Judge", "The Ultimate Arbiter whose decree is final, just, and upright.", "Surah Al-An'am 6:114"),
            NameOfAllah(29, "العَدْلُ", "Al-'Adl", "The Utterly Just", "The Embodiment of absolute justice who wrongs no one by a hair's breadth.", "Surah Al-An'am 6:115"),
            NameOfAllah(30, "اللَّطِيفُ", "Al-Lateef", "The Subtly Kind", "The One whose gentle, subtle kindness manifests in manners beyond comprehension.", "Surah Al-Mulk 67:14"),
            NameOfAllah(31, "الخَبِيرُ", "Al-Khabeer", "The All-Aware", "The Knower of the inner realities and intimate truth of all things.", "Surah Al-Mulk 67:14"),
            NameOfAllah(32, "الحَلِيمُ", "Al-Haleem", "The Most Forbearing", "The One who is patient and does not hasten punishment, giving time to repent.", "Surah Al-Baqarah 2:225"),
            NameOfAllah(33, "العَظِيمُ", "Al-'Azeem", "The Magnificent", "The Supreme in dignity, glory, and honour beyond measure.", "Surah Ash-Shura 42:4"),
            NameOfAllah(34, "الغَفُورُ", "Al-Ghafoor", "The Great Forgiver", "The One who covers sins completely and erases their eternal record.", "Surah Az-Zumar 39:53"),
            NameOfAllah(35, "الشَّكُورُ", "Ash-Shakoor", "The Most Appreciative", "The One who rewards abundant bliss for small deeds of devotion.", "Surah Fatir 35:30"),
            NameOfAllah(36, "العَلِيُّ", "Al-'Aliyy", "The Sublime / Most High", "The Exalted above all creation in rank, status, and power.", "Surah An-Nisa 4:34"),
            NameOfAllah(37, "الكَبِيرُ", "Al-Kabeer", "The Infinite / Greatest", "The Immeasurably Great, before whom all creations are small.", "Surah Ar-Ra'd 13:9"),
            NameOfAllah(38, "الحَفِيظُ", "Al-Hafeez", "The Preserver", "The Guardian who sustains, protects, and maintains order across galaxies.", "Surah Hud 11:57"),
            NameOfAllah(39, "المُقِيتُ", "Al-Muqeet", "The Nourisher", "The Provider of strength, food, and sustenance to all living beings.", "Surah An-Nisa 4:85"),
            NameOfAllah(40, "الحَسِيبُ", "Al-Haseeb", "The Reckoner", "The One who suffices His servants and takes accurate account of all deeds.", "Surah An-Nisa 4:6"),
            NameOfAllah(41, "الجَلِيلُ", "Al-Jaleel", "The Majestic", "The Owner of supreme glory, majesty, and sublime perfection.", "Surah Ar-Rahman 55:27"),
            NameOfAllah(42, "الكَرِيمُ", "Al-Kareem", "The Most Bountiful", "The Generous Giver who bestows gifts unasked and forgives without reproach.", "Surah Al-Infitar 82:6"),
            NameOfAllah(43, "الرَّقِيبُ", "Ar-Raqeeb", "The Watchful", "The Constant Observer from whom no secret in hearts is veiled.", "Surah Al-Ma'idah 5:117"),
            NameOfAllah(44, "المُجِيبُ", "Al-Mujeeb", "The Responsive", "The One who answers the heartfelt call of every sincere supplicant.", "Surah Hud 11:61"),
            NameOfAllah(45, "الوَاسِعُ", "Al-Wasi'", "The Vast / Boundless", "The All-Encompassing in knowledge, mercy, grace, and abundance.", "Surah Al-Baqarah 2:268"),
            NameOfAllah(46, "الحَكِيمُ", "Al-Hakeem", "The All-Wise", "The One whose every decree, commandment, and prohibition is perfected in wisdom.", "Surah Al-Baqarah 2:129"),
            NameOfAllah(47, "الوَدُودُ", "Al-Wadood", "The Most Loving", "The One who loves His righteous servants and puts affection in believers' hearts.", "Surah Al-Buruj 85:14"),
            NameOfAllah(48, "المَجِيدُ", "Al-Majeed", "The Most Glorious", "The All-Glorious, whose greatness is celebrated throughout the universe.", "Surah Hud 11:73"),
            NameOfAllah(49, "البَاعِثُ", "Al-Ba'ith", "The Resurrector", "The One who raises the dead to life on the Day of Judgment.", "Surah Al-Hajj 22:7"),
            NameOfAllah(50, "الشَّهِيدُ", "Ash-Shaheed", "The Universal Witness", "The Witness to all thoughts, words, events, and states without fail.", "Surah Al-Buruj 85:9"),
            NameOfAllah(51, "الحَقُّ", "Al-Haqq", "The Absolute Truth", "The Immutable Truth whose words, promises, and existence are certain.", "Surah Al-Hajj 22:6"),
            NameOfAllah(52, "الوَكِيلُ", "Al-Wakeel", "The Trustworthy Trustee", "The Reliable Guardian in whom believers place their complete trust.", "Surah Ali 'Imran 3:173"),
            NameOfAllah(53, "القَوِيُّ", "Al-Qawiyy", "The All-Strong", "The Possessor of limitless, untiring, absolute strength.", "Surah Al-Hajj 22:40"),
            NameOfAllah(54, "المَتِينُ", "Al-Mateen", "The Firm / Steadfast", "The One whose power is unshakeable and eternal.", "Surah Adh-Dhariyat 51:58"),
            NameOfAllah(55, "الوَلِيُّ", "Al-Waliyy", "The Protecting Friend", "The Loving Ally and Guardian of those who love and obey Him.", "Surah Ash-Shura 42:28"),
            NameOfAllah(56, "الحَمِيدُ", "Al-Hameed", "The All-Praised", "The One who alone is worthy of all gratitude, honor, and praise.", "Surah Ibrahim 14:8"),
            NameOfAllah(57, "المُحْصِي", "Al-Muhsi", "The Accounter", "The One who knows the exact count of every atom, drop of rain, and leaf in the world.", "Surah Maryam 19:94"),
            NameOfAllah(58, "المُبْدِئُ", "Al-Mubdi'", "The Originator", "The One who initiates creation without any previous prototype.", "Surah Al-Buruj 85:13"),
            NameOfAllah(59, "المُعِيدُ", "Al-Mu'eed", "The Restorer", "The One who restores creation back after its demise.", "Surah Ar-Rum 30:27"),
            NameOfAllah(60, "المُحْيِي", "Al-Muhyi", "The Giver of Life", "The Giver of physical life, vitality, and spiritual revival to hearts.", "Surah Fussilat 41:39"),
            NameOfAllah(61, "المُمِيتُ", "Al-Mumeet", "The Bringer of Death", "The Creator of death, appointing the exact end for every mortal creature.", "Surah Al-An'am 6:60"),
            NameOfAllah(62, "الحَيُّ", "Al-Hayy", "The Ever-Living", "The One who possesses eternal, self-sustaining life without beginning or end.", "Surah Al-Baqarah 2:255"),
            NameOfAllah(63, "القَيُّومُ", "Al-Qayyoom", "The Self-Subsisting", "The One who sustains Himself and upholds the existence of all that is.", "Surah Al-Baqarah 2:255"),
            NameOfAllah(64, "الوَاجِدُ", "Al-Wajid", "The Perceiver / Resourceful", "The One who has no needs and lacks nothing in any moment.", "Surah Ad-Duha 93:6"),
            NameOfAllah(65, "المَاجِدُ", "Al-Majid", "The Noble / Glorious", "The One endowed with magnificent nobility, wealth, and beneficence.", "Surah Hud 11:73"),
            NameOfAllah(66, "الوَاحِدُ", "Al-Wahid", "The One / Indivisible", "The Sole God who has no counterpart, peer, equal, or associate.", "Surah Al-Baqarah 2:163"),
            NameOfAllah(67, "الأَحَدُ", "Al-Ahad", "The Unique / The Only One", "The Absolute Unity, incomparable in essence, names, and deeds.", "Surah Al-Ikhlas 112:1"),
            NameOfAllah(68, "الصَّمَدُ", "As-Samad", "The Eternal Refuge", "The Independent Master upon whom all creation relies for every breath.", "Surah Al-Ikhlas 112:2"),
            NameOfAllah(69, "القَادِرُ", "Al-Qadir", "The Omnipotent", "The One who has power to execute whatever He desires.", "Surah Al-Baqarah 2:20"),
            NameOfAllah(70, "المُقْتَدِرُ", "Al-Muqtadir", "The Determiner", "The Supreme Creator whose will shapes every destiny with authority.", "Surah Al-Qamar 54:42"),
            NameOfAllah(71, "المُقَدِّمُ", "Al-Muqaddim", "The Expediter", "The One who brings forward whatever and whenever He wills.", "Surah Qaf 50:28"),
            NameOfAllah(72, "المُؤَخِّرُ", "Al-Mu'akh-khir", "The Delayer", "The One who sets back whatever and whenever He wills with divine purpose.", "Surah Ibrahim 14:42"),
            NameOfAllah(73, "الأَوَّلُ", "Al-Awwal", "The First", "The One before whom there is nothing, existing prior to creation.", "Surah Al-Hadid 57:3"),
            NameOfAllah(74, "الآخِرُ", "Al-Akhir", "The Last", "The One after whom nothing remains, enduring for all eternity.", "Surah Al-Hadid 57:3"),
            NameOfAllah(75, "الظَّاهِرُ", "Az-Zahir", "The Manifest", "The Evident One through His signs and creations across the cosmos.", "Surah Al-Hadid 57:3"),
            NameOfAllah(76, "البَاطِنُ", "Al-Batin", "The Hidden / Unseen", "The Subtle One whose essence cannot be encompassed by human eyes.", "Surah Al-Hadid 57:3"),
            NameOfAllah(77, "الوَالِي", "Al-Wali", "The Patron / Governor", "The Ruler who administers and cares for all affairs of existence.", "Surah Ar-Ra'd 13:11"),
            NameOfAllah(78, "المُتَعَالِي", "Al-Muta'ali", "The Supreme Exalted", "The Exalted above every imagination and attribute of creation.", "Surah Ar-Ra'd 13:9"),
            NameOfAllah(79, "البَرُّ", "Al-Barr", "The Source of All Goodness", "The Beneficent, Kind, and Ever-Righteous towards His creations.", "Surah At-Tur 52:28"),
            NameOfAllah(80, "التَّوَّابُ", "At-Tawwab", "The Relenting / Acceptor of Repentance", "The One who continuously invites and lovingly accepts sincere repentance.", "Surah An-Nur 24:10"),
            NameOfAllah(81, "المُنْتَقِمُ", "Al-Muntaqim", "The Avenger of Justice", "The Just One who avenges the oppressed against unrepentant oppressors.", "Surah As-Sajdah 32:22"),
            NameOfAllah(82, "العَفُوُّ", "Al-'Afuww", "The Supreme Pardoner", "The One who totally eliminates sins and obliterates their stains.", "Surah An-Nisa 4:99"),
            NameOfAllah(83, "الرَّؤُوفُ", "Ar-Ra'oof", "The Most Compassionate", "The Tender and Gentle One whose compassion is tender beyond words.", "Surah Al-Baqarah 2:207"),
            NameOfAllah(84, "مَالِكُ المُلْكِ", "Malik-ul-Mulk", "Owner of All Sovereignty", "The Master of the Kingdom who bestows kingdom upon whom He wills.", "Surah Ali 'Imran 3:26"),
            NameOfAllah(85, "ذُو الجَلَالِ وَالإِكْرَامِ", "Dhul-Jalali wal-Ikram", "Lord of Majesty and Generosity", "The Lord of infinite splendour, honour, and munificence.", "Surah Ar-Rahman 55:27"),
            NameOfAllah(86, "المُقْسِطُ", "Al-Muqsit", "The Equitable", "The One who ensures perfect balance and equity in all judgments.", "Surah Ali 'Imran 3:18"),
            NameOfAllah(87, "الجَامِعُ", "Al-Jami'", "The Gatherer", "The One who will gather all humanity on the Day of Resurrection.", "Surah Ali 'Imran 3:9"),
            NameOfAllah(88, "الغَنِيُّ", "Al-Ghaniyy", "The Self-Sufficient", "The Completely Rich and Free of any need from any creation.", "Surah Al-Baqarah 2:267"),
            NameOfAllah(89, "المُغْنِي", "Al-Mughni", "The Enricher", "The One who enriches His servants with wealth, contentment, and faith.", "Surah An-Najm 53:48"),
            NameOfAllah(90, "المَانِعُ", "Al-Mani'", "The Withholder / Preventer", "The Protector who shields from harm and withholds according to wisdom.", "Surah Al-Mulk 67:21"),
            NameOfAllah(91, "الضَّارُّ", "Ad-Darr", "The Distressor", "The Creator of adversity to test, purify, and awaken souls.", "Surah Al-An'am 6:17"),
            NameOfAllah(92, "النَّافِعُ", "An-Nafi'", "The Propitious / Benefactor", "The Creator of all good and benefit in this life and the next.", "Surah Al-An'am 6:17"),
            NameOfAllah(93, "النُّورُ", "An-Noor", "The Divine Light", "The Illuminator of the heavens, the earth, and righteous hearts.", "Surah An-Nur 24:35"),
            NameOfAllah(94, "الهَادِي", "Al-Hadi", "The True Guide", "The One who guides hearts onto the path of righteousness and serenity.", "Surah Al-Hajj 22:54"),
            NameOfAllah(95, "البَدِيعُ", "Al-Badee'", "The Incomparable Originator", "The Inimitable Maker who creates wonders out of absolute nothingness.", "Surah Al-Baqarah 2:117"),
            NameOfAllah(96, "البَاقِي", "Al-Baqi", "The Everlasting", "The Eternal One whose existence never ceases nor declines.", "Surah Ar-Rahman 55:27"),
            NameOfAllah(97, "الوَارِثُ", "Al-Warith", "The Ultimate Inheritor", "The One to whom all possessions and kingdom return after all else perishes.", "Surah Al-Hijr 15:23"),
            NameOfAllah(98, "الرَّشِيدُ", "Ar-Rasheed", "The Infallible Guide", "The Righteous Director who guides affairs to their rightful ends.", "Surah Al-Kahf 18:10"),
            NameOfAllah(99, "الصَّبُورُ", "As-Saboor", "The Most Patient", "The One who is endlessly forbearing and never acts in haste.", "Surah Al-Baqarah 2:153")
        )

        /**
         * Holds five articles, with string ids art_1 through art_5 and three category values:
         * 'Daily Worship' (art_1, art_2), 'Learn' (art_3, art_5) and 'Life & Community' (art_4).
         * getArticlesByCategory matches against this category text, so renaming a category here
         * changes which queries find it, and no error is raised. Each content string is joined
         * with + when the list is built. Every piece except the last ends in a space so the
         * sentences read as one paragraph, and dropping that space would run two sentences
         * together. readTimeMinutes is a number typed in per article, not computed from the
         * content length, so editing the text does not update it.
         */
        val ALL_ARTICLES = listOf(
            EducationalArticle(
                id = "art_1",
                category = "Daily Worship",
                title = "The Spiritual Essence of the Five Daily Prayers",
                summary = "Why prayer is described as the mi'raj (ascension) of the believer and how to attain presence of heart (khushu).",
                content = "Salah (prayer) is not a ritualistic set of movements, but a sacred divine audience five times every single day. " +
                        "The Prophet ﷺ said: 'When any one of you stands to pray, he is conversing privately with his Lord.' " +
                        "Cultivating khushu starts with conscious wudu (ablution), slowing down your recitation, and understanding that every bowing and prostration is a release of worldly burdens.",
                readTimeMinutes = 4
            ),
            EducationalArticle(
                id = "art_2",
                category = "Daily Worship",
                title = "Understanding Nisab and Zakat Calculation",
                summary = "A practical guide to purifying your wealth and fulfilling the third pillar of Islam with integrity.",
                content = "Zakat is a compulsory purification of surplus wealth held for one lunar year (hawl). " +
                        "The threshold of eligibility is Nisab, measured either as 85 grams of gold or 595 grams of silver. " +
                        "Most classical scholars advocate using the silver standard in modern times because it allows more donors to participate and delivers greater assistance to those experiencing poverty.",
                readTimeMinutes = 5
            ),
            EducationalArticle(
                id = "art_3",
                category = "Learn",
                title = "The Etiquette and Merits of Reading the Holy Qur'an",
                summary = "How to approach the Word of Allah with reverence, reflection (tadabbur), and beautification of voice.",
                content = "The Qur'an was revealed as a healing, guidance, and illumination for human hearts. " +
                        "The Prophet ﷺ remarked: 'The best among you are those who learn the Qur'an and teach it.' " +
                        "When reciting, sit in a state of cleanliness, contemplate the meanings of the verses, and listen attentively when it is recited.",
                readTimeMinutes = 6
            ),
            EducationalArticle(
                id = "art_4",
                category = "Life & Community",
                title = "Sunnah of Compassion: Neighborly Relations in Islam",
                summary = "The profound emphasis placed by the Prophet ﷺ on caring for neighbors regardless of their background.",
                content = "Jibril (Gabriel) AS continuously exhorted the Prophet ﷺ regarding the rights of the neighbor until he thought neighbors might be granted inheritance rights. " +
                        "Being a good neighbor means sharing food, maintaining peaceful speech, visiting them during illness, and shielding them from any discomfort or harm.",
                readTimeMinutes = 4
            ),
            EducationalArticle(
                id = "art_5",
                category = "Learn",
                title = "Virtues of Dhikr (Remembrance of Allah)",
                summary = "How consistent tasbeeh and remembrance bring tranquillity to anxious hearts.",
                content = "Allah says in the Holy Qur'an: 'Verily, in the remembrance of Allah do hearts find rest' (13:28). " +
                        "Dhikr acts as polish for the soul, shields against spiritual heedlessness, and builds a constant consciousness of the Divine in everyday modern life.",
                readTimeMinutes = 3
            )
        )
    }

    /**
     * Returns the shared companion list itself rather than building a new one. Repeated calls
     * yield the same object, in declaration order, ascending by the leading Int from 1 to 99. The
     * declared type is the read-only List, so callers cannot add or remove names through this
     * reference.
     */
    fun getAll99Names(): List<NameOfAllah> = ALL_NAMES
    
    /**
     * Shares in the same way as the names getter: it returns the one companion list of five
     * articles in declaration order, art_1 to art_5, with no filtering or sorting applied.
     */
    fun getArticles(): List<EducationalArticle> = ALL_ARTICLES
    
    /**
     * Selects the articles whose category equals the argument, ignoring letter case, and keeps
     * declaration order. For example, 'learn' or 'LEARN' yields art_3 then art_5, and 'life &
     * community' yields art_4 alone. The match is on the whole string with no trimming. So '
     * Learn' with a leading space, a partial word such as 'Worship', or an empty string each
     * return an empty list rather than null or an exception.
     */
    fun getArticlesByCategory(category: String): List<EducationalArticle> {
        // filter allocates a new list object on every call, even when every article or none
        // matches, so the returned list is never the companion list itself. equals with ignoreCase
        // = true compares character by character, treating upper- and lower-case forms as equal.
        return ALL_ARTICLES.filter { it.category.equals(category, ignoreCase = true) }
    }
}
