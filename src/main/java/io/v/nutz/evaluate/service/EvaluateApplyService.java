/*
 * Contract for evaluation applications: paged listing with display names and states, detail lookup
 * with audit opinions, and deletion with attachment cleanup.
 */
package io.v.nutz.evaluate.service;

import io.v.nutz.base.page.Pagination;
import io.v.nutz.base.service.BaseService;
import io.v.nutz.evaluate.models.EvaluateApply;
import io.v.nutz.modules.models.PageForm;

import org.nutz.dao.Cnd;

public interface EvaluateApplyService extends BaseService<EvaluateApply> {
    Pagination pageData(PageForm form, Cnd cnd);

    Object findOne(String id);

    Object doDelete(String id);
}
