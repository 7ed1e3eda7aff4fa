#!/usr/bin/env bash
# The start command: starts the studio server stand-in on a free loopback port, then activities
# under Robolectric in turn, each with its string extras; prints the screen and writes it to a PNG.
#   ./start.sh [ACTIVITY_CLASS [key=value ...]] [ACTIVITY_CLASS [key=value ...]] ...
# Environment: RUN_SECONDS for each activity (default 8), DENY=1 to deny permission requests,
# PNG (default target/start.png).
set -euo pipefail
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args="$*" \
    -Dstart.seconds="${RUN_SECONDS:-8}" -Dstart.deny="${DENY:+true}" -Dstart.png="${PNG:-target/start.png}"
