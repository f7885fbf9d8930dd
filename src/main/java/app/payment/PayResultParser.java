/*
 * Turns a payment result string of the form key={value};key={value} into a map of keys to values,
 * falling back to a canceled-result map when a segment cannot be split this way. It also offers a
 * regex lookup of a single field.
 */
package app.payment;

import app.context.PayContext;
import app.logging.ErrorLogger;
import app.status.ResultStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResultParser {

    /**
     * Returns the second capture group of the first match, or "?" when nothing matches or the
     * pattern fails; errors go to the exception reporter.
     */
    public static String matchGroup(String ginfo, String rule) {
        try {
            rule = "" + rule + "";

            Pattern pattern = Pattern.compile(rule);
            Matcher matcher = pattern.matcher(ginfo);
            if (matcher.find()) {
                return matcher.group(2);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return "?";
    }

    /**
     * Built from the CANCELED status, with an empty result field.
     */
    public static Map<String, String> canceledResult() {
        ResultStatus resultStatus = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultStatus", Integer.toString(resultStatus.getCode()));
        map.put("memo", resultStatus.getMemo());
        map.put("result", "");

        return map;
    }

    public static Map<String, String> parseResultMap(String rawResult) {
        String[] resultParams = rawResult.split(";");
        Map<String, String> resultMap = new HashMap<String, String>();
        for (String resultParam : resultParams) {
            int index = resultParam.indexOf("={");
            // For "a={1};b={2}" this maps a to 1 and b to 2. A segment without "={" makes indexOf
            // return -1 and substring throw, which parseResultSafe catches.
            String key = resultParam.substring(0, index);
            String value = extractField(resultParam, key);
            resultMap.put(key, value);
        }
        return resultMap;
    }

    public static Map<String, String> parseResultSafe(PayContext context, String rawResult) {
        // Preset so that any failure returns the canceled map.
        Map<String, String> result = canceledResult();
        try {
            result = parseResultMap(rawResult);
        } catch (Throwable e) {
            ErrorLogger.log(context, "", "FormatResultEx", e);
        }
        return result;
    }

    public static String extractField(String rawResult, String filed) {
        String mark = filed + "={";
        int start = rawResult.indexOf(mark);
        start = start + mark.length();
        // The value runs from just after "key={" up to the segment's last "}".
        int end = rawResult.lastIndexOf("}");
        return rawResult.substring(start, end);
    }
}
