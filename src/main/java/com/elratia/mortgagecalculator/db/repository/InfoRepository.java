/*
 * A thin wrapper over InfoDao for loading all rows, deleting all rows and saving a list.
 */
package com.elratia.mortgagecalculator.db.repository;

import com.elratia.mortgagecalculator.db.dao.InfoDao;
import com.elratia.mortgagecalculator.db.model.Info;

import java.util.List;

/**
 * The cached first page of news.
 */
public class InfoRepository {

    private final InfoDao dao;

    public InfoRepository(InfoDao dao) {
        this.dao = dao;
    }

    public List<Info> getAll() {
        return dao.loadAll();
    }

    public void clear() {
        dao.deleteAll();
    }

    public void saveAll(List<Info> infos) {
        // The list is saved in one transaction, and a row whose key already exists is replaced,
        // not duplicated.
        dao.insertOrReplaceInTx(infos);
    }
}
