package com.elratia.mortgagecalculator.model.response;

import com.elratia.mortgagecalculator.db.model.Info;

import java.util.List;

/**
 * One page of the news list; status is "success" when the page was served.
 */
public class InfoResponse {

    private String status;
    private List<Info> result;

    public String getStatus() {
        return status;
    }

    public List<Info> getResult() {
        return result;
    }
}
