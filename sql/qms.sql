-- QMS 数据库 qms 的表结构与初始数据（两个服务共用；Activiti 的 ACT_* 表由工作流服务启动时建立）
SET NAMES utf8mb4;


-- 用户信息表
create table if not exists sys_user (
  user_id       bigint(20)    not null auto_increment  comment '用户ID',
  dept_id       bigint(20)    default null             comment '部门ID',
  user_name     varchar(64)   not null                 comment '用户账号',
  nick_name     varchar(64)   default ''               comment '用户昵称',
  email         varchar(128)  default ''               comment '用户邮箱',
  password      varchar(100)  default ''               comment '密码',
  status        char(1)       default '0'              comment '帐号状态（0正常 1停用/离职）',
  connect_user  varchar(64)   default null             comment '离职交接人账号',
  data_scope    varchar(32)   default null             comment '数据范围',
  create_by     varchar(64)   default ''               comment '创建者',
  create_time   datetime                               comment '创建时间',
  update_by     varchar(64)   default ''               comment '更新者',
  update_time   datetime                               comment '更新时间',
  primary key (user_id),
  key idx_sys_user_name (user_name),
  key idx_sys_user_dept (dept_id)
) engine=innodb default charset=utf8mb4 comment = '用户信息表';

-- 部门表
create table if not exists sys_dept (
  dept_id       bigint(20)    not null auto_increment  comment '部门ID',
  parent_id     bigint(20)    default -1               comment '父部门ID',
  ancestors     varchar(1000) default ''               comment '祖级列表',
  dept_name     varchar(100)  default ''               comment '部门名称',
  dept_code     varchar(100)  default ''               comment '部门编码',
  status        char(1)       default '0'              comment '部门状态（0正常 1停用）',
  external_id   varchar(64)   default null             comment '外部系统ID',
  data_scope    varchar(32)   default null             comment '数据范围',
  create_by     varchar(64)   default ''               comment '创建者',
  create_time   datetime                               comment '创建时间',
  update_by     varchar(64)   default ''               comment '更新者',
  update_time   datetime                               comment '更新时间',
  primary key (dept_id),
  key idx_sys_dept_external (external_id)
) engine=innodb default charset=utf8mb4 comment = '部门表';

-- 岗位信息表
create table if not exists sys_post (
  post_id       bigint(20)    not null auto_increment  comment '岗位ID',
  post_code     varchar(64)   not null                 comment '岗位编码',
  post_name     varchar(64)   not null                 comment '岗位名称',
  status        char(1)       default '0'              comment '状态（0正常 1停用）',
  external_id   varchar(64)   default null             comment '外部系统岗位ID',
  create_by     varchar(64)   default ''               comment '创建者',
  create_time   datetime                               comment '创建时间',
  update_by     varchar(64)   default ''               comment '更新者',
  update_time   datetime                               comment '更新时间',
  primary key (post_id)
) engine=innodb default charset=utf8mb4 comment = '岗位信息表';

-- 用户与岗位关联表
create table if not exists sys_user_post (
  user_id   bigint(20) not null comment '用户ID',
  post_id   bigint(20) not null comment '岗位ID',
  primary key (user_id, post_id)
) engine=innodb default charset=utf8mb4 comment = '用户与岗位关联表';

-- 角色信息表
create table if not exists sys_role (
  role_id       bigint(20)    not null auto_increment  comment '角色ID',
  role_key      varchar(100)  not null                 comment '角色权限字符串',
  data_scope    varchar(32)   default null             comment '数据范围',
  primary key (role_id)
) engine=innodb default charset=utf8mb4 comment = '角色信息表';

-- 用户和角色关联表
create table if not exists sys_user_role (
  user_id   bigint(20) not null comment '用户ID',
  role_id   bigint(20) not null comment '角色ID',
  primary key (user_id, role_id)
) engine=innodb default charset=utf8mb4 comment = '用户和角色关联表';

-- 菜单权限表
create table if not exists sys_menu (
  menu_id       bigint(20)    not null auto_increment  comment '菜单ID',
  menu_name     varchar(50)   not null                 comment '菜单名称',
  parent_id     bigint(20)    default 0                comment '父菜单ID',
  perms         varchar(100)  default null             comment '权限标识',
  primary key (menu_id)
) engine=innodb default charset=utf8mb4 comment = '菜单权限表';

