<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>MashupHub - not installed</title></head>
<body>
<h1>The hub is not installed</h1>
<p>The server configuration file META-INF/config/server.config.ini is missing or cannot be read.
An administrator installs the hub through the installer (after logging in on
<a href="<%= request.getContextPath() %>/secured"><%= request.getContextPath() %>/secured</a>, the actions
<%= request.getContextPath() %>/secured/client/installer/db and .../install with the database settings)
or with DatabaseGeneratorHelper -install (see the README).</p>
</body>
</html>
