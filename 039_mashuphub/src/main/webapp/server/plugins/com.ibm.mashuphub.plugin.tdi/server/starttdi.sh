#!/bin/sh
# Started by the hub (TDIHelper.launchTDI) with this folder as $1: runs the integration server stand-in
# (standin.tdi.IntegrationServer from the hub's WEB-INF/lib) in the background on the httpPort of
# MIS/MashupIntegrationServer.properties; its output goes to MIS/server.log.
DIR="$1"
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
nohup "$JAVA" -cp "$DIR/../../../../WEB-INF/lib/*" standin.tdi.IntegrationServer "$DIR" > "$DIR/MIS/server.log" 2>&1 &
