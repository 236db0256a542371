-- 移动网关数据表；每次启动执行，已有的表保持不变
CREATE TABLE IF NOT EXISTS mobile_app (
	app_code varchar(64) PRIMARY KEY,
	status varchar(1),
	need_bind varchar(1)
);
CREATE TABLE IF NOT EXISTS mobile_app_version (
	app_code varchar(64),
	version varchar(32),
	status varchar(1),
	PRIMARY KEY (app_code, version)
);
CREATE TABLE IF NOT EXISTS mobile_device (
	id varchar(32) PRIMARY KEY,
	imei varchar(64),
	status varchar(1)
);
CREATE TABLE IF NOT EXISTS mobile_use_device_bind (
	id varchar(32) PRIMARY KEY,
	app_id varchar(64),
	device_id varchar(32),
	user_id varchar(64),
	bind_status varchar(1)
);
CREATE TABLE IF NOT EXISTS mobile_token (
	app_code varchar(64),
	token varchar(64)
);
CREATE TABLE IF NOT EXISTS mobile_command_info (
	id varchar(32) PRIMARY KEY,
	method_name varchar(128),
	service_id varchar(32),
	method_url varchar(512),
	method_type varchar(8)
);
CREATE TABLE IF NOT EXISTS mobile_service_info (
	id varchar(32) PRIMARY KEY,
	service_baseurl varchar(512)
);
CREATE TABLE IF NOT EXISTS mobile_user_log (
	id varchar(32) PRIMARY KEY,
	user_id varchar(64),
	op_content varchar(4000),
	device_id varchar(64),
	app_version_id varchar(32),
	create_time timestamp
);
CREATE TABLE IF NOT EXISTS mobile_update_smart (
	id varchar(32) PRIMARY KEY,
	app_name varchar(128),
	app_version varchar(32),
	smart_version int
);
CREATE TABLE IF NOT EXISTS sys_file_upload (
	id varchar(32) PRIMARY KEY,
	form_id varchar(32)
);
CREATE TABLE IF NOT EXISTS mobile_attachment (
	id varchar(32) PRIMARY KEY,
	attach_name varchar(256),
	attach_blob blob,
	attach_type varchar(64),
	attach_size bigint,
	upload_path varchar(512),
	fastdfs_location varchar(512),
	transform_flag varchar(1),
	source_url varchar(512),
	save_type varchar(16),
	outer_url varchar(512),
	create_time timestamp,
	update_time timestamp
);