-- 角色和菜单关联表
create table if not exists sys_role_menu (
  role_id   bigint(20) not null comment '角色ID',
  menu_id   bigint(20) not null comment '菜单ID',
  primary key (role_id, menu_id)
) engine=innodb default charset=utf8mb4 comment = '角色和菜单关联表';

-- 部门和菜单关联表
create table if not exists sys_dept_menu (
  dept_id   bigint(20) not null comment '部门ID',
  menu_id   bigint(20) not null comment '菜单ID',
  primary key (dept_id, menu_id)
) engine=innodb default charset=utf8mb4 comment = '部门和菜单关联表';

-- 用户和菜单关联表
create table if not exists sys_user_menu (
  user_id   bigint(20) not null comment '用户ID',
  menu_id   bigint(20) not null comment '菜单ID',
  primary key (user_id, menu_id)
) engine=innodb default charset=utf8mb4 comment = '用户和菜单关联表';

-- 参数配置表
create table if not exists sys_config (
  config_id     int(5)        not null auto_increment  comment '参数主键',
  config_name   varchar(100)  default ''               comment '参数名称',
  config_key    varchar(100)  default ''               comment '参数键名',
  config_value  varchar(500)  default ''               comment '参数键值',
  primary key (config_id),
  unique key uk_sys_config_key (config_key)
) engine=innodb default charset=utf8mb4 comment = '参数配置表';

-- 操作日志记录
create table if not exists sys_oper_log (
  oper_id        bigint(20)     not null auto_increment  comment '日志主键',
  title          varchar(50)    default ''               comment '模块标题',
  business_type  int(2)         default 0                comment '业务类型（0其它 1新增 2修改 3删除）',
  method         varchar(200)   default ''               comment '方法名称',
  oper_name      varchar(64)    default ''               comment '操作人员',
  oper_url       varchar(255)   default ''               comment '请求URL',
  oper_param     text                                    comment '请求参数',
  json_result    text                                    comment '返回参数',
  status         int(1)         default 0                comment '操作状态（0正常 1异常）',
  error_msg      varchar(2000)  default ''               comment '错误消息',
  oper_time      datetime                                comment '操作时间',
  primary key (oper_id)
) engine=innodb default charset=utf8mb4 comment = '操作日志记录';

-- 初始数据：根部门、管理员 admin、无任何权限的 qa01（密码均为 admin123）、管理员角色、参数
insert ignore into sys_dept (dept_id, parent_id, ancestors, dept_name, dept_code, status, create_by, create_time)
values (100, -1, '-1', 'QMS', 'qms', '0', 'admin', sysdate());

insert ignore into sys_user (user_id, dept_id, user_name, nick_name, email, password, status, create_by, create_time)
values (1, 100, 'admin', '管理员', 'admin@qms.local', '$2a$10$YW7Z8GxwdVpb4xsrrihiv.HroRa8bWLlOPcNRreSg81W.ETHTqqRC', '0', 'admin', sysdate()),
       (2, 100, 'qa01', '质量员01', 'qa01@qms.local', '$2a$10$YW7Z8GxwdVpb4xsrrihiv.HroRa8bWLlOPcNRreSg81W.ETHTqqRC', '0', 'admin', sysdate());

insert ignore into sys_role (role_id, role_key) values (1, 'admin');
insert ignore into sys_user_role (user_id, role_id) values (1, 1);

insert ignore into sys_config (config_id, config_name, config_key, config_value)
values (1, '企业微信消息推送关闭', 'flow_qywx_close', '0'),
       (2, '用户管理-账号初始密码', 'sys.user.initPassword', '123456');

-- 序列、邮箱服务、公告、数据字典、登录日志

