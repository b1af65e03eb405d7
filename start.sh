#!/usr/bin/env bash
# Starts the app as its users do: the backend stand-in (stubs/backend) on this machine, then the launcher
# activity under Robolectric. Prints the texts of the screen it reaches and saves target/start.png.
set -euo pipefail
cd "$(dirname "$0")"
bash setup.sh
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/classes:$(cat target/cp.txt)" backend.BackendServer &
trap 'kill $!' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=StartTest | grep -aoE '(SCREEN|DIALOG).*'
echo "picture: target/start.png"
