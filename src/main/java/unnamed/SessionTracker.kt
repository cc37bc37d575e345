/*
 * Tracks app sessions in a process-wide singleton. startNewSession opens a session and updates a
 * per-day visit bitmask and the total session count. endSession closes the session and adds its
 * length to the stored totals. On first access, init builds a PrefsStore from ContextProvider's
 * context, runs PrefsMigrator and loads saved counters into the nullable fields; with no context,
 * every store call is skipped and values live only in memory. endSession marks the id stale, so
 * the next resumeSession replaces it.
 */
package unnamed

import android.content.Context
import androidx.annotation.VisibleForTesting
import unnamed.LogUtil as Logger
import java.util.Calendar
import java.util.Hashtable
import java.util.UUID

object SessionTracker {
    /**
     * Null when init found no context; every persistence step goes through ?. and falls back to
     * defaults.
     */
    private var prefs: PrefsStore? = null
    /**
     * Null means nothing is recorded; the Int getters then report 0 and the Long getters return
     * null.
     */
    private var weeklyFrequency: Int? = null
    private var monthlyFrequency: Int? = null
    private var sessionCount: Int? = null
    private var totalDuration: Long? = null
    private var lastSessionTime: Long? = null
    private var lastSessionDuration: Long? = null
    /**
     * Empty until getSessionId first fills it; an empty result from a failed generation is retried
     * on the next call.
     */
    private var sessionId = ""
    private var sessionStartTime: Long = 0
    @Volatile private var sessionActive = false
    /**
     * Set by every endSession call and consumed by resumeSession, which issues a new id.
     */
    private var sessionIdStale = false

    fun generateSessionId() : String {
        Logger.info("generating sessionID...")
        try {
            // Hashes the time in whole seconds joined with a random UUID, so two calls in the same
            // second still differ.
            val time = System.currentTimeMillis() / 1000
            val sum = java.lang.Long.toString(time) + UUID.randomUUID().toString()
            return Util.SHA256(sum)
        }
        catch (e: Exception) {
            Logger.error("unable to generate session id: $e")
            return ""
        }

    }

    fun endSession() {
        // Marked stale even when no session was active, so the next resumeSession always issues a
        // fresh id.
        sessionIdStale = true

        if (sessionActive) {
            sessionActive = false
            Logger.info("The session ended")

            val sessionDuration = System.currentTimeMillis() - sessionStartTime
            // With no store this stays the single session's length, so totalDuration then holds
            // only the latest session.
            var duration : Long = sessionDuration

            prefs?.let {
                duration = it.getLong("pref_session_total_duration", 0) + sessionDuration
                it.putLong("pref_session_total_duration", duration)
            }

            totalDuration = duration
            val endTime = System.currentTimeMillis()

            prefs?.let {
                it.putLong("pref_session_last_time", endTime)
                it.putLong("pref_session_last_duration", sessionDuration)
            }

            lastSessionTime = endTime
            lastSessionDuration = sessionDuration

            // Observers hear only about a session that was actually active.
            SessionEvents.observable.notifyObservers()
        }
    }

    @VisibleForTesting
    internal fun reset() {
        // Clears only stored values; the in-memory counters and session state keep their values.
        prefs?.let {
            it.clear()
        }
    }

    fun getElapsedTime()  : Long? {
        // Measured from the latest start and not cleared by endSession, so it keeps growing until
        // the next start.
        if (sessionStartTime > 0) {
            val sessionEndTime = System.currentTimeMillis()
            return sessionEndTime - sessionStartTime
        }

        return null
    }

    fun getSessionId() : String {
        if (sessionId.isEmpty()) {
            sessionId = generateSessionId()
        }

        return sessionId
    }

    fun getLastSessionDuration() : Long? {
        return lastSessionDuration
    }

    fun getLastSessionTime() : Long? {
        return lastSessionTime
    }

    fun getMonthlyFrequency() : Int {
        if (monthlyFrequency != null) {
            return monthlyFrequency as Int
        }

        return 0
    }

