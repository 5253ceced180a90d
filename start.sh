#!/usr/bin/env bash
# Starts the app under Robolectric: bash start.sh [google-account-email] < page-messages
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Daccount="${1:-}" \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
    site.chatgpt.sss8512.ansit.host.Start
