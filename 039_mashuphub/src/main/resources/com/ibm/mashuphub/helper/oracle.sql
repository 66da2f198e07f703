CREATE TABLE objects (objectid INTEGER NOT NULL PRIMARY KEY, creatorid VARCHAR2(255), title VARCHAR2(200), description VARCHAR2(1000), url VARCHAR2(4000), saved INTEGER DEFAULT 0, pub INTEGER DEFAULT 0, trackedpermission INTEGER DEFAULT 0, trackable INTEGER DEFAULT 0, pluginid INTEGER, objecttype VARCHAR2(100), concept VARCHAR2(4000), implementation VARCHAR2(4000), timestamp NUMBER(19), version VARCHAR2(100), lifetime INTEGER DEFAULT 0, uuid VARCHAR2(100), acf VARCHAR2(1) DEFAULT 'N', httpmethod INTEGER DEFAULT 0, creationtime NUMBER(19), mimetype VARCHAR2(255), status INTEGER DEFAULT 0, revision INTEGER DEFAULT 0, lastimportts NUMBER(19), lastimportededitts NUMBER(19))/
CREATE SEQUENCE objects_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER objects_trg BEFORE INSERT ON objects FOR EACH ROW WHEN (new.objectid IS NULL) begin SELECT objects_seq.nextval INTO :new.objectid FROM dual; end;;/
CREATE INDEX objects_uuid ON objects (uuid)/
CREATE INDEX objects_creator ON objects (creatorid)/
CREATE TABLE objectdata (objectid INTEGER NOT NULL PRIMARY KEY, rating FLOAT DEFAULT 0, totalvotes INTEGER DEFAULT 0, totalvoters INTEGER DEFAULT 0, numcomments INTEGER DEFAULT 0, hits INTEGER DEFAULT 0)/
CREATE TABLE objectmeta (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, pluginid INTEGER, name VARCHAR2(255), value VARCHAR2(4000), label VARCHAR2(255), adminmeta VARCHAR2(1) DEFAULT 'N', creatorid VARCHAR2(255), creationtime NUMBER(19), updatedby VARCHAR2(255), lastmodified NUMBER(19), displayable VARCHAR2(1) DEFAULT 'Y', metaorder INTEGER DEFAULT 0)/
CREATE SEQUENCE objectmeta_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER objectmeta_trg BEFORE INSERT ON objectmeta FOR EACH ROW WHEN (new.id IS NULL) begin SELECT objectmeta_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE acls (objectid INTEGER NOT NULL, username VARCHAR2(255), groupname VARCHAR2(255), r INTEGER DEFAULT 0, e INTEGER DEFAULT 0, a INTEGER DEFAULT 0)/
CREATE INDEX acls_objectid ON acls (objectid)/
CREATE TABLE associations (objectid0 INTEGER NOT NULL, objectid1 INTEGER NOT NULL, creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE TABLE categorynames (categoryid INTEGER NOT NULL PRIMARY KEY, categoryname VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE categorynames_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER categorynames_trg BEFORE INSERT ON categorynames FOR EACH ROW WHEN (new.categoryid IS NULL) begin SELECT categorynames_seq.nextval INTO :new.categoryid FROM dual; end;;/
CREATE TABLE categories (categoryid INTEGER NOT NULL, objectid INTEGER NOT NULL, creatorid VARCHAR2(255), timestamp NUMBER(19))/
CREATE TABLE comments (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, commenttitle VARCHAR2(255), commenttext VARCHAR2(4000), creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE comments_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER comments_trg BEFORE INSERT ON comments FOR EACH ROW WHEN (new.id IS NULL) begin SELECT comments_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE keywords (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, keywords VARCHAR2(4000), creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE keywords_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER keywords_trg BEFORE INSERT ON keywords FOR EACH ROW WHEN (new.id IS NULL) begin SELECT keywords_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE favorites (objectid INTEGER NOT NULL, creatorid VARCHAR2(255), version VARCHAR2(100))/
CREATE TABLE ratings (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, ratingvalue INTEGER, creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE ratings_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER ratings_trg BEFORE INSERT ON ratings FOR EACH ROW WHEN (new.id IS NULL) begin SELECT ratings_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tags (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, creatorid VARCHAR2(255), tagname VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE tags_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tags_trg BEFORE INSERT ON tags FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tags_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE feeddependencies (objectid0 INTEGER NOT NULL, objectid1 INTEGER NOT NULL, creatorid VARCHAR2(255), title1 VARCHAR2(200), direct INTEGER DEFAULT 1, timestamp NUMBER(19), version VARCHAR2(100))/
CREATE TABLE feedcontrol (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, ratelimit VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE feedcontrol_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER feedcontrol_trg BEFORE INSERT ON feedcontrol FOR EACH ROW WHEN (new.id IS NULL) begin SELECT feedcontrol_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE connections (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, creatorid VARCHAR2(255), cname VARCHAR2(255), username VARCHAR2(255), password VARCHAR2(1000), data CLOB, active INTEGER DEFAULT 1, type INTEGER DEFAULT 0, config CLOB)/
CREATE SEQUENCE connections_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER connections_trg BEFORE INSERT ON connections FOR EACH ROW WHEN (new.id IS NULL) begin SELECT connections_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmpconnections (id INTEGER NOT NULL, objectid INTEGER, creatorid VARCHAR2(255), cname VARCHAR2(255), username VARCHAR2(255), password VARCHAR2(1000), data CLOB, active INTEGER DEFAULT 1, type INTEGER DEFAULT 0, config CLOB, editorid VARCHAR2(255))/
CREATE SEQUENCE tmpconnections_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmpconnections_trg BEFORE INSERT ON tmpconnections FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmpconnections_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE db_conns (id INTEGER NOT NULL PRIMARY KEY, creatorid VARCHAR2(255), name VARCHAR2(255), alias VARCHAR2(255), objectid INTEGER, dbtype VARCHAR2(100), dbname VARCHAR2(255), dbhost VARCHAR2(255), dbport VARCHAR2(50), dbusr VARCHAR2(255), dbpwd VARCHAR2(1000), dbsrv VARCHAR2(255), dburl VARCHAR2(1000), dbjndi VARCHAR2(255), dbproperties VARCHAR2(4000), timestamp NUMBER(19) DEFAULT 0, version VARCHAR2(100), uuid VARCHAR2(100) NOT NULL)/
CREATE SEQUENCE db_conns_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER db_conns_trg BEFORE INSERT ON db_conns FOR EACH ROW WHEN (new.id IS NULL) begin SELECT db_conns_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmpdb_conns (id INTEGER NOT NULL, creatorid VARCHAR2(255), name VARCHAR2(255), alias VARCHAR2(255), objectid INTEGER, dbtype VARCHAR2(100), dbname VARCHAR2(255), dbhost VARCHAR2(255), dbport VARCHAR2(50), dbusr VARCHAR2(255), dbpwd VARCHAR2(1000), dbsrv VARCHAR2(255), dburl VARCHAR2(1000), dbjndi VARCHAR2(255), dbproperties VARCHAR2(4000), timestamp NUMBER(19) DEFAULT 0, version VARCHAR2(100), uuid VARCHAR2(100) NOT NULL, editorid VARCHAR2(255))/
CREATE SEQUENCE tmpdb_conns_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmpdb_conns_trg BEFORE INSERT ON tmpdb_conns FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmpdb_conns_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE params (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, parametername VARCHAR2(255), parametertype VARCHAR2(100), defaultvalue VARCHAR2(4000), displayname VARCHAR2(255), helptext VARCHAR2(1000), parameterorder INTEGER DEFAULT 0, prompt VARCHAR2(10), optional VARCHAR2(10), creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE params_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER params_trg BEFORE INSERT ON params FOR EACH ROW WHEN (new.id IS NULL) begin SELECT params_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmpparams (id INTEGER NOT NULL, objectid INTEGER NOT NULL, parametername VARCHAR2(255), parametertype VARCHAR2(100), defaultvalue VARCHAR2(4000), displayname VARCHAR2(255), helptext VARCHAR2(1000), parameterorder INTEGER DEFAULT 0, prompt VARCHAR2(10), optional VARCHAR2(10), creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100), editorid VARCHAR2(255))/
CREATE SEQUENCE tmpparams_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmpparams_trg BEFORE INSERT ON tmpparams FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmpparams_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE plugins (pluginid INTEGER NOT NULL PRIMARY KEY, name VARCHAR2(255), dir VARCHAR2(255), editor VARCHAR2(255), generator VARCHAR2(255), collection VARCHAR2(255), collectionname VARCHAR2(255), objecttype VARCHAR2(100), description VARCHAR2(1000), icon16path VARCHAR2(255), icon32path VARCHAR2(255), icon64path VARCHAR2(255), creatorid VARCHAR2(255), category VARCHAR2(100), timestamp NUMBER(19), version VARCHAR2(100), classname VARCHAR2(255), manifestversion VARCHAR2(50), issysplugin INTEGER DEFAULT 0, pluginstate INTEGER DEFAULT 0)/
CREATE TABLE plugindata (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, pluginid INTEGER, name VARCHAR2(255), value CLOB, creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE plugindata_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER plugindata_trg BEFORE INSERT ON plugindata FOR EACH ROW WHEN (new.id IS NULL) begin SELECT plugindata_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmpplugindata (id INTEGER NOT NULL, objectid INTEGER, pluginid INTEGER, name VARCHAR2(255), value CLOB, creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100), editorid VARCHAR2(255))/
CREATE SEQUENCE tmpplugindata_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmpplugindata_trg BEFORE INSERT ON tmpplugindata FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmpplugindata_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE pluginresources (id INTEGER NOT NULL PRIMARY KEY, pluginid INTEGER, name VARCHAR2(255), value BLOB, mimetype VARCHAR2(255), description VARCHAR2(1000), timestamp NUMBER(19), version VARCHAR2(100), uuid VARCHAR2(100))/
CREATE SEQUENCE pluginresources_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER pluginresources_trg BEFORE INSERT ON pluginresources FOR EACH ROW WHEN (new.id IS NULL) begin SELECT pluginresources_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmppluginresources (id INTEGER NOT NULL, pluginid INTEGER, name VARCHAR2(255), value BLOB, mimetype VARCHAR2(255), description VARCHAR2(1000), timestamp NUMBER(19), version VARCHAR2(100), uuid VARCHAR2(100), editorid VARCHAR2(255))/
CREATE SEQUENCE tmppluginresources_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmppluginresources_trg BEFORE INSERT ON tmppluginresources FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmppluginresources_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE pluginresourcealiases (id INTEGER NOT NULL PRIMARY KEY, name VARCHAR2(255), resourcetype VARCHAR2(100), pluginid INTEGER, rid INTEGER, version VARCHAR2(100), timestamp NUMBER(19), uuid VARCHAR2(100))/
CREATE SEQUENCE pluginresourcealiases_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER pluginresourcealiases_trg BEFORE INSERT ON pluginresourcealiases FOR EACH ROW WHEN (new.id IS NULL) begin SELECT pluginresourcealiases_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmppluginresourcealiases (id INTEGER NOT NULL, name VARCHAR2(255), resourcetype VARCHAR2(100), pluginid INTEGER, rid INTEGER, version VARCHAR2(100), timestamp NUMBER(19), uuid VARCHAR2(100), editorid VARCHAR2(255))/
CREATE SEQUENCE tmppluginresourcealiases_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmppluginresourcealiases_trg BEFORE INSERT ON tmppluginresourcealiases FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmppluginresourcealiases_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE resources (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER NOT NULL, content BLOB, mimetype VARCHAR2(255), filename VARCHAR2(1000), timestamp NUMBER(19))/
CREATE SEQUENCE resources_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER resources_trg BEFORE INSERT ON resources FOR EACH ROW WHEN (new.id IS NULL) begin SELECT resources_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmpresources (id INTEGER NOT NULL, objectid INTEGER NOT NULL, content BLOB, mimetype VARCHAR2(255), filename VARCHAR2(1000), timestamp NUMBER(19), editorid VARCHAR2(255))/
CREATE SEQUENCE tmpresources_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmpresources_trg BEFORE INSERT ON tmpresources FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmpresources_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE tmpobjects (objectid INTEGER NOT NULL, creatorid VARCHAR2(255), startedit NUMBER(19), lastupdate NUMBER(19), editorid VARCHAR2(255))/
CREATE TABLE tmprc (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, editorid VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE tmprc_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER tmprc_trg BEFORE INSERT ON tmprc FOR EACH ROW WHEN (new.id IS NULL) begin SELECT tmprc_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE revisions (id INTEGER NOT NULL PRIMARY KEY, revisionid INTEGER NOT NULL, objectid INTEGER NOT NULL, created NUMBER(19), lastsave NUMBER(19), version VARCHAR2(100), revcomment VARCHAR2(1000), revxml BLOB)/
CREATE SEQUENCE revisions_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER revisions_trg BEFORE INSERT ON revisions FOR EACH ROW WHEN (new.id IS NULL) begin SELECT revisions_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE systemdata (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, pluginid INTEGER, name VARCHAR2(255), value VARCHAR2(4000), creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE SEQUENCE systemdata_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER systemdata_trg BEFORE INSERT ON systemdata FOR EACH ROW WHEN (new.id IS NULL) begin SELECT systemdata_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE users (username VARCHAR2(255) NOT NULL PRIMARY KEY, fullname VARCHAR2(255), password VARCHAR2(255), email VARCHAR2(255), permissions INTEGER DEFAULT 1, creatorid VARCHAR2(255), timestamp NUMBER(19), reportemail INTEGER DEFAULT 0, creationtime NUMBER(19))/
CREATE TABLE groups (id INTEGER NOT NULL PRIMARY KEY, groupname VARCHAR2(255), creatorid VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE groups_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER groups_trg BEFORE INSERT ON groups FOR EACH ROW WHEN (new.id IS NULL) begin SELECT groups_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE sessions (id INTEGER NOT NULL PRIMARY KEY, username VARCHAR2(255), sessionid VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE sessions_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER sessions_trg BEFORE INSERT ON sessions FOR EACH ROW WHEN (new.id IS NULL) begin SELECT sessions_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE events (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, creatorid VARCHAR2(255), type INTEGER, timestamp NUMBER(19))/
CREATE SEQUENCE events_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER events_trg BEFORE INSERT ON events FOR EACH ROW WHEN (new.id IS NULL) begin SELECT events_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE urlinfo (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, url VARCHAR2(4000), timestamp NUMBER(19))/
CREATE SEQUENCE urlinfo_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER urlinfo_trg BEFORE INSERT ON urlinfo FOR EACH ROW WHEN (new.id IS NULL) begin SELECT urlinfo_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE trackingconfig (id INTEGER NOT NULL PRIMARY KEY, type INTEGER DEFAULT 0, host VARCHAR2(1000), vname VARCHAR2(255), vpk VARCHAR2(255), creatorid VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE trackingconfig_seq START WITH 2 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER trackingconfig_trg BEFORE INSERT ON trackingconfig FOR EACH ROW WHEN (new.id IS NULL) begin SELECT trackingconfig_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE trackedexternal (objectid INTEGER NOT NULL, pluginid INTEGER, serviceid VARCHAR2(255), parameters VARCHAR2(4000), endpoint VARCHAR2(4000), creatorid VARCHAR2(255), timestamp NUMBER(19), version VARCHAR2(100))/
CREATE TABLE trackedlocal (id INTEGER NOT NULL PRIMARY KEY, objectid INTEGER, serviceid VARCHAR2(255), creatorid VARCHAR2(255), timestamp NUMBER(19))/
CREATE SEQUENCE trackedlocal_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE/
CREATE TRIGGER trackedlocal_trg BEFORE INSERT ON trackedlocal FOR EACH ROW WHEN (new.id IS NULL) begin SELECT trackedlocal_seq.nextval INTO :new.id FROM dual; end;;/
CREATE TABLE jdbcdrivers (dbproductname VARCHAR2(255) NOT NULL PRIMARY KEY, driverclass VARCHAR2(255), urlformat VARCHAR2(1000), dbproperties VARCHAR2(4000), jarfilenames VARCHAR2(4000), driversupport VARCHAR2(100))
