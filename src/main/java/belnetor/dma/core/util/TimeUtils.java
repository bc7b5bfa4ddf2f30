package belnetor.dma.core.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import belnetor.dma.core.R;

/**
 * Date helpers built on per-thread SimpleDateFormat instances; several methods change the time
 * zone of a shared per-thread instance, and that zone stays set for later calls on the same
 * thread.
 */
public class TimeUtils {

    /**
     * Index 0 is Monday through 6 for Sunday, which differs from Calendar.DAY_OF_WEEK (Sunday = 1)
     * returned by getDayOfWeek.
     */
    private static final int[] DAYS_STR = new int[]
            {
                R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday,
            R.string.friday, R.string.saturday,
                R.string.sunday
            };

    public enum DFORMAT {
        FULL_WITH_T_WITH_MILLISECONDS, FULL_WITH_T_WITH_MILLISECONDS_WITH_Z, FULL_WITH_T,
        FULL_WITH_T_WITH_Z, SHORT, SLASH_SHORT, HOURS_AND_MINUTES, POINT_LONG, POINT_SHORT,
        LONG_DEVICE, POINT_MONTH_YEAR, MINUTES_AND_SECONDS, HOURS_MINUTES_AND_SECONDS
    }

    public enum TFORMAT {
        SECONDS, MINUTES, HOURS
    }

    private static SimpleDateFormat createFormat(String pattern, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.applyPattern(pattern);
        return format;
    }

