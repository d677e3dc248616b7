/*
 * Converts between Date values and year-month-day text such as "2021-03-05" for the XML reader and
 * writer. A single SimpleDateFormat instance serves both directions.
 */
package app.converter;

import com.tickaroo.tikxml.TypeConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverter implements TypeConverter<Date> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public Date read(String date) throws Exception {
        return dateFormat.parse(date);
    }

    @Override
    public String write(Date date) throws Exception {
        return dateFormat.format(date);
    }
}
