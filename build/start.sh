#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric (its host here) from the
# manifest's launcher against the stand-in server (stubs/server), and reads typed commands from
# standard input: tap <id or text>, drag <id> <points>, type <id> <text>, item <id> <n>, back,
# wait <s>, show, shot <file.png>, broadcast <action>, home, link <uri>, push <json>,
# notification <n>, install <package> <version>, restart, quit. See README.md and
# src/test/java/com/example/businesshall/Device.java.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
# (the C2 exclusion: see pom.xml's surefire argLine)
exec java -Xmx2g -Drobolectric.usePreinstrumentedJars=false -XX:CompileCommand=quiet -XX:CompileCommand=exclude,android.os.Parcel::*readTypedObject -XX:CompileCommand=exclude,android.content.pm.ActivityInfo::'<init>' "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.example.businesshall.Device
