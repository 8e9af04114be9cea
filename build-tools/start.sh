#!/usr/bin/env bash
# The app's start command: SplashActivity under Robolectric with the backend stand-in (see AppStart).
# Native graphics (for the PNG) load on x86_64 only; elsewhere the screen is printed without one.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
if [ "$(uname -m)" = x86_64 ]; then mode=NATIVE; fi
mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode "$@"