    /**
     * Order matters: SimpleDateFormat.parse(String) ignores trailing text, so the millisecond
     * pattern must come before FULL_WITH_T or millisecond inputs would match the shorter pattern
     * and lose their milliseconds.
     */
    private static final DFORMAT[] possibleDateFormats = {
            DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z, DFORMAT.FULL_WITH_T, DFORMAT.LONG_DEVICE};

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own map of formats, built on
     * first use by that thread.
     */
    private static final ThreadLocal DATE_FORMAT = new ThreadLocal() {
        @Override
        public HashMap<DFORMAT, SimpleDateFormat> initialValue() {
            HashMap<DFORMAT, SimpleDateFormat> dformatSimpleDateFormatHashMap = new HashMap<>();

            // The default locale is read once per thread; a later change of the default locale
            // does not reach a map that thread has already built.
            Locale locale = Locale.getDefault();
            dformatSimpleDateFormatHashMap
                    .put(DFORMAT.FULL_WITH_T_WITH_MILLISECONDS, createFormat("yyyy-MM-dd'T'HH:mm:ss:SSS", locale));
            dformatSimpleDateFormatHashMap
                    .put(DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z, createFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.FULL_WITH_T, createFormat("yyyy-MM-dd'T'HH:mm:ss", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.FULL_WITH_T_WITH_Z, createFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.SHORT, createFormat("dd MMM yyyy", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.SLASH_SHORT, createFormat("dd/MM/yyyy", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.HOURS_AND_MINUTES, createFormat("HH:mm", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.POINT_LONG, createFormat("dd.MM.yyyy' - 'HH:mm:ss", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.POINT_SHORT, createFormat("dd.MM.yyyy", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.LONG_DEVICE, createFormat("yyyy-MM-dd HH:mm:ss", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.POINT_MONTH_YEAR, createFormat("MM.yyyy", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.MINUTES_AND_SECONDS, createFormat("mm:ss", locale));
            dformatSimpleDateFormatHashMap.put(DFORMAT.HOURS_MINUTES_AND_SECONDS, createFormat("HH:mm:ss", locale));
            return dformatSimpleDateFormatHashMap;
        }
    };

    public static String format(TimeUtils.DFORMAT dFormat, Date date) {
        return threadSafeSimpleDateFormat(dFormat).format(date);
    }

    /**
     * Returns 0 to 23 in the default time zone, or -1 if the formatted hour cannot be read as a
     * number.
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat date_format = new SimpleDateFormat("HH", Locale.getDefault());
        try {
            int current = Integer.valueOf(date_format.format(calendar.getTime()));
            if (current == 24) {
                return 0;
            } else {
                return current;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getCurrentTimestamp() {
        SimpleDateFormat dateFormat = threadSafeSimpleDateFormat(DFORMAT.FULL_WITH_T_WITH_Z);
        // This UTC zone stays on this thread's FULL_WITH_T_WITH_Z instance for every later caller.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    public static String[] getDailyHours(Resources res, boolean all) {
        if(all){
            return res.getStringArray(R.array.daily_hours_all);
        }else{
            return res.getStringArray(R.array.daily_hours_preview);
        }
    }

    /**
     * Hours 5 to 11 give morning and 12 to 16 give afternoon; every other hour gives evening,
     * including -1.
     */
    public static int getDailyTimeRange() {
        int nowHour = TimeUtils.getCurrentHour();
        if (nowHour >= 5 && nowHour < 12) {
            return R.string.str_good_morning;
        } else if (nowHour >= 12 && nowHour < 17) {
            return R.string.str_good_afternoon;
        } else if (nowHour >= 17 && nowHour < 21) {
            return R.string.str_good_evening;
        } else {
            return R.string.str_good_evening;
        }
    }

    /**
     * Tries the patterns in possibleDateFormats in order and keeps the first that parses; returns
     * null for null input or when none of them matches.
     */
    public static Date getDateDurationFromTimeStamp(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        Date finalDate = null;
        DFORMAT[] possibleDateFormats = TimeUtils.possibleDateFormats;
        int length = possibleDateFormats.length;
        boolean cont = false;
        for (int i = 0; i < length && !cont; i++) {
            DFORMAT dFormat = possibleDateFormats[i];

            try {
                SimpleDateFormat format = threadSafeSimpleDateFormat(dFormat);
                if (dFormat == DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z) {
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                finalDate = format.parse(timestamp);
                cont = true;
            } catch (Exception e) {
                cont = false;
            }
        }

        return finalDate;
    }

    public static String getDurationFromTimeStamp(String previousDate) {

        Date finalDate = null;
        DFORMAT[] possibleDateFormats = TimeUtils.possibleDateFormats;
        int length = possibleDateFormats.length;
        boolean cont = false;
        for (int i = 0; i < length && !cont; ++i) {
            DFORMAT dFormat = possibleDateFormats[i];
            try {
                SimpleDateFormat format = threadSafeSimpleDateFormat(dFormat);
                // Each format tried is left set to the default zone on this thread.
                format.setTimeZone(TimeZone.getDefault());
                finalDate = format.parse(previousDate);
                cont = true;
            } catch (Exception e) {
                cont = false;
            }
        }

        // A null or unparseable input leaves finalDate null, which yields "ERROR Date".
        return getDurationFromTimeStamp(finalDate);
    }

    private static String getDurationFromTimeStamp(Date previousDate) {
        if (previousDate == null) {
            return "ERROR Date";
        }
        try {
            SimpleDateFormat format = threadSafeSimpleDateFormat(DFORMAT.FULL_WITH_T);
            format.setTimeZone(TimeZone.getDefault());
            // Formatting and parsing back through FULL_WITH_T drops the milliseconds of both
            // times, so the difference counts whole seconds only.
            previousDate = format.parse(format.format(previousDate));
            Date currentDate = format.parse(format.format(new Date()));
            long previousTime = previousDate.getTime();
            long currentTime = currentDate.getTime();

            // The earlier time is always passed first, so the result is never negative whichever
            // side is in the future.
            if (previousTime < currentTime) {
                return getTimeDiff(previousTime, currentTime);
            } else {
                return getTimeDiff(currentTime, previousTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "ERROR Date";
        }
    }

    /**
     * Expects "H:mm"-style input; a non-numeric hour gives 0, and a null string throws.
     */
    public static int getHourFromScheduleString(String schedStr) {
        String[] hourMinuteStr = schedStr.split(":");
        int hour = 0;

        try {
            hour = Integer.valueOf(hourMinuteStr[0]);
        } catch (NumberFormatException e) {
            // Here we said hour is 0
        }

        return hour;
    }

    public static int getMinutesFromScheduleString(String schedStr) {
        String[] hourMinuteStr = schedStr.split(":");
        int minute = 0;

        try {
            // With no ':' in the string this index throws ArrayIndexOutOfBoundsException, which
            // is caught below so the minute stays 0.
            minute = Integer.valueOf(hourMinuteStr[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Here we said minute is 0
        }

        return minute;
    }

    public static String getMyTimeZonedTimeWithAddedSeconds(int seconds) {
        long now = System.currentTimeMillis();
        // The product is computed in int, so it stays in range only up to 2,147,483 seconds.
        now += seconds * 1000;
        Date date = new Date(now);
        SimpleDateFormat simpleDateFormat =
                threadSafeSimpleDateFormat(DFORMAT.FULL_WITH_T);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    public static Calendar getPastDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -day);

        return calendar;
    }

    /**
     * Returns start minus end in whole seconds as a string, or "-1" on a missing end or a parse
     * failure; with no start it measures the end time against now instead.
     */
    public static String getRemainingSeconds(String startDate, String endDate) {

        if (endDate == null) {
            return "-1";
        } else if (startDate == null) {
            return getRemainingSeconds(endDate);
        }
        DFORMAT dFormat = DFORMAT.FULL_WITH_T_WITH_Z;
        SimpleDateFormat dateFormat = threadSafeSimpleDateFormat(dFormat);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateStart;
        Date inVoxDate;

        try {
            inVoxDate = dateFormat.parse(endDate); // Invox Date should be end date
            dFormat = DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z;
            threadSafeSimpleDateFormat(dFormat).setTimeZone(TimeZone.getTimeZone("UTC"));
            // Start may carry milliseconds or not; either way it is brought to whole seconds in
            // the 'Z' format.
            dateStart = tryFormatAndParse(dFormat, startDate, DFORMAT.FULL_WITH_T_WITH_Z);

            if (inVoxDate == null || dateStart == null) {

                return "-1";
            } else {
                // diff in seconds
                String timeoutStr = getTimeDiffSeconds(dateStart.getTime(), inVoxDate.getTime());
                return timeoutStr;
            }
        } catch (ParseException e) {
            e.getMessage();
        }

        return "-1";
    }

    /**
     * Returns now minus the timestamp in whole seconds; the result is negative for a future
     * timestamp.
     */
    public static String getRemainingSeconds(String timestamp) {
        if (timestamp == null) {
            return "-1";
        }

        DFORMAT dFormat = DFORMAT.FULL_WITH_T_WITH_Z;
        SimpleDateFormat dateFormat = threadSafeSimpleDateFormat(dFormat);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date past;
        try {
            past = dateFormat.parse(timestamp);
            long current = getUTCnowTruncatedToSeconds();
            if (past != null) {
                return getTimeDiffSeconds(current, past.getTime());
            } else {
                return "-1";
            }
        } catch (ParseException e) {
            e.getMessage();
        }

        return "-1";
    }

    /**
     * Returns null when the recorded time is later than now; otherwise the label is picked by the
     * calendar day count, not by elapsed hours.
     */
    public static String getTimeAgo(Context context, long timeInMillis) {
        int yearsDiff;
        Calendar currdate = Calendar.getInstance(); //get current date
        Calendar recorddate = Calendar.getInstance(); //get record's date

        recorddate.setTimeInMillis(timeInMillis);

//year difference
        yearsDiff = currdate.get(Calendar.YEAR) - recorddate.get(Calendar.YEAR);
        if (yearsDiff < 0){
            return null;
        }

        int days = 0;


        //year to day
        GregorianCalendar gc = new GregorianCalendar();
        // Adds the length of each whole year from the record's year up to, but not including, the
        // current year, counting 366 for leap years.
        for (int i = 0; i < yearsDiff; i++) {
            int dayInYear = 365;
            if (gc.isLeapYear(recorddate.get(Calendar.YEAR) + i)) {
                dayInYear = 366;
            }
            days += dayInYear;
        }

        //finally day difference
        int todayDay =  currdate.get(Calendar.DAY_OF_YEAR);
        int recordDay = recorddate.get(Calendar.DAY_OF_YEAR);
        // This can be negative. A record on day 365 of a 365-day year and now on day 1 of the next
        // year give 365 + (1 - 365) = 1, which is yesterday.
        int dayDiff = todayDay - recordDay;
        days += dayDiff;

        if (days < 0){
            return null;
        }

        switch (days){
            case 0:
                return context.getResources().getString(R.string.home_section_speed_test_card_today);
            case 1:
                return context.getResources().getString(R.string.home_section_speed_test_card_yesterday);
            case 2:
                return context.getResources().getString(R.string.home_section_speed_test_card_two_days_ago);
            case 3:
                return context.getResources().getString(R.string.home_section_speed_test_card_three_days_ago);
            default:
                return context.getResources().getString(R.string.home_section_speed_test_card_more_then_three_days_ago);
        }
    }

    /**
     * Splits a span into hours, minutes and seconds. 3,725,000 ms gives 3725 s, which is "1 Hrs :
     * 2 Min : 5 Sec"; hours are not capped at 24.
     */
    private static String getTimeDiff(long previous, long current) {
        long diffInMS = current - previous;
        int validDurationFromLastChangedTime = (int) (diffInMS / 1000);
        int second = validDurationFromLastChangedTime % 60;
        int allMinutes = validDurationFromLastChangedTime / 60;
        int hour = allMinutes / 60;
        int minutes = allMinutes - (hour * 60);
        return hour + " Hrs" + " : " + minutes + " Min" + " : " + second + " Sec";
    }

    /**
     * Returns current minus previous in seconds, truncated toward zero, so -1500 ms gives "-1".
     */
    private static String getTimeDiffSeconds(long current, long previous) {
        long diffInMS = current - previous;
        int validDurationFromLastChangedTime = (int) (diffInMS / 1000);
        return String.valueOf(validDurationFromLastChangedTime);
    }

    /**
     * @param UTC_Time
     * @return -1 in case of error or if the time has already passed.
     */
    public static long getTimeoutFromStringTimestamp(String UTC_Time) {
        if (UTC_Time == null) {
            return -1;
        }
        // No zone is set here, so parsing uses whichever zone this thread's FULL_WITH_T instance
        // last received.
        SimpleDateFormat simpleDateFormat = threadSafeSimpleDateFormat(TimeUtils.DFORMAT.FULL_WITH_T);
        Date lastChangedTimeDate = null;
        long timeoutFinally = -1;
        try {
            lastChangedTimeDate = simpleDateFormat.parse(UTC_Time);
            long startTime = lastChangedTimeDate.getTime();
            long endtime = new Date().getTime();
            if (startTime > endtime) {
                timeoutFinally = startTime - endtime;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return timeoutFinally;
    }

    /**
     * Returns the timestamp minus now in seconds, positive while the time is still ahead; returns
     * "-1" on null or a parse failure.
     */
    public static String getTimeoutFromUTCStringTimestamp(String UTC_Time) {
        if (UTC_Time == null) {
            return "-1";
        }
        DFORMAT dFormat = DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z;
        SimpleDateFormat sdf = threadSafeSimpleDateFormat(dFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long current;
        try {
            Date past = sdf.parse(UTC_Time);
            current = getUTCnow();
            if (past != null) {
                return getTimeDiffSeconds(past.getTime(), current);
            } else {
                return "-1";
            }
        } catch (ParseException e) {
            e.getMessage();
        }

        return "-1";
    }

    public static Date getToday() {
        return Calendar.getInstance().getTime();
    }

    public static String getUTCTimeAndDate(Date date) {
        SimpleDateFormat formatter = threadSafeSimpleDateFormat(DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * The round trip through the millisecond pattern keeps the current time to the millisecond;
     * the result is -1 only if the parse back fails.
     */
    private static long getUTCnow() {
        DFORMAT dFormat = DFORMAT.FULL_WITH_T_WITH_MILLISECONDS_WITH_Z;
        SimpleDateFormat dateFormat = threadSafeSimpleDateFormat(dFormat);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = dateFormat.format(new Date());
        long current = -1;
        try {
            current = dateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return current;
    }

    /**
     * The value is in milliseconds, but the round trip through a pattern without milliseconds sets
     * the millisecond part to zero.
     */
    private static long getUTCnowTruncatedToSeconds() {
        DFORMAT dFormat = DFORMAT.FULL_WITH_T_WITH_Z;
        SimpleDateFormat dateFormat = threadSafeSimpleDateFormat(dFormat);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = dateFormat.format(new Date());
        long current = -1;
        try {
            current = dateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return current;
    }

    public static Date getYesterday() {
        return getPastDay(1).getTime();
    }

    /**
     * dayId must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getDayFromId(Context context, int dayId) {
        return context.getResources().getString(DAYS_STR[dayId]);
    }

    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Compares calendar fields in the default time zone; null on either side gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH) &&
               calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
               calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * Returns null both for null input and for any parse failure.
     */
    public static Date parse(DFORMAT dFormat, String date) {
        if (date == null){
            return null;
        }
        Date finalDate = null;
        try {
            finalDate = threadSafeSimpleDateFormat(dFormat).parse(date);

        } catch (Exception e) {

            new StringBuilder().append("parse: this date: ").append(date).append(" could not be parsed");
        }
        return finalDate;
    }

    public static String parseAndFormat(DFORMAT inputDFormat, String input, DFORMAT outputDFormat) {
        Date date = parse(inputDFormat, input);
        return date == null ? null : format(outputDFormat, date);
    }

    private static SimpleDateFormat threadSafeSimpleDateFormat(DFORMAT dFormat) {
        return (SimpleDateFormat) ((HashMap) DATE_FORMAT.get()).get(dFormat);
    }


    public static Date tryFormatAndParse(DFORMAT inputDfFormat, String input, DFORMAT desiredDFormat) {

        Date finalDate = parse(inputDfFormat, input);

        if (finalDate == null) // try to parse it using the desired date format
        {
            return parse(desiredDFormat, input);
        } else // the date is already parsed; format and parse it again so it only keeps what the desired format holds
        {
            return parse(desiredDFormat, format(desiredDFormat, finalDate));
        }
    }

    /**
     * Tries possibleDateFormats in order and formats the first success; returns null when none of
     * them matches.
     */
    public static String tryParseAndFormat(String toParse, TimeUtils.DFORMAT dFormat) {
        String parsed = null;
        DFORMAT[] possibleDateFormats = TimeUtils.possibleDateFormats;
        int length = possibleDateFormats.length;
        for (int i = 0; i < length; i++) {
            DFORMAT dFormater = possibleDateFormats[i];
            try {
                Date date = parse(dFormater, toParse);
                if (date != null) // success
                {
                    parsed = format(dFormat, date);
                    break;
                }

            } catch (Exception e) {
                // keep trying
            }
        }

        if (parsed == null) {
            new StringBuilder().append("tryParseAndFormat: this date: ").append(toParse).append(" could not be parsed");
        }
        return parsed;
    }

}
