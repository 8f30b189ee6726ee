package com.elratia.mortgagecalculator.util;

public class HtmlUtils {

    /**
     * Wraps an article body into a whole UTF-8 page whose images fit the screen width.
     */
    public static String wrapHtml(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + body + "</body></html>";
    }
}
