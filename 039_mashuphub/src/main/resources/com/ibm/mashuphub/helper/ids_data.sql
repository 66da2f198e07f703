INSERT INTO systemdata (objectid, pluginid, name, value, creatorid, timestamp, version) VALUES (0, 0, 'version', '$version$', '$schema$', $now$, '$version$');
INSERT INTO trackingconfig (id, type, host, vname, vpk, creatorid, timestamp) VALUES (1, 0, '', '', '', '$schema$', $now$);
