/*
 * Maps one row of the evaluate table: an evaluation activity, open to one group of users between
 * its start and end time. The times are text in DateUtil's format, so they compare as strings.
 */
package io.v.nutz.evaluate.models;

import lombok.Data;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;
import org.nutz.dao.interceptor.annotation.PrevInsert;

/**
 * 评优评先活动表
 */
@Table("evaluate")
@Data
public class Evaluate {
    @Column
    @Name
    @ColDefine(type = ColType.VARCHAR, width = 32)
    @PrevInsert(uu32 = true)
    private String id;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 100)
    @Comment("名称")
    private String name;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 32)
    @Comment("可申报的分组id")
    private String groupId;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 50)
    @Comment("开始时间")
    private String startTime;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 50)
    @Comment("结束时间")
    private String endTime;
}
