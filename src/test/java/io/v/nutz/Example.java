/*
 * Runs each job once, as a host program would: builds the Nutz Ioc container from ioc/ and the
 * @IocBean classes, creates the tables and a few rows, signs a user in through SignInRealm, and
 * prints what each service call gives back. The tests use the same setup.
 */
package io.v.nutz;

import io.v.nutz.activity.models.ActivityUserScope;
import io.v.nutz.evaluate.models.Evaluate;
import io.v.nutz.evaluate.models.EvaluateApply;
import io.v.nutz.evaluate.models.EvaluateQuotaAllocation;
import io.v.nutz.evaluate.service.EvaluateApplyService;
import io.v.nutz.evaluate.service.EvaluateService;
import io.v.nutz.modules.models.Audit;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.sys.models.Sys_file;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.nutz.dao.Chain;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.util.Daos;
import org.nutz.ioc.Ioc;
import org.nutz.ioc.impl.NutIoc;
import org.nutz.ioc.loader.combo.ComboIocLoader;
import org.nutz.json.Json;
import org.nutz.json.JsonFormat;
import org.nutz.lang.Files;
import org.nutz.lang.util.NutMap;

public class Example {
    static {
        // Installs Shiro's process-wide SecurityManager once, before main or any test calls
        // SecurityUtils.getSubject, which has no manager otherwise.
        SecurityUtils.setSecurityManager(new DefaultSecurityManager(new SignInRealm()));
    }

    /**
     * Runs the jobs in order and prints each result as compact JSON. Later steps use the ids that
     * earlier steps stored.
     */
    public static void main(String[] args) throws Exception {
        Ioc ioc = ioc();
        Dao dao = ioc.get(Dao.class, "dao");
        setUp(dao);
        login("admin");
        EvaluateService evaluateService = ioc.getByType(EvaluateService.class);
        EvaluateApplyService applyService = ioc.getByType(EvaluateApplyService.class);

        Evaluate evaluate = evaluation("2000-01-01 00:00:00", "2999-12-31 23:59:59");
        evaluateService.add(evaluate, List.of(NutMap.NEW().setv("ghid", "union1").setv("number", "3")));
        print("1 add", dao.query(EvaluateQuotaAllocation.class, null));
        // Only one quota row exists at this point, so a fetch with an empty condition finds
        // union1's row.
        EvaluateQuotaAllocation quota = dao.fetch(EvaluateQuotaAllocation.class, Cnd.NEW());
        Evaluate change = new Evaluate();
        change.setId(evaluate.getId());
        change.setName("优秀工会干部");
        evaluateService.edit(change, List.of(NutMap.NEW().setv("id", quota.getId()).setv("number", "5")));
        print("2 edit", dao.fetch(Evaluate.class, evaluate.getId()));
        print("3 pageData", evaluateService.pageData(page(1, 10), Cnd.NEW()));
        print("4 findOne", evaluateService.findOne(evaluate.getId()));
        print("5 getEvaluateList", evaluateService.getEvaluateList(null));

        EvaluateApply apply = apply(dao, evaluate.getId(), "2024-05-01 08:00:00", List.of(file(dao)));
        // The unit audit id is set after the insert, so the update that follows is needed to store
        // it.
        apply.setUnitAuditId(audit(dao, "同意推荐").getId());
        dao.update(apply);
        print("6 pageData", applyService.pageData(page(1, 10), Cnd.NEW()));
        print("7 findOne", applyService.findOne(apply.getId()));
        applyService.doDelete(apply.getId());
        // The counts show what doDelete left of the application and its file.
        print("8 doDelete", "left " + dao.count(EvaluateApply.class) + " applications, " + dao.count(Sys_file.class) + " files");
    }

    static Ioc ioc() throws ClassNotFoundException {
        // "*js" loads the bean definitions from the ioc/ folder, and "*anno" scans io.v.nutz for
        // @IocBean classes such as FileService. Each call builds a new container.
        return new NutIoc(new ComboIocLoader("*js", "ioc/", "*anno", "io.v.nutz"));
    }

