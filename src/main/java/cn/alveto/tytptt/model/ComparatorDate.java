/*
 * Orders FileInfoDto records by their recordTime string, newest first, by parsing each one with
 * stringToDate.
 */
package cn.alveto.tytptt.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorDate implements Comparator<FileInfoDto> {

    public static final String TAG = "ComparatorDate";

    public SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");

    /**
     * Returns null instead of throwing when parsing fails, because parse with a ParsePosition
     * signals failure that way.
     */
    public static Date stringToDate(String dateStr){
        ParsePosition position = new ParsePosition(0);
        //指定匹配的样式为yyyy-MM-dd HH:mm:ss
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //以position为起点开始匹配,成功则返回Date
        Date strtodate = formatter.parse(dateStr, position);

        return strtodate;
    }

    @Override
    public int compare(FileInfoDto fileInfoDto, FileInfoDto t1) {
        // 将两个需要比较的日期字符串解析成Date对象进行比较。
        try {
            Date date11 = stringToDate(fileInfoDto.getRecordTime());
            Date date22 = stringToDate(t1.getRecordTime());
            // The arguments are swapped so that a later time sorts first: if A is later than B,
            // compare(A, B) is B.compareTo(A), which is negative. If either time fails to parse,
            // the null date throws here and the catch returns -1.
            return date22.compareTo(date11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
