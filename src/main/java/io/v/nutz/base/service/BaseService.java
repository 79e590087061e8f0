/*
 * What every service implementation offers its services: the Dao, and raw SQL run into rows of
 * NutMap, whole or one page at a time.
 */
package io.v.nutz.base.service;

import io.v.nutz.base.page.Pagination;

import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.sql.Sql;
import org.nutz.lang.util.NutMap;

public interface BaseService<T> {
    Dao dao();

    List<NutMap> listMap(Sql sql);

    Pagination listPageMap(int pageNumber, int pageSize, Sql sql);
}