    /**
     * Creates the tables anew and inserts the rows that the joins read: two users, a unit, two
     * unions, the audit states and a group of user1 and user2.
     */
    static void setUp(Dao dao) {
        // Passing true drops and recreates every @Table class in the package, so the entity tables
        // start empty.
        Daos.createTablesInPackage(dao, "io.v.nutz", true);
        for (String sql : Files.read("schema.sql").split(";")) {
            // Pieces that are only blank, such as the text after the last semicolon, are skipped.
            if (!sql.isBlank()) {
                dao.execute(Sqls.create(sql));
            }
        }
        for (String table : List.of("sys_user", "sys_unit", "sys_union", "audit_state")) {
            // These tables are emptied so that each run starts with only the rows inserted below,
            // even where schema.sql leaves a table in place.
            dao.clear(table);
        }
        dao.insert("sys_user", Chain.make("id", "admin").add("username", "管理员").add("loginname", "0001"));
        dao.insert("sys_user", Chain.make("id", "user1").add("username", "张三").add("loginname", "1001"));
        dao.insert("sys_unit", Chain.make("id", "unit1").add("name", "信息学院"));
        dao.insert("sys_union", Chain.make("id", "union1").add("unionName", "信息学院分工会"));
        dao.insert("sys_union", Chain.make("id", "union2").add("unionName", "机关分工会"));
        dao.insert("audit_state", Chain.make("stateId", 1).add("stateName", "待审核").add("stateColor", "orange"));
        dao.insert("audit_state", Chain.make("stateId", 2).add("stateName", "已通过").add("stateColor", "green"));
        ActivityUserScope group = new ActivityUserScope();
        group.setGroupId("group1");
        group.setGroupName("教职工组");
        group.setUserId("user1");
        dao.insert(group);
        // The same object is inserted again with only the user changed, so group1 gets one row for
        // user1 and one for user2, both named 教职工组.
        group.setUserId("user2");
        dao.insert(group);
    }

    static void login(String userId) {
        // Signs out any earlier subject first; SignInRealm accepts any password, so only the user
        // id matters.
        SecurityUtils.getSubject().logout();
        SecurityUtils.getSubject().login(new UsernamePasswordToken(userId, "password"));
    }

    static PageForm page(int pageNumber, int pageSize) {
        PageForm form = new PageForm();
        form.setPageNumber(pageNumber);
        form.setPageSize(pageSize);
        return form;
    }

    /** An evaluation of group1, not stored yet. */
    static Evaluate evaluation(String startTime, String endTime) {
        Evaluate evaluate = new Evaluate();
        evaluate.setName("优秀教职工");
        evaluate.setGroupId("group1");
        evaluate.setStartTime(startTime);
        evaluate.setEndTime(endTime);
        return evaluate;
    }

    static Audit audit(Dao dao, String opinion) {
        Audit audit = new Audit();
        audit.setOpinion(opinion);
        // dao.insert returns the audit with the id that @PrevInsert filled, which callers set on
        // an application.
        return dao.insert(audit);
    }

    /** A stored file record whose file is written to a temporary path. */
    static Sys_file file(Dao dao) throws IOException {
        // The file is written to the system's temporary folder, and its path is kept so that a
        // delete can remove it from disk.
        File stored = File.createTempFile("award", ".txt");
        Files.write(stored, "获奖证书");
        Sys_file file = new Sys_file();
        file.setFilepath(stored.getPath());
        return dao.insert(file);
    }

    /** A stored application of user1 in unit1 and union1, in state 1, with the given files. */
    static EvaluateApply apply(Dao dao, String evaluateId, String applyTime, List<Sys_file> files) {
        EvaluateApply apply = new EvaluateApply();
        apply.setEvaluateId(evaluateId);
        apply.setUserId("user1");
        apply.setUnitId("unit1");
        apply.setUnionId("union1");
        apply.setStateId(1);
        apply.setApplyTime(applyTime);
        // The files may be null, as several tests pass, giving an application without attachments.
        apply.setFiles(files);
        return dao.insert(apply);
    }

    private static void print(String job, Object result) {
        System.out.println(job + ": " + Json.toJson(result, JsonFormat.compact()));
    }
}