    fun getSessionCount() : Int {
        if (sessionCount != null) {
            return sessionCount as Int
        }

        return 0
    }

    fun getTotalDuration() : Long? {
        return totalDuration
    }

    fun getWeeklyFrequency() : Int {
        if (weeklyFrequency != null) {
            return weeklyFrequency as Int
        }
        return 0
    }

    fun resumeSession() {
        if (sessionIdStale) {
            sessionId = generateSessionId()
            sessionIdStale = false
        }

        // ReportSender.send runs only when a new session really began.
        if (startNewSession()) {
            ReportSender.send(null)
        }
    }

    fun configure(applicationContext: Context, hashtable: Hashtable<*, *>?) {
        // A missing key becomes the string "null" via toString, so tracking stays on unless the
        // option reads true in any letter case.
        if (hashtable != null && hashtable["TJC_OPTION_DISABLE_AUTOMATIC_SESSION_TRACKING"].toString().equals(
                "true",
                ignoreCase = true
            )
        ) {
            Logger.info("Automatic session tracking is disabled.")
            return
        }

        ActivityLifecycleTracker.register(applicationContext)
    }

    fun startNewSession() : Boolean {
        // While a session is open, repeated calls count nothing and return false.
        if (sessionActive) {
            return false
        }

        sessionActive = true
        Logger.info("New session started")
        // Calendar.MONTH is zero-based, hence the +1 when packing here and the -1 when unpacking
        // below. For example, year Y, month index 0 and day 5 pack to Y*10000+105.
        val c = Calendar.getInstance()
        // Date packed as yyyymmdd
        val date =
            (c.get(Calendar.YEAR) * 10000
                    + (c.get(Calendar.MONTH) + 1) * 100
                    + c.get(Calendar.DAY_OF_MONTH))
        val lastDate = prefs?.getInt("pref_daily_frequency_last", 0) ?: 0

        // Frequencies change only on the first session of a new day; later sessions that day only
        // add to the total count.
        if (lastDate != date) {
            var frequency: Int
            // Zero means no day was recorded yet, so history starts with today's bit alone and
            // both counts are 1.
            if (lastDate == 0) {
                weeklyFrequency = 1
                monthlyFrequency = 1
                frequency = 1
            } else {
                val storedFrequency = prefs?.getInt("pref_daily_frequency", 0) ?: 0

                val lastDateCal = Calendar.getInstance()
                // Only the date fields change, so the current time of day is kept. Each loop below
                // steps a clone of the calendar it is compared with, so both sides share a time of
                // day and the count lands on whole days.
                lastDateCal.set(
                    lastDate / 10000,
                    lastDate / 100 % 100 - 1,
                    lastDate % 100
                )

                val cmpYear =
                    Integer.signum(
                        c.get(Calendar.YEAR) - lastDateCal.get(Calendar.YEAR)
                    )
                val lastDateStartDay: Long
                val currDateStartDay: Long

                // dayGap is positive when today follows the stored date and negative when the
                // clock reads earlier.
                val dayGap =
                    when (cmpYear) {
                        -1 -> {
                            // current date is before last date
                            lastDateStartDay = lastDateCal.timeInMillis
                            val lastDateStartDayCal = lastDateCal.clone() as Calendar
                            lastDateStartDayCal.set(
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH)
                            )
                            var count = 0
                            while (lastDateStartDayCal.timeInMillis < lastDateStartDay) {
                                lastDateStartDayCal.add(Calendar.DAY_OF_MONTH, 1)
                                count++
                            }

                            if (cmpYear == 0) count else -count
                        }

                        1 -> {
                            // current date is after last date
                            currDateStartDay = c.timeInMillis
                            val currDateStartDayCal = c.clone() as Calendar
                            currDateStartDayCal.set(
                                lastDateCal.get(Calendar.YEAR),
                                lastDateCal.get(Calendar.MONTH),
                                lastDateCal.get(Calendar.DAY_OF_MONTH)
                            )
                            var count = 0
                            while (currDateStartDayCal.timeInMillis < currDateStartDay) {
                                currDateStartDayCal.add(Calendar.DAY_OF_MONTH, 1)
                                count++
                            }

                            if (cmpYear > 0) count else -count
                        }
                        else -> {
                            // years are the same
                            c.get(Calendar.DAY_OF_YEAR) - lastDateCal.get(Calendar.DAY_OF_YEAR)
                        }
                    }

                // One bit per day, today in the lowest bit
                frequency = if (Math.abs(dayGap) >= 30) {
                    // A gap of 30 or more days in either direction drops all history before
                    // today's bit is added.
                    0
                } else if (dayGap >= 0) {
                    // Shifting ages each recorded day. For example, stored 0b101 with a gap of 1
                    // becomes 0b1010, then 0b1011 with today's bit, giving a weekly count of 3.
                    storedFrequency shl dayGap
                } else {
                    storedFrequency shr -dayGap
                }

                frequency = frequency or 1
                // Bits 0 to 6 cover today and the six days before, and bits 0 to 29 cover the last
                // 30 days; each count is the number of days that had a session.
                val weeklyFrequency = Integer.bitCount(frequency and 0x7f)
                val monthlyFrequency = Integer.bitCount(frequency and 0x3fffffff)

                this.weeklyFrequency = weeklyFrequency
                this.monthlyFrequency = monthlyFrequency
            }

            // With no store, the bitmask is lost, so the next start again sees lastDate 0.
            prefs?.let {
                it.putInt("pref_daily_frequency_last", date)
                it.putInt("pref_daily_frequency", frequency)
            }
        }

