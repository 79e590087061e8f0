/*
 * Reads and deletes evaluation applications through the injected Dao. pageData and findOne run raw
 * SQL over evaluate_apply and left-join the user, unit, union and audit-state tables, so each row
 * carries display names and the state's name and colour. findOne then attaches up to four Audit
 * records, fetched by the audit ids stored on the row. doDelete removes the application row, then
 * asks FileService to remove each attached file.
 */
package io.v.nutz.evaluate.service.impl;

import io.v.nutz.base.page.Pagination;
import io.v.nutz.base.service.impl.BaseServiceImpl;
import io.v.nutz.base.utils.FileService;
import io.v.nutz.evaluate.models.EvaluateApply;
import io.v.nutz.evaluate.service.EvaluateApplyService;
import io.v.nutz.modules.models.Audit;
import io.v.nutz.modules.models.PageForm;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.lang.util.NutMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The IoC container passes the dao bean to the constructor and injects fileService into the field
 * afterwards.
 */
@IocBean(args = {"refer:dao"})
public class EvaluateServiceApplyImpl extends BaseServiceImpl<EvaluateApply> implements EvaluateApplyService {
    private static final Logger log = LoggerFactory.getLogger(EvaluateServiceApplyImpl.class);

    // Used only by doDelete to remove stored attachment files.
    @Inject
    private FileService fileService;

    public EvaluateServiceApplyImpl(Dao dao) {
        super(dao);
    }

    @Override
    public Pagination pageData(PageForm form, Cnd cnd) {
        // $condition is replaced by the Cnd's WHERE and ORDER BY text. Columns such as id exist in
        // several joined tables, so conditions should use the app, user, unit, un, state or e
        // alias.
        Sql sql = Sqls.create("""
                SELECT
                	app.*,
                	user.username,
                	unit.NAME as unitName,
                	un.unionName,
                	state.stateName,
                	state.stateColor,
                	e.name as evaluateName
                FROM
                	`evaluate_apply` app
                	LEFT JOIN evaluate e on e.id = app.evaluateId
                	LEFT JOIN sys_user user ON app.userId = user.id
                	LEFT JOIN sys_unit unit ON app.unitId = unit.id
                	LEFT JOIN sys_union un ON app.unionId = un.id
                	LEFT JOIN audit_state state ON state.stateId = app.stateId
                	$condition
                """);
        // This appends newest-first ordering to the caller's own Cnd, so that object still carries
        // the ordering after the call.
        cnd.desc("app.applyTime");
        sql.setCondition(cnd);
        // Rows come back as maps rather than EvaluateApply entities, so the joined columns such as
        // unitName and evaluateName are kept.
        return super.listPageMap(form.getPageNumber(), form.getPageSize(), sql);
    }

    @Override
    public Object findOne(String id) {
        // Uses the same join shape as pageData, but filters on a bound @id parameter, so the id is
        // passed as a value and is not spliced into the SQL text.
        Sql sql = Sqls.create("""
                SELECT
                	us.userName,
                	us.loginName,
                	unit.NAME as unitName,
                	un.unionName,
                	ha.*,
                	state.stateName,
                	state.stateColor
                FROM
                	`evaluate_apply` ha
                	LEFT JOIN `user` us ON us.id = ha.userId
                	LEFT JOIN sys_unit unit ON ha.unitId = unit.id
                	LEFT JOIN sys_union un ON ha.unionId = un.id
                	LEFT JOIN audit_state state ON state.stateId=ha.stateId
                where ha.id = @id
                """).setParam("id", id);
        // The first row is taken without a check, so the id must match an existing application.
        NutMap map = listMap(sql).get(0);

        // 审核信息
        // 处理单位意见
        if (Strings.isNotBlank(map.getString("unitAuditId"))) {
            // Each audit id is optional. When an id is blank or absent, its key (unitAudit here)
            // is left out of the map instead of being set.
            map.setv("unitAudit", dao().fetch(Audit.class, Cnd.where("id", "=", map.getString("unitAuditId"))));
        }

        // 处理工会意见
        if (Strings.isNotBlank(map.getString("unionAuditId"))) {
            map.setv("unionAudit", dao().fetch(Audit.class, Cnd.where("id", "=", map.getString("unionAuditId"))));
        }

        // 处理党支部意见
        if (Strings.isNotBlank(map.getString("partyAuditId"))) {
            map.setv("partyAudit", dao().fetch(Audit.class, Cnd.where("id", "=", map.getString("partyAuditId"))));
        }

        // 处理学校意见
        if (Strings.isNotBlank(map.getString("schoolAuditId"))) {
            map.setv("schoolAudit", dao().fetch(Audit.class, Cnd.where("id", "=", map.getString("schoolAuditId"))));
        }

        // The map holds the application columns, the joined names, and whichever of unitAudit,
        // unionAudit, partyAudit and schoolAudit were found.
        return map;
    }

    @Override
    public Object doDelete(String id) {
        // The record is fetched before the delete so its file list can still be read once the row
        // is gone. The id must exist, because the result is dereferenced below without a check.
        EvaluateApply evaluateApply = dao().fetch(EvaluateApply.class, id);
        dao().delete(EvaluateApply.class, id);
        if (evaluateApply.getFiles() != null) {
            // 删除该附件内容
            evaluateApply.getFiles().forEach(item -> {
                // Each attachment is removed by both its id and its stored path.
                fileService.delete(item.getId(), item.getFilepath());
            });
        }
        // Always returns null.
        return null;
    }
}
