/*
 * Checks EvaluateService on freshly built tables, with admin signed in before each test. add must
 * store the evaluation and one quota row for each map it is given, read from the keys ghid and
 * number. edit must change only the non-null fields and the quota rows named by id. A null or
 * empty quota list must be accepted by both. pageData must page a joined listing, findOne must
 * nest the evaluation with its quotas, and getEvaluateList must filter by group membership, the
 * admin role and the open time window. The helpers added, quotas and openIds keep each test short.
 */
package io.v.nutz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.v.nutz.base.page.Pagination;
import io.v.nutz.base.utils.DateUtil;
import io.v.nutz.evaluate.models.Evaluate;
import io.v.nutz.evaluate.models.EvaluateQuotaAllocation;
import io.v.nutz.evaluate.service.EvaluateService;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.Ioc;
import org.nutz.lang.util.NutMap;

class EvaluateServiceTest {
    /**
     * PAST and FUTURE give a window that is open whenever the tests run. Times in yyyy-MM-dd
     * HH:mm:ss compare correctly as strings.
     */
    static final String PAST = "2000-01-01 00:00:00";
    static final String FUTURE = "2999-12-31 23:59:59";
    static Dao dao;
    static EvaluateService service;

    @BeforeAll
    static void start() throws Exception {
        Ioc ioc = Example.ioc();
        dao = ioc.get(Dao.class, "dao");
        service = ioc.getByType(EvaluateService.class);
    }

    @BeforeEach
    void setUp() {
        Example.setUp(dao);
        // SignInRealm gives admin the role sysadmin, which getEvaluateList checks.
        Example.login("admin");
    }

    Evaluate added(String groupId, String startTime, String endTime) {
        Evaluate evaluate = Example.evaluation(startTime, endTime);
        evaluate.setGroupId(groupId);
        service.add(evaluate, List.of(NutMap.NEW().setv("ghid", "union1").setv("number", "3"),
                NutMap.NEW().setv("ghid", "union2").setv("number", "4")));
        return evaluate;
    }

    List<String> quotas(String evaluateId) {
        // Sorted by unionId so that each quota reads as a stable list, for example union1:3 then
        // union2:4.
        return dao.query(EvaluateQuotaAllocation.class, Cnd.where("evaluateId", "=", evaluateId).asc("unionId"))
                .stream().map(quota -> quota.getUnionId() + ":" + quota.getNumber()).toList();
    }

    Set<String> openIds(String userId) {
        // A set, because the tests check which evaluations are open and not in what order they
        // come.
        return ((List<?>) service.getEvaluateList(userId)).stream().map(row -> ((NutMap) row).getString("id")).collect(Collectors.toSet());
    }

    @Test
    void addStoresTheEvaluationAndOneQuotaPerUnion() {
        Evaluate evaluate = added("group1", PAST, FUTURE);
        assertEquals("优秀教职工", dao.fetch(Evaluate.class, evaluate.getId()).getName());
        assertEquals(List.of("union1:3", "union2:4"), quotas(evaluate.getId()));
    }

    @Test
    void editChangesNonNullFieldsAndTheNamedQuotas() {
        Evaluate evaluate = added("group1", PAST, FUTURE);
        EvaluateQuotaAllocation quota = dao.fetch(EvaluateQuotaAllocation.class, Cnd.where("unionId", "=", "union1"));
        // Only the id and the name are set, so the stored group1 and PAST must survive. Only the
        // quota named by union1's id changes, to 9.
        Evaluate change = new Evaluate();
        change.setId(evaluate.getId());
        change.setName("优秀工会干部");
        service.edit(change, List.of(NutMap.NEW().setv("id", quota.getId()).setv("number", "9")));
        Evaluate stored = dao.fetch(Evaluate.class, evaluate.getId());
        assertEquals(List.of("优秀工会干部", "group1", PAST), List.of(stored.getName(), stored.getGroupId(), stored.getStartTime()));
        assertEquals(List.of("union1:9", "union2:4"), quotas(evaluate.getId()));
    }

