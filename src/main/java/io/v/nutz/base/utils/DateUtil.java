/*
 * Dates as the tables store them: text in the format yyyy-MM-dd HH:mm:ss.
 */
package io.v.nutz.base.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtil {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 当前时间, yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime() {
        return LocalDateTime.now().format(DATE_TIME);
    }
}
