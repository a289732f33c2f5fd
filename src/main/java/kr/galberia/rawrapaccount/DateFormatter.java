/*
 * Date helpers that implementing classes get as interface defaults, each passing work to a static
 * method in DateFormatterDefaults. afterDate parses a date, shifts it by a number of days and
 * formats it back in the same pattern. date converts text from one pattern to another. The
 * $default variants supply "yyyy-MM-dd" as the last pattern when bit 4 of the mask is set, and
 * they reject super calls. Both use the device's default locale.
 */
package kr.galberia.rawrapaccount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public interface DateFormatter {
    default String afterDate(String date, int offset, String pattern) {
        return DateFormatterDefaults.addDaysFormatted(this, date, offset, pattern);
    }

    default String date(String outPattern, String text, String inPattern) {
        return DateFormatterDefaults.reformatDate(this, outPattern, text, inPattern);
    }

    final class DateFormatterDefaults {

        public static String addDaysFormatted(DateFormatter self, String date, int days, String pattern) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                Date parsed = formatter.parse(date);
                // A null parse result leaves the calendar at the current time, so the offset is
                // then applied to now.
                if (parsed != null) {
                    calendar.setTime(parsed);
                }
                // Adding to DAY_OF_YEAR carries across month and year boundaries, and a negative
                // offset moves backwards.
                calendar.add(Calendar.DAY_OF_YEAR, days);
                return formatter.format(calendar.getTime());
            } catch (Throwable thrown) {
                // A ParseException from unparsable input escapes as it is, without being declared,
                // whereas date() returns an empty string in that case.
                throw rethrowUnchecked(thrown);
            }
        }

        public static String afterDate$default(DateFormatter self, String date, int offset, String pattern,
                                               int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: afterDate");
            }
            return self.afterDate(date, offset, (mask & 4) != 0 ? "yyyy-MM-dd" : pattern);
        }

        public static String reformatDate(DateFormatter self, String outPattern, String text, String inPattern) {
            try {
                Locale locale = Locale.getDefault();
                Date date = new SimpleDateFormat(inPattern, locale).parse(text);
                if (date != null) {
                    return new SimpleDateFormat(outPattern, locale).format(date);
                }
            } catch (ParseException e) {
            }
            // Reached only when the text cannot be parsed. Other errors, such as an invalid
            // pattern, are not caught and still propagate.
            return "";
        }

        public static String date$default(DateFormatter self, String outPattern, String text, String inPattern,
                                          int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: date");
            }
            return self.date(outPattern, text, (mask & 4) != 0 ? "yyyy-MM-dd" : inPattern);
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
            // The RuntimeException return type only lets callers write throw before the call.
            throw (T) thrown;
        }
    }
}