-- 序列表
CREATE TABLE IF NOT EXISTS sys_seq (
  id            bigint(20)   NOT NULL AUTO_INCREMENT COMMENT '序列ID',
  seq_name      varchar(100) DEFAULT NULL COMMENT '序列名称',
  prefix        varchar(50)  NOT NULL COMMENT '前缀',
  len           int(11)      DEFAULT NULL COMMENT '序号长度',
  next_seq      int(11)      NOT NULL DEFAULT 0 COMMENT '下一序号（0 视为 1）',
  ymd_rule      varchar(10)  DEFAULT NULL COMMENT '日期规则（Y、YM、YMD）',
  curr_date     datetime     DEFAULT NULL COMMENT '当前日期',
  create_id     varchar(64)  DEFAULT NULL COMMENT '创建者账号',
  create_by     varchar(64)  DEFAULT NULL COMMENT '创建者',
  create_time   datetime     DEFAULT NULL COMMENT '创建时间',
  update_by     varchar(64)  DEFAULT NULL COMMENT '更新者',
  update_time   datetime     DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='序列表';

-- 邮箱服务信息表
CREATE TABLE IF NOT EXISTS sys_email_info (
  id            varchar(64)  NOT NULL COMMENT '主键',
  mark          varchar(64)  DEFAULT NULL COMMENT '邮箱标识',
  host          varchar(255) DEFAULT NULL COMMENT 'SMTP服务器地址',
  port          int(11)      DEFAULT NULL COMMENT 'SMTP端口',
  username      varchar(255) DEFAULT NULL COMMENT '邮箱账号',
  password      varchar(255) DEFAULT NULL COMMENT '邮箱密码',
  protocol      varchar(20)  DEFAULT NULL COMMENT '协议',
  status        char(1)      DEFAULT NULL COMMENT '状态（0启用 1禁用）',
  remark        varchar(500) DEFAULT NULL COMMENT '备注',
  create_id     varchar(64)  DEFAULT NULL COMMENT '创建者账号',
  create_by     varchar(64)  DEFAULT NULL COMMENT '创建者',
  create_time   datetime     DEFAULT NULL COMMENT '创建时间',
  update_by     varchar(64)  DEFAULT NULL COMMENT '更新者',
  update_time   datetime     DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='邮箱服务信息表';

-- 通知公告表
CREATE TABLE IF NOT EXISTS sys_notice (
  notice_id       bigint(20)   NOT NULL AUTO_INCREMENT COMMENT '公告ID',
  notice_title    varchar(100) NOT NULL COMMENT '公告标题',
  notice_type     char(1)      DEFAULT NULL COMMENT '公告类型（1通知 2公告）',
  notice_content  longtext     DEFAULT NULL COMMENT '公告内容',
  views           int(11)      NOT NULL DEFAULT 0 COMMENT '浏览量',
  create_id       varchar(64)  DEFAULT NULL COMMENT '创建者账号',
  create_by       varchar(64)  DEFAULT NULL COMMENT '创建者',
  create_time     datetime     DEFAULT NULL COMMENT '创建时间',
  update_by       varchar(64)  DEFAULT NULL COMMENT '更新者',
  update_time     datetime     DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (notice_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='通知公告表';

-- 系统数据字典表
CREATE TABLE IF NOT EXISTS sys_category (
  category_id     varchar(64)  NOT NULL COMMENT '字典ID',
  category_name   varchar(100) DEFAULT NULL COMMENT '字典名称',
  category_code   varchar(100) DEFAULT NULL COMMENT '字典编码',
  create_id       varchar(64)  DEFAULT NULL COMMENT '创建者账号',
  create_by       varchar(64)  DEFAULT NULL COMMENT '创建者',
  create_time     datetime     DEFAULT NULL COMMENT '创建时间',
  update_by       varchar(64)  DEFAULT NULL COMMENT '更新者',
  update_time     datetime     DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (category_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统数据字典表';

-- 系统访问记录（登录日志）
CREATE TABLE IF NOT EXISTS sys_logininfor (
  info_id         bigint(20)   NOT NULL AUTO_INCREMENT COMMENT '访问ID',
  user_name       varchar(64)  DEFAULT NULL COMMENT '用户账号',
  status          char(1)      DEFAULT '0' COMMENT '登录状态（0成功 1失败）',
  msg             varchar(255) DEFAULT NULL COMMENT '提示信息',
  login_time      datetime     DEFAULT NULL COMMENT '访问时间',
  PRIMARY KEY (info_id),
  KEY idx_sys_logininfor_login_time (login_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统访问记录';

-- 数据权限：规则权限、字段权限，以及用户、部门、角色的授权关联

-- 数据权限-规则权限
CREATE TABLE IF NOT EXISTS permissions_data_rules (
  permission_id   bigint(20)   NOT NULL AUTO_INCREMENT COMMENT '权限ID',
  menu_id         bigint(20)   DEFAULT NULL COMMENT '菜单ID',
  perms           varchar(100) DEFAULT NULL COMMENT '权限标识',
  joiner          varchar(10)  DEFAULT NULL COMMENT '逻辑',
  rule_column     varchar(100) DEFAULT NULL COMMENT '规则名称',
  rule_conditions varchar(20)  DEFAULT NULL COMMENT '规则条件',
  rule_name       varchar(100) DEFAULT NULL COMMENT '规则字段',
  rule_value      varchar(500) DEFAULT NULL COMMENT '规则值',
  status          char(1)      DEFAULT '0' COMMENT '状态（0正常 1停用）',
  PRIMARY KEY (permission_id),
  KEY idx_permissions_data_rules_menu (menu_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据权限-规则权限';

-- 数据权限-字段权限
CREATE TABLE IF NOT EXISTS permissions_data_field (
  permission_id   bigint(20)   NOT NULL AUTO_INCREMENT COMMENT '权限ID',
  menu_id         bigint(20)   DEFAULT NULL COMMENT '菜单ID',
  perms           varchar(100) DEFAULT NULL COMMENT '权限标识',
  field_column    varchar(100) DEFAULT NULL COMMENT '字段名称',
  field_name      varchar(100) DEFAULT NULL COMMENT '字段别名',
  field_describe  varchar(500) DEFAULT NULL COMMENT '字段描述',
  encryption      char(1)      DEFAULT NULL COMMENT '加密',
  status          char(1)      DEFAULT '0' COMMENT '状态（0正常 1停用）',
  PRIMARY KEY (permission_id),
  KEY idx_permissions_data_field_menu (menu_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据权限-字段权限';

-- 用户数据权限-规则权限关联
CREATE TABLE IF NOT EXISTS sys_user_permissions (
  user_id       bigint(20) NOT NULL COMMENT '用户ID',
  menu_id       bigint(20) NOT NULL COMMENT '菜单ID',
  permission_id bigint(20) NOT NULL COMMENT '规则权限ID',
  PRIMARY KEY (user_id, menu_id, permission_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户数据权限-规则权限关联';

-- 部门数据权限-规则权限关联
CREATE TABLE IF NOT EXISTS sys_dept_permissions (
  dept_id       bigint(20) NOT NULL COMMENT '部门ID',
  menu_id       bigint(20) NOT NULL COMMENT '菜单ID',
  permission_id bigint(20) NOT NULL COMMENT '规则权限ID',
  PRIMARY KEY (dept_id, menu_id, permission_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部门数据权限-规则权限关联';

-- 角色数据权限-规则权限关联
CREATE TABLE IF NOT EXISTS sys_role_permissions (
  role_id       bigint(20) NOT NULL COMMENT '角色ID',
  menu_id       bigint(20) NOT NULL COMMENT '菜单ID',
  permission_id bigint(20) NOT NULL COMMENT '规则权限ID',
  PRIMARY KEY (role_id, menu_id, permission_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色数据权限-规则权限关联';

-- 用户数据权限-字段权限关联
CREATE TABLE IF NOT EXISTS sys_user_permissions_field (
  user_id       bigint(20) NOT NULL COMMENT '用户ID',
  menu_id       bigint(20) NOT NULL COMMENT '菜单ID',
  permission_id bigint(20) NOT NULL COMMENT '字段权限ID',
  PRIMARY KEY (user_id, menu_id, permission_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户数据权限-字段权限关联';

-- 部门数据权限-字段权限关联
CREATE TABLE IF NOT EXISTS sys_dept_permissions_field (
  dept_id       bigint(20) NOT NULL COMMENT '部门ID',
  menu_id       bigint(20) NOT NULL COMMENT '菜单ID',
  permission_id bigint(20) NOT NULL COMMENT '字段权限ID',
  PRIMARY KEY (dept_id, menu_id, permission_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部门数据权限-字段权限关联';

-- 角色数据权限-字段权限关联
CREATE TABLE IF NOT EXISTS sys_role_permissions_field (
  role_id       bigint(20) NOT NULL COMMENT '角色ID',
  menu_id       bigint(20) NOT NULL COMMENT '菜单ID',
  permission_id bigint(20) NOT NULL COMMENT '字段权限ID',
  PRIMARY KEY (role_id, menu_id, permission_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色数据权限-字段权限关联';

-- 工作流服务的业务表（Activiti 自己的 ACT_* 表由引擎启动时创建）

-- 工作流表单数据（审批意见）
CREATE TABLE IF NOT EXISTS act_workflow_formdata (
  id                 varchar(64)   NOT NULL COMMENT '主键',
  department_unit    varchar(100)  DEFAULT NULL COMMENT '部门单位',
  department_unitid  varchar(64)   DEFAULT NULL COMMENT '部门单位id',
  first_apply        int(11)       DEFAULT NULL COMMENT '是否首次申请',
  business_key       varchar(255)  DEFAULT NULL COMMENT '业务主键',
  proc_inst_id       varchar(64)   DEFAULT NULL COMMENT '流程实例id',
  task_id            varchar(64)   DEFAULT NULL COMMENT '任务id',
  instance_name      varchar(255)  DEFAULT NULL COMMENT '实例名',
  task_node_name     varchar(255)  DEFAULT NULL COMMENT '任务节点名称',
  is_agree           int(11)       DEFAULT NULL COMMENT '是否同意',
  idea               varchar(2000) DEFAULT NULL COMMENT '审批意见',
  create_id          varchar(64)   DEFAULT NULL COMMENT '创建者账号',
  create_by          varchar(64)   DEFAULT NULL COMMENT '创建者',
  create_time        datetime(3)   DEFAULT NULL COMMENT '创建时间',
  update_by          varchar(64)   DEFAULT NULL COMMENT '更新者',
  update_time        datetime(3)   DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (id),
  KEY idx_formdata_proc_inst (proc_inst_id),
  KEY idx_formdata_task (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='工作流表单数据';

-- 流程节点配置（每个流程定义的每个用户任务一行）
CREATE TABLE IF NOT EXISTS activiti_task_info_config (
  id               varchar(64)  NOT NULL COMMENT '主键',
  node_key         varchar(255) DEFAULT NULL COMMENT '节点key',
  node_name        varchar(255) DEFAULT NULL COMMENT '节点名称',
  node_type        varchar(32)  DEFAULT NULL COMMENT '节点类型（countersign 会签 / compete 竞争）',
  display_order    int(11)      DEFAULT NULL COMMENT '显示顺序',
  deployment_id    varchar(64)  DEFAULT NULL COMMENT '部署id',
  procdef_id       varchar(64)  DEFAULT NULL COMMENT '流程定义id',
  procdef_key      varchar(255) DEFAULT NULL COMMENT '流程定义key',
  procdef_version  int(11)      DEFAULT NULL COMMENT '流程定义版本',
  node_url         varchar(500) DEFAULT NULL COMMENT '审批页面地址',
  node_view_url    varchar(500) DEFAULT NULL COMMENT '查看页面地址',
  PRIMARY KEY (id),
  KEY idx_task_config_deployment (deployment_id),
  KEY idx_task_config_procdef (procdef_id),
  KEY idx_task_config_key (procdef_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流程节点配置';

-- 流程表单配置（每个流程定义一行）
CREATE TABLE IF NOT EXISTS activiti_form_info_config (
  id               varchar(64)  NOT NULL COMMENT '主键',
  deployment_id    varchar(64)  DEFAULT NULL COMMENT '部署id',
  procdef_id       varchar(64)  DEFAULT NULL COMMENT '流程定义id',
  procdef_key      varchar(255) DEFAULT NULL COMMENT '流程定义key',
  procdef_version  int(11)      DEFAULT NULL COMMENT '流程定义版本',
  node_url         varchar(500) DEFAULT NULL COMMENT '表单页面地址',
  node_view_url    varchar(500) DEFAULT NULL COMMENT '表单查看地址',
  PRIMARY KEY (id),
  KEY idx_form_config_deployment (deployment_id),
  KEY idx_form_config_key (procdef_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='流程表单配置';