        // With no store the count starts from zero each time, so sessionCount is then always 1.
        val totalCount = prefs?.getInt("pref_session_total_count", 0) ?: 0
        val newTotalCount = totalCount + 1
        prefs?.putInt("pref_session_total_count", newTotalCount)

        sessionCount = newTotalCount
        sessionStartTime = System.currentTimeMillis()

        return true
    }

    init {
        // Needs a context from ContextProvider. Without one, prefs stay null and nothing is stored.
        ContextProvider.getInstance().getContext()?.let { ctx ->
            prefs = PrefsStore(ctx, "tjcPrefrences")

            // Mode 0 is private. This file is handed to PrefsMigrator with the key map below
            // before the store is read.
            val oldPrefs = ctx.getSharedPreferences("fiverocks", 0)

            prefs?.let { store ->
                val migrationMap =
                    mapOf(
                        "fql" to "pref_daily_frequency_last",
                        "fq" to "pref_daily_frequency",
                        "ss" to "pref_session_total_count",
                        "std" to "pref_session_total_duration",
                        "slt" to "pref_session_last_time",
                        "sld" to "pref_session_last_duration"
                    )
                val ignored = emptyList<String>()

                PrefsMigrator(store, oldPrefs, migrationMap, ignored).run()

                val dailyFrequency = store.getInt("pref_daily_frequency", 0)
                // Uses the same masks as startNewSession on the saved bitmask, with no shift for
                // days passed since it was saved.
                weeklyFrequency =
                    Integer.bitCount(dailyFrequency and 0x7f)
                monthlyFrequency =
                    Integer.bitCount(dailyFrequency and 0x3fffffff)

                val sessions = store.getInt("pref_session_total_count", 0)

                // Non-positive stored values leave the fields null, as if nothing was recorded.
                if (sessions > 0) {
                    sessionCount = sessions
                }

                val duration = store.getLong("pref_session_total_duration", 0)

                if (duration > 0) {
                    totalDuration = duration
                }

                val lastTime = store.getLong("pref_session_last_time", 0)

                if (lastTime > 0) {
                    lastSessionTime = lastTime
                }

                val lastDuration = store.getLong("pref_session_last_duration", 0)

                if (lastDuration > 0) {
                    lastSessionDuration = lastDuration
                }
            }
        }
    }
}