    @Test
    void aNullOrEmptyQuotaListStoresAndLeavesTheEvaluationAlone() {
        Evaluate evaluate = added("group1", PAST, FUTURE);
        // Arrays.asList allows the null element, which List.of would reject. Each pass adds a new
        // evaluation with no quotas, and editing the first one must leave its two quotas as they
        // were.
        for (List<NutMap> none : Arrays.asList(null, List.<NutMap>of())) {
            Evaluate alone = Example.evaluation(PAST, FUTURE);
            service.add(alone, none);
            assertEquals("优秀教职工", dao.fetch(Evaluate.class, alone.getId()).getName());
            assertEquals(List.of(), quotas(alone.getId()));
            service.edit(evaluate, none);
            assertEquals(List.of("union1:3", "union2:4"), quotas(evaluate.getId()));
        }
    }

    @Test
    void pageDataGivesThePageWithGroupNamesAndTheMatchingTotal() {
        // Three evaluations in group1 and one in group2. The filter uses the alias e of the
        // evaluate table. Although group1 has two scope rows, for user1 and user2, the total must
        // be 3, so the join may not repeat an evaluation for each member. Page 2 of size 2 then
        // holds 3 − 2 = 1 row.
        for (int i = 0; i < 3; i++) {
            added("group1", PAST, FUTURE);
        }
        added("group2", PAST, FUTURE);
        Pagination page = service.pageData(Example.page(2, 2), Cnd.where("e.groupId", "=", "group1"));
        assertEquals(3, page.getTotalCount());
        assertEquals(1, page.getList().size());
        assertEquals("教职工组", ((NutMap) page.getList().get(0)).getString("groupName"));
    }

    @Test
    void findOneGivesTheEvaluationWithItsGroupAndQuotas() {
        Evaluate evaluate = added("group1", PAST, FUTURE);
        NutMap found = (NutMap) service.findOne(evaluate.getId());
        // findOne returns a map with the joined evaluation row under "evaluate" and its quota rows
        // under "fpme".
        assertEquals("教职工组", found.getAs("evaluate", NutMap.class).getString("groupName"));
        assertEquals(2, found.getList("fpme", EvaluateQuotaAllocation.class).size());
    }

    @Test
    void getEvaluateListGivesAdminsAllAndOthersTheirGroups() {
        Evaluate member = added("group1", PAST, FUTURE);
        Evaluate other = added("group2", PAST, FUTURE);
        // With admin signed in and no user id, both evaluations are returned. With user1 signed
        // in, user1 and the empty id both give group1 only, and admin, who is in no group, gives
        // none.
        assertEquals(Set.of(member.getId(), other.getId()), openIds(null));
        Example.login("user1");
        assertEquals(Set.of(member.getId()), openIds("user1"));
        assertEquals(Set.of(member.getId()), openIds(""));
        assertEquals(Set.of(), openIds("admin"));
    }

    @Test
    void getEvaluateListKeepsThoseOpenNowBoundsIncluded() {
        String now = DateUtil.getDateTime();
        // Spinning until the second changes leaves almost a whole second before the clock moves
        // again, so the now taken next should match the time the service reads.
        while (now.equals(DateUtil.getDateTime())) {
            Thread.onSpinWait();
        }
        now = DateUtil.getDateTime();
        // One evaluation ended long ago and one has not started yet. The other two start or end
        // exactly at now, and they must be kept, so both bounds count as open.
        added("group1", PAST, "2001-01-01 00:00:00");
        added("group1", FUTURE, FUTURE);
        Evaluate startsNow = added("group1", now, FUTURE);
        Evaluate endsNow = added("group1", PAST, now);
        assertEquals(Set.of(startsNow.getId(), endsNow.getId()), openIds(null));
    }
}
