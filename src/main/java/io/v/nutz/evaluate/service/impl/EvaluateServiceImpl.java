/*
 * Stores and queries evaluations and their per-union quota allocations through the Dao. add
 * inserts the evaluation first, because its id keys every EvaluateQuotaAllocation row. edit
 * updates the evaluation's non-null fields and the number on each listed quota. pageData and
 * findOne add the group name from activity_user_scope. getEvaluateList returns the evaluations
 * whose time window contains now, and for users without the sysadmin role it keeps only those in
 * groups the user belongs to.
 */
package io.v.nutz.evaluate.service.impl;

import cn.hutool.core.util.StrUtil;

import io.v.nutz.activity.models.ActivityUserScope;
import io.v.nutz.base.page.Pagination;
import io.v.nutz.base.service.impl.BaseServiceImpl;
import io.v.nutz.base.utils.DateUtil;
import io.v.nutz.evaluate.models.Evaluate;
import io.v.nutz.evaluate.models.EvaluateQuotaAllocation;
import io.v.nutz.evaluate.service.EvaluateService;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.web.commons.utils.ShiroUtil;

import java.util.ArrayList;
import java.util.List;

import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.cri.Static;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Lang;
import org.nutz.lang.random.R;
import org.nutz.lang.util.NutMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@IocBean(args = {"refer:dao"})
public class EvaluateServiceImpl extends BaseServiceImpl<Evaluate> implements EvaluateService {
    private static final Logger log = LoggerFactory.getLogger(EvaluateServiceImpl.class);

    public EvaluateServiceImpl(Dao dao) {
        super(dao);
    }

    @Override
    public Pagination pageData(PageForm form, Cnd cnd) {
        // $condition receives the caller's Cnd, whose columns should use the e and s aliases. The
        // left join keeps evaluations with no matching group and gives them a null groupName.
        // The group has a row per member, so DISTINCT keeps one row per evaluation.
        Sql sql = Sqls.create("""
                SELECT DISTINCT
                	e.*,
                	s.groupName
                FROM
                	evaluate e
                	LEFT JOIN activity_user_scope s ON e.groupId = s.groupId
                $condition
                """);
        sql.setCondition(cnd);
        return listPageMap(form.getPageNumber(), form.getPageSize(), sql);
    }

    @Override
    public Object findOne(String id) {
        // The evaluation and its group must both exist, because each fetched result is
        // dereferenced without a check.
        Evaluate evaluate = dao().fetch(Evaluate.class, id);
        ActivityUserScope activityUserScope = dao().fetch(ActivityUserScope.class, evaluate.getGroupId());

        // The evaluation is converted to a map so groupName can sit beside the entity's own
        // fields.
        NutMap evaluateMap = Lang.obj2nutmap(evaluate);

        evaluateMap.put("groupName", activityUserScope.getGroupName());

        // Quota rows are matched by evaluateId. The result has the evaluation under the key
        // evaluate and this quota list under fpme.
        List<EvaluateQuotaAllocation> quotaList = dao().query(EvaluateQuotaAllocation.class, Cnd.NEW().and("evaluateId", "=", id));
        NutMap map = NutMap.NEW();
        map.put("evaluate", evaluateMap);
        map.put("fpme", quotaList);
        return map;
    }

    @Override
    public void add(Evaluate evaluate, List<NutMap> mefp) {
        // The inserted evaluation's id becomes the foreign key on every quota row, so this insert
        // must run first.
        dao().insert(evaluate);

        List<EvaluateQuotaAllocation> quotaList = new ArrayList<>();

        // When the list is null, only the evaluation is inserted.
        if (mefp != null) {
            for (NutMap item : mefp) {
                EvaluateQuotaAllocation quota = new EvaluateQuotaAllocation();
                // Each quota row gets a new random UU32 id. The item's ghid value becomes unionId,
                // and number is kept as a string.
                quota.setId(R.UU32());
                quota.setEvaluateId(evaluate.getId());
                quota.setUnionId(item.getString("ghid"));
                quota.setNumber(item.getString("number"));

                quotaList.add(quota);
            }

            // All quota rows are written in one batch.
            dao().fastInsert(quotaList);
        }

    }

    /**
     * 编辑评优
     */
    @Override
    public void edit (Evaluate evaluate, List<NutMap> mefp) {
        // 修改评优信息
        dao().updateIgnoreNull(evaluate);

        // 修改配额内容
        if (Lang.isNotEmpty(mefp)) {
            // updateIgnoreNull writes only the evaluation's non-null fields. Here only the number
            // of an existing quota row changes, matched by the item's id. No rows are added or
            // removed, and an id that matches nothing updates nothing.
            for (NutMap item : mefp) {
                dao().update(EvaluateQuotaAllocation.class, Chain.make("number", item.getString("number")), Cnd.NEW().and("id",
                        "=", item.getString("id")));
            }
        }
    }

	/**
	 * 获取评优数据集
	 */
	@Override
	public Object getEvaluateList(String userId) {
		Cnd cnd = Cnd.NEW();

		Sql sql = Sqls.create("""
				SELECT
					*
				FROM
					evaluate
				    $condition
				""");

		// The current time comes from DateUtil.getDateTime and is compared directly with the
		// stored startTime and endTime.
		String dateTime = DateUtil.getDateTime();
		// Both bounds are inclusive, so an evaluation whose endTime equals the current time is
		// still returned.
		cnd.and("startTime", "<=", dateTime).and("endTime", ">=", dateTime);

		// 判断用户权限
		if (!ShiroUtil.hasRole("sysadmin")) {
			// Users with the sysadmin role skip this block and see every open evaluation. For
			// other users, a non-blank userId is used as given, and a blank one falls back to the
			// id property of the logged-in principal.
			String uId = StrUtil.isBlank(userId) ? ShiroUtil.getPrincipalProperty("id").toString() : userId;
			// 只查找用户所在分组可以申请的评优
			cnd.and(new Static("groupId IN (SELECT groupId FROM activity_user_scope WHERE userId = '%s')".formatted(Sqls.escapeSqlFieldValue(uId))));
		}

		// The time window and, for non-admins, the escaped group subquery both go into a single
		// WHERE clause.
		sql.setCondition(cnd);

		// Every evaluate column is returned as a plain map for each matching row.
		return listMap(sql);
	}
}
