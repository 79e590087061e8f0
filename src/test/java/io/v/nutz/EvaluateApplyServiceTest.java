/*
 * Checks EvaluateApplyService against the rows Example.setUp creates. Each test starts from
 * freshly built tables and one evaluation open from 2000 to 2999, then stores applications of
 * user1 through Example.apply. pageData is checked for newest-first order, joined names and state,
 * and a total over all rows. findOne is checked for its joined fields and for the Audit records it
 * attaches by id. doDelete is checked for removing the row together with its sys_file records and
 * the files on disk. The Dao and the service come from one Ioc container, built once for the
 * class.
 */
package io.v.nutz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.v.nutz.base.page.Pagination;
import io.v.nutz.evaluate.models.Evaluate;
import io.v.nutz.evaluate.models.EvaluateApply;
import io.v.nutz.evaluate.service.EvaluateApplyService;
import io.v.nutz.modules.models.Audit;
import io.v.nutz.sys.models.Sys_file;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.Ioc;
import org.nutz.lang.util.NutMap;

class EvaluateApplyServiceTest {
    /**
     * Keys under which findOne puts each Audit, in the same order as the unit, union, party and
     * school setters used below.
     */
    static final List<String> AUDITS = List.of("unitAudit", "unionAudit", "partyAudit", "schoolAudit");
    static Dao dao;
    static EvaluateApplyService service;
    String evaluateId;

    @BeforeAll
    static void start() throws Exception {
        Ioc ioc = Example.ioc();
        dao = ioc.get(Dao.class, "dao");
        service = ioc.getByType(EvaluateApplyService.class);
    }

    @BeforeEach
    void setUp() {
        // Rebuilding the tables before each test makes counts such as 3 and 0 depend only on the
        // rows this test inserts.
        Example.setUp(dao);
        evaluateId = dao.insert(Example.evaluation("2000-01-01 00:00:00", "2999-12-31 23:59:59")).getId();
    }

    @Test
    void pageDataGivesTheNewestWithNamesAndStateAndTheTotal() {
        // Inserted out of time order. Page 1 of size 2 must hold 05-03 and then 05-02 and drop
        // 05-01, while the total still counts all 3 rows, because listPageMap counts them before
        // setting the pager.
        for (String time : List.of("2024-05-02 08:00:00", "2024-05-03 08:00:00", "2024-05-01 08:00:00")) {
            Example.apply(dao, evaluateId, time, null);
        }
        Pagination page = service.pageData(Example.page(1, 2), Cnd.NEW());
        assertEquals(3, page.getTotalCount());
        NutMap first = (NutMap) page.getList().get(0);
        assertEquals(List.of("2024-05-03 08:00:00", "2024-05-02 08:00:00"),
                page.getList().stream().map(row -> ((NutMap) row).getString("applyTime")).toList());
        // Each value comes from setUp's rows: user1 gives 张三, unit1 gives 信息学院, union1 gives
        // 信息学院分工会, and state 1 gives 待审核 with orange.
        assertEquals(List.of("张三", "信息学院", "信息学院分工会", "待审核", "orange", "优秀教职工"),
                List.of("username", "unitName", "unionName", "stateName", "stateColor", "evaluateName").stream().map(first::getString).toList());
    }

    @Test
    void findOneAttachesTheOpinionOfEachAuditId() {
        EvaluateApply apply = Example.apply(dao, evaluateId, "2024-05-01 08:00:00", null);
        apply.setUnitAuditId(Example.audit(dao, "单位同意").getId());
        apply.setUnionAuditId(Example.audit(dao, "工会同意").getId());
        apply.setPartyAuditId(Example.audit(dao, "党组织同意").getId());
        apply.setSchoolAuditId(Example.audit(dao, "学校同意").getId());
        // The audit ids are set after the insert, so they only reach the row through this update.
        dao.update(apply);
        NutMap found = (NutMap) service.findOne(apply.getId());
        assertEquals("张三", found.getString("username"));
        assertEquals(List.of("单位同意", "工会同意", "党组织同意", "学校同意"),
                AUDITS.stream().map(key -> found.getAs(key, Audit.class).getOpinion()).toList());
    }

    @Test
    void findOneWithoutAuditIdsAttachesNone() {
        EvaluateApply apply = Example.apply(dao, evaluateId, "2024-05-01 08:00:00", null);
        NutMap found = (NutMap) service.findOne(apply.getId());
        assertEquals("信息学院", found.getString("unitName"));
        // With no audit id set, none of the four keys may appear at all, not even with null.
        assertEquals(List.of(), AUDITS.stream().filter(found::containsKey).toList());
    }

    @Test
    void doDeleteRemovesTheRowAndEachFile() throws Exception {
        List<Sys_file> files = List.of(Example.file(dao), Example.file(dao));
        EvaluateApply apply = Example.apply(dao, evaluateId, "2024-05-01 08:00:00", files);
        service.doDelete(apply.getId());
        assertNull(dao.fetch(EvaluateApply.class, apply.getId()));
        assertEquals(0, dao.count(Sys_file.class));
        // The temp files must be gone from disk, not only their sys_file rows.
        assertFalse(files.stream().anyMatch(file -> new File(file.getFilepath()).exists()));
    }

    @Test
    void doDeleteWithoutFilesRemovesTheRow() {
        EvaluateApply apply = Example.apply(dao, evaluateId, "2024-05-01 08:00:00", null);
        service.doDelete(apply.getId());
        assertEquals(0, dao.count(EvaluateApply.class));
    }
}
