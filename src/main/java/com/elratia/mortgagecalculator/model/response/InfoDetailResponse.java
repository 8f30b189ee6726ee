package com.elratia.mortgagecalculator.model.response;

import java.util.List;

/**
 * The article service's answer: the asked article's HTML body.
 */
public class InfoDetailResponse {

    private List<Document> documents;

    public List<Document> getDocuments() {
        return documents;
    }

    public static class Document {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
