-- Tables that the SQL of the services joins and no entity maps. The tables of the entities
-- come from Daos.createTablesInPackage.
CREATE TABLE IF NOT EXISTS sys_user (id VARCHAR(32) PRIMARY KEY, username VARCHAR(100), loginname VARCHAR(32));
CREATE TABLE IF NOT EXISTS sys_unit (id VARCHAR(32) PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS sys_union (id VARCHAR(32) PRIMARY KEY, unionName VARCHAR(100));
CREATE TABLE IF NOT EXISTS audit_state (stateId INT PRIMARY KEY, stateName VARCHAR(50), stateColor VARCHAR(20));
CREATE OR REPLACE VIEW `user` AS SELECT * FROM sys_user;
-- A group holds a row for each of its members. The entity names groupId so that a group can be
-- fetched by it, which makes Nutz key the table on groupId alone, so the key becomes the pair.
ALTER TABLE activity_user_scope DROP PRIMARY KEY, ADD PRIMARY KEY (groupId, userId);
