/*
 * Maps one row of the evaluate_apply table through Nutz Dao annotations: one person's application
 * for an honor in an evaluation activity. The row also keeps a snapshot of the applicant's
 * profile, their unit's figures and the attached award materials. Lombok @Data generates
 * accessors, equals/hashCode and toString for every field. Other records are linked only by
 * 32-character id strings, with no relations mapped.
 */
package io.v.nutz.evaluate.models;

import io.v.nutz.sys.models.Sys_file;

import java.util.List;

import lombok.Data;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;
import org.nutz.dao.interceptor.annotation.PrevInsert;

/**
 * 评优评先的个人申报表
 *
 */

@Table("evaluate_apply")
@Data
public class EvaluateApply {
    /**
     * These four audit-id columns are public, unlike the rest. Each holds the id of a separate
     * audit record from one reviewing body, as plain VARCHAR(32) with no constraint declared here.
     */
    @Column
    @Comment("单位审核记录id")
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    public String unitAuditId;

    @Column
    @Comment("部门工会审核记录id")
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    public String unionAuditId;

    @Column
    @Comment("同级党组织审核记录id")
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    public String partyAuditId;

    @Column
    @Comment("校工会审核记录id")
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    public String schoolAuditId;

    @Column
    @Name
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @PrevInsert(uu32 = true)
    private String id;


    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32)
    @Comment("评优评先活动id")
    private String  evaluateId;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("荣誉id")
    private String  honorId;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("荣誉类型id")
    private String  honorTypeId;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("申请人")
    private String  userId;

    /**
     * The time is stored as text of up to 50 characters, so the database neither checks it as a
     * date nor sorts it chronologically unless the format is fixed.
     */
    @Column
    @Comment("申请时间")
    @ColDefine(type = ColType.VARCHAR,width = 50)
    private String applyTime;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("工号")
    private String loginname;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 2 )
    @Comment("性别")
    private String userSex;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 10 )
    @Comment("民族")
    private String nation;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 20 )
    @Comment("职务")
    private String position;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 20 )
    @Comment("职称")
    private String jobTitle;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 20 )
    @Comment("政治面貌")
    private String political;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 20 )
    @Comment("在职状态")
    private String userState;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("所属单位")
    private String unitId;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("所属工会")
    private String unionId;

    @Column
    @ColDefine(type = ColType.VARCHAR,width = 32 )
    @Comment("荣誉级别")
    private String honorLevel;

    /**
     * Integer rather than int, so an unset state stays null; the numbers' meanings are not defined
     * in this class.
     */
    @Column
    @ColDefine(type = ColType.INT)
    @Comment("审核状态")
    private Integer stateId;

    @Column
    @ColDefine(type = ColType.TEXT)
    @Comment("曾受何种奖励")
    private String award;

    @Column
    @ColDefine(type = ColType.TEXT)
    @Comment("主要事迹")
    private String deeds;

    // 单位信息
    @Column
    @ColDefine(type = ColType.VARCHAR,width = 20 )
    @Comment("单位负责人")
    private String unitLeader;

    /**
     * Declared as an INT column even though the Java type is Long; the female-staff and member
     * counts below use the same mapping.
     */
    @Column
    @ColDefine(type = ColType.INT)
    @Comment("单位人数")
    private Long unitPeopleNum;

    @Column
    @ColDefine(type = ColType.INT)
    @Comment("单位女职工人数")
    private Long unitFemalePeopleNum;

    @Column
    @ColDefine(type = ColType.INT)
    @Comment("单位会员人数")
    private Long memberNum;

    /*
            附件上传
     */

    /**
     * The files list is stored whole in a single MySQL JSON column, so all
     * attachments are written and read together with the row.
     */
    @Column
    @ColDefine(type = ColType.MYSQL_JSON)
    @Comment("获奖材料")
    private List<Sys_file> files;

}
