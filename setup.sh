#!/usr/bin/env bash
# One-time machine setup (Debian 12, root): aapt + the API-29 framework-res.apk it links against; unzip/zip for build-res.sh.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null && command -v zip >/dev/null; then
  exit 0
fi
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res unzip zip
