#!/usr/bin/env bash
# Starts the backend stand-in by itself, then the app under Robolectric from its launcher activity
# (LaunchScreenActivity, run by the AppStart test), pointed at the stand-in; saves the screen it reaches
# to target/screenshots/start.png.
# Usage: tools/start.sh [user password [guardians|studio|competition]]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
rm -f target/backend.log
java -cp "target/test-classes:$(cat target/classpath.txt)" backend.Server 0 > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
until [ -s target/backend.log ]; do sleep 0.2; done
url=$(head -1 target/backend.log)
echo "backend stand-in at $url"
login=()
[ $# -ge 2 ] && login=(-Dstart.user="$1" -Dstart.password="$2")
[ $# -ge 3 ] && login+=(-Dstart.role="$3")
mvn -B -q surefire:test -Dtest=AppStart -Ddancebugs.backend="$url" "${login[@]}"
