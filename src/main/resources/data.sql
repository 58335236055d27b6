-- Password admin, as its MD5.
INSERT INTO system_admin (account, password, nick, avatar, created) VALUES ('admin', '21232f297a57a5a743894a0e4a801fc3', 'Admin', '', CURRENT_TIMESTAMP);
INSERT INTO system_role (name) VALUES ('Super Admin'), ('Operator');
