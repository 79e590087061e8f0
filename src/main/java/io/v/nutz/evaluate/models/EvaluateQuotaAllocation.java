/*
 * Maps one row of the evaluate_quota_allocation table: how many places one union has in one
 * evaluation.
 */
package io.v.nutz.evaluate.models;

import lombok.Data;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;

/**
 * 评优评先的工会名额分配表
 */
@Table("evaluate_quota_allocation")
@Data
public class EvaluateQuotaAllocation {
    @Column
    @Name
    @ColDefine(type = ColType.VARCHAR, width = 32)
    private String id;

    /**
     * Id of the Evaluate row these places belong to, 32 characters wide like that id.
     */
    @Column
    @ColDefine(type = ColType.VARCHAR, width = 32)
    @Comment("评优评先活动id")
    private String evaluateId;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 32)
    @Comment("工会id")
    private String unionId;

    /**
     * The count of places, kept as text, for example "3" taken from a quota map's number key.
     */
    @Column
    @ColDefine(type = ColType.VARCHAR, width = 20)
    @Comment("名额")
    private String number;
}
