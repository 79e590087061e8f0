/*
 * Maps one row of the activity_user_scope table: a group of users that an evaluation is open to,
 * its name and a user in it.
 */
package io.v.nutz.activity.models;

import lombok.Data;

import org.nutz.dao.entity.annotation.ColDefine;
import org.nutz.dao.entity.annotation.ColType;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Comment;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Table;

/**
 * 活动的用户分组表
 */
@Table("activity_user_scope")
@Data
public class ActivityUserScope {
    @Column
    @Name
    @ColDefine(type = ColType.VARCHAR, width = 32)
    private String groupId;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 100)
    @Comment("分组名称")
    private String groupName;

    @Column
    @ColDefine(type = ColType.VARCHAR, width = 32)
    @Comment("用户id")
    private String userId;
}
