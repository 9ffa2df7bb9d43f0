#!/bin/bash
# Starts the program the way its host (Robolectric) does: ./start.sh [seconds] [KEY ...]
# Keys: DPAD_UP DPAD_DOWN DPAD_LEFT DPAD_RIGHT DPAD_CENTER BACK MENU 0-9.
# Prints the visible text of the top window and writes target/screen.png.
cd "$(dirname "$0")"
SECONDS_TO_RUN=3
if [[ "$1" =~ ^[0-9]+$ ]]; then SECONDS_TO_RUN=$1; shift; fi
bash build/deps.sh
mvn -q -B test -Dtest=host.ProgramHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.seconds="$SECONDS_TO_RUN" -Dstart.keys="$*" 2>&1 | grep -v "^\[\(INFO\|WARNING\)\]"
exit ${PIPESTATUS[0]}
