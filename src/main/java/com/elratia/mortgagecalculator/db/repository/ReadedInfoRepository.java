package com.elratia.mortgagecalculator.db.repository;

import com.elratia.mortgagecalculator.db.dao.ReadedInfoDao;
import com.elratia.mortgagecalculator.db.model.ReadedInfo;

import java.util.List;

/**
 * The docids of the news items that were opened.
 */
public class ReadedInfoRepository {

    private final ReadedInfoDao dao;

    public ReadedInfoRepository(ReadedInfoDao dao) {
        this.dao = dao;
    }

    /**
     * Opening an item that was read before keeps its single row.
     */
    public void insert(ReadedInfo readedInfo) {
        dao.insertOrReplace(readedInfo);
    }

    public List<ReadedInfo> getAll() {
        return dao.loadAll();
    }
}
