package com.velvafen.emoji.entity;

/**
 * Parses the pay result string "resultStatus={9000};memo={...};result={...}". The string is
 * parsed once on construction, so getResultStatus answers without a call to parse.
 */
public class PayResult {

    private String rawResult;
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * Reads the status and the result from the raw string again; a missing field is null.
     */
    public void parse() {
        resultStatus = getValue("resultStatus");
        result = getValue("result");
    }

    /**
     * The text between "key={" and the next "};", or the last "}" for the final field.
     */
    private String getValue(String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
