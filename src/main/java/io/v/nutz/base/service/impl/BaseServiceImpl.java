/*
 * Base of the services: Nutz's EntityService keeps the Dao and the entity type; listMap and
 * listPageMap run raw SQL and return its rows as NutMap.
 */
package io.v.nutz.base.service.impl;

import io.v.nutz.base.page.Pagination;
import io.v.nutz.base.service.BaseService;

import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.Daos;
import org.nutz.lang.util.NutMap;
import org.nutz.service.EntityService;

public class BaseServiceImpl<T> extends EntityService<T> implements BaseService<T> {

    public BaseServiceImpl(Dao dao) {
        super(dao);
    }

    @Override
    public List<NutMap> listMap(Sql sql) {
        sql.setCallback(Sqls.callback.maps());
        dao().execute(sql);
        return sql.getList(NutMap.class);
    }

    /**
     * Counts every row the Sql matches, then runs it for the given page alone.
     */
    @Override
    public Pagination listPageMap(int pageNumber, int pageSize, Sql sql) {
        long totalCount = Daos.queryCount(dao(), sql);
        sql.setPager(dao().createPager(pageNumber, pageSize));
        return new Pagination(pageNumber, pageSize, totalCount, listMap(sql));
    }
}
