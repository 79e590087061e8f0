/*
 * Contract for evaluations: create and edit one together with its per-union quota list, list them
 * in pages, look one up, and list those currently open to a user.
 */
package io.v.nutz.evaluate.service;

import io.v.nutz.base.page.Pagination;
import io.v.nutz.base.service.BaseService;
import io.v.nutz.evaluate.models.Evaluate;
import io.v.nutz.modules.models.PageForm;

import java.util.List;

import org.nutz.dao.Cnd;
import org.nutz.lang.util.NutMap;

public interface EvaluateService extends BaseService<Evaluate> {
    void add(Evaluate evaluate, List<NutMap> mefp);

    void edit(Evaluate evaluate, List<NutMap> mefp);

    Pagination pageData(PageForm form, Cnd cnd);

    Object findOne(String id);

    Object getEvaluateList(String userId);
}
