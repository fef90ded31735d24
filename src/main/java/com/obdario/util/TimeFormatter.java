/*
 * Turns times into display strings. Static helpers format calendars, timestamps, millisecond
 * stopwatch readings and counts of seconds, while an instance acts as a running clock that
 * advances one second per tick call. The public fields hold the clock's counts and the private
 * text fields hold their zero-padded forms. tick also writes the total into the static
 * elapsedSeconds, which all instances share.
 */
package com.obdario.util;

import com.obdario.common.util.StringUtils;

import app.helper.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeFormatter {

    /** 小时数 */
    public int hours = 0;

    /** 分钟数 */
    public int minutes = 0;

    /** 秒数 */
    public int seconds = 0;

    private String hourText = "";
    private String minuteText = "";
    private String secondText = "";

    /**
     * Because this field is static, it reflects whichever instance ticked last.
     */
    public static long elapsedSeconds = 0;

    public static String formatCalendar(Calendar calendar, String format) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // A null calendar falls back to the current time, and a null or empty format falls back to
        // yyyy-MM-dd HH:mm:ss.
        if (format == null || format.equals("")) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(calendar.getTime());
    }

    public static String formatTimestampOrEmpty(long timestamp, String format){
        // A zero timestamp counts as unset and gives an empty string rather than a formatted
        // epoch.
        if (timestamp == 0){
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return CommonHelper.formatDate(timestamp, formatter);
    }

    public static String formatClock(long time) {
        String result = "00:00:000";
        if (time > 0) {
            // For example, 125034 ms gives second 125 and millisecond 34, then minute 2 and second
            // 5, so the result is "02:05:034". Non-positive input keeps the zero default.
            long second = time / 1000;
            //毫秒
            long millisecond = time % 1000;
            //分
            long minute = second / 60;
            //秒
            second = second - minute * 60;
            StringBuilder sb = new StringBuilder();
            // Minutes are not wrapped into hours, so 3600000 ms gives "60:00:000".
            sb.append(minute < 10L ? CommonHelper.concatLong("0", minute) : minute).append(":");
            sb.append(second < 10L ? CommonHelper.concatLong("0", second) : second).append(":");
            if (millisecond < 100L) {
                sb.append(millisecond < 10L ? CommonHelper.concatLong("00", millisecond) : CommonHelper.concatLong("0", millisecond));
            } else {
                sb.append(millisecond);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     *
     * 格式化时间戳
     *
     * @param data
     * @param pattern
     *            yyyy-MM-dd HH:mm:ss
     * @return 格式化的时间
     */
    public static String formatTimestamp(long data, String pattern) {
        // Unlike formatTimestampOrEmpty, the pattern and a zero timestamp are used exactly as
        // given.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return CommonHelper.formatDate(data, sdf);
    }

    /**
     * 将秒数格式化为 HH:mm:ss，不足一小时时为 mm:ss
     *
     * @param seconds
     *            以秒表示
     */
    public static String formatDuration(long seconds) {
        String result = "00:00";
        if (seconds > 0) {
            // For example, 3725 seconds gives s = 1, m = (3725 - 3600) / 60 = 2 and se = 5, which
            // produces "01:02:05". 125 seconds produces "02:05".
            long s = seconds / (60 * 60);
            long m = (seconds - s * 60 * 60) / 60;
            long se = (seconds - s * 60 * 60) % 60;
            if (s > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(s < 10L ? CommonHelper.concatLong("0", s) : s).append(":");
                sb.append(m < 10L ? CommonHelper.concatLong("0", m) : m).append(":");
                sb.append(se < 10L ? CommonHelper.concatLong("0", se) : se);
                result = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(m < 10L ? CommonHelper.concatLong("0", m) : m).append(":");
                sb.append(se < 10L ? CommonHelper.concatLong("0", se) : se);
                result = sb.toString();
            }
        }
        return result;
    }


    /**
     * 将字符串表示的秒数格式化
     */
    public static String formatDuration(String s) {
        // The parsed value is treated as seconds.
        long millis = StringUtils.toLong(s);
        return formatDuration(millis);
    }

    /**
     * 计时器
     *
     * @param isPause
     * @return 时间字符串，如，00:00
     */
    public String tick(final boolean isPause) {
        // When isPause is true, the counts and texts stay as they are and the previous text is
        // built again.
        if (!isPause) {// 任务继续运行标注
            seconds++;
            // The seconds carry happens before the texts are built, and the minute carry follows,
            // so 59:59 advances to 01:00:00 in a single tick.
            if (seconds >= 60) {
                seconds = 0;
                this.minutes++;
            }
            if (seconds < 10) {
                secondText = CommonHelper.newBuilderFrom("0").append(seconds).toString();
            } else {
                secondText = CommonHelper.newBuilderFrom("").append(seconds).toString();
            }
            if (minutes >= 60) {
                this.minutes = 0;
                this.hours++;
            }
            if (minutes < 10) {
                minuteText = CommonHelper.newBuilderFrom("0").append(minutes).toString();
            } else {
                minuteText = CommonHelper.newBuilderFrom("").append(minutes).toString();
            }
            // Hours never wrap, so after 99 hours the hour text grows past two digits.
            if (hours < 10) {
                hourText = CommonHelper.newBuilderFrom("0").append(hours).toString();
            } else {
                hourText = CommonHelper.newBuilderFrom("").append(hours).toString();
            }
        }
        // This is recomputed on every call, paused or not, from the current counts. For example,
        // 1:02:05 gives 3725.
        elapsedSeconds = hours * 60 * 60 + minutes * 60 + seconds;
        // Under an hour the result is mm:ss, such as "05:09". From one hour on it is HH:mm:ss.
        if (this.hourText.equals("00")) {
            return minuteText + ":" + secondText;
        } else {
            return hourText + ":" + minuteText + ":" + secondText;
        }
    }
}
