#!/usr/bin/env bash
# Installs what the build needs (aapt, framework-res, unzip) when missing, then runs Maven.
#   ./build.sh test   builds and runs the tests
#   ./build.sh start  builds and starts the app under Robolectric against the replacement API server
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
case "${1:-test}" in
    test)  mvn -B test ;;
    start) mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true ;;
    *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
